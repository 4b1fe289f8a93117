package com.velrono.android.basicarc.model.bean;

import com.velrono.android.module.superfan.msf.model.BrandAdvertisement;
import com.velrono.android.module.superfan.msf.model.ProductAdvertisement;
import java.io.Serializable;
import java.util.List;

/**
 * The superfan mixed list: the order of its groups (layout) and the brand and product groups
 * with the ads placed among them.
 */
public class SFMixedData implements Serializable {

    private List<String> layout;
    private List<Brands> brandList;
    private List<Products> productList;

    /** A named group of brands and its ads. */
    public static class Brands implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private List<BrandBean> list;
        private List<BrandAdvertisement> advertisements;

        public String getName() {
            return name;
        }

        public List<BrandBean> getList() {
            return list;
        }

        public List<BrandAdvertisement> getAdvertisements() {
            return advertisements;
        }
    }

    /** A named group of products and its ads. */
    public static class Products implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private List<SuperfanProductBean> list;
        private List<ProductAdvertisement> advertisements;

        public String getName() {
            return name;
        }

        public List<SuperfanProductBean> getList() {
            return list;
        }

        public List<ProductAdvertisement> getAdvertisements() {
            return advertisements;
        }
    }

    public List<String> getLayout() {
        return layout;
    }

    public List<Brands> getBrandList() {
        return brandList;
    }

    public List<Products> getProductList() {
        return productList;
    }
}
