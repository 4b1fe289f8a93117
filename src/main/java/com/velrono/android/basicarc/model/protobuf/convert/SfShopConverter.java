package com.velrono.android.basicarc.model.protobuf.convert;

import com.velrono.android.basicarc.model.bean.SuperfanShopInfo;
import com.velrono.android.module.superfan.model.bean.pb.ShopBFVO;

/**
 * Maps a product's ShopBFVO to a SuperfanShopInfo; an unset shop gives null.
 */
public class SfShopConverter extends BaseConverter<ShopBFVO, SuperfanShopInfo> {

    @Override
    public SuperfanShopInfo convertPb(ShopBFVO source) {
        if (source == null || source == ShopBFVO.getDefaultInstance()) {
            return null;
        }
        ImageConverter imageConverter = new ImageConverter();
        SuperfanShopInfo shop = new SuperfanShopInfo();
        shop.setName(source.getName());
        shop.setShopName(source.getShopName());
        shop.setShopNameShort(source.getShopNameShort());
        shop.setLogoImg(imageConverter.convertPb(source.getLogoImg()));
        shop.setTinyLogo(imageConverter.convertPb(source.getTinyLogo()));
        shop.setIcon(imageConverter.convertPb(source.getIcon()));
        shop.setGreyTinyLogo(imageConverter.convertPb(source.getGreyTinyLogo()));
        shop.setDelivery(source.getDelivery());
        shop.setItem(source.getItem());
        shop.setService(source.getService());
        return shop;
    }
}
