package com.velrono.android.module.addcart;

/** The data of one add-to-cart request and its outcome (code ACTION_SUCCESS or ACTION_FAILED, message). */
public class CartRecord {

    private CartRecord() {
    }

    /** Shop id (712 Taobao, 544 JD), item skus and numbers, outcome code and message. */
    public static class Info {
        private String sId;
        private String[] skus;
        private int[] nbs;
        private int code = CartManager.ACTION_FAILED;
        private String msg;

        public String getsId() {
            return sId;
        }

        public String[] getSkus() {
            return skus;
        }

        public int[] getNbs() {
            return nbs;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    /** A failure with no request data. */
    static Info fillInfo(String msg) {
        return fillInfo(null, CartManager.ACTION_FAILED, null, null, msg);
    }

    static Info fillInfo(String sId, int code, String msg) {
        return fillInfo(sId, code, null, null, msg);
    }

    static Info fillInfo(String sId, int code, String[] skus, int[] nbs, String msg) {
        Info info = new Info();
        info.sId = sId;
        info.code = code;
        info.skus = skus;
        info.nbs = nbs;
        info.msg = msg;
        return info;
    }
}
