package com.velrono.android.basicarc.model.protobuf.convert;

import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.module.superfan.model.bean.pb.BuyMoreRuleBFVO;

/**
 * Maps a BuyMoreRuleBFVO to a SuperfanProductBean.BuyMoreRule.
 */
public class SfBuyMoreRuleConverter extends BaseConverter<BuyMoreRuleBFVO, SuperfanProductBean.BuyMoreRule> {

    @Override
    public SuperfanProductBean.BuyMoreRule convertPb(BuyMoreRuleBFVO source) {
        if (source == null) {
            return null;
        }
        SuperfanProductBean.BuyMoreRule rule = new SuperfanProductBean.BuyMoreRule();
        rule.num = source.getNum();
        rule.price = source.getPrice();
        rule.text = source.getText();
        return rule;
    }
}
