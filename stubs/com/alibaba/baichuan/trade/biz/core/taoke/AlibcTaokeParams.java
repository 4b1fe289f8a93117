// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry).
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

/** Stand-in: the affiliate (taoke) ids a trade is credited to. */
public class AlibcTaokeParams {
    public String pid;
    public String unionId;
    public String subPid;
    public String adzoneid;
    public Map<String, String> extraParams;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setSubPid(String subPid) {
        this.subPid = subPid;
    }

    public void setAdzoneid(String adzoneid) {
        this.adzoneid = adzoneid;
    }
}
