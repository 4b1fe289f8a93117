/*
 * Holds price range, vendor and locale filters and turns the ones set into a single filter string,
 * which MainSearchParam sends as its filter parameter. Each part is an id, a plus sign, a type
 * number, an underscore and the value; parts are joined by a dash in the order price, locale,
 * vendor.
 */
package com.velrono.android.module.mainsearch.result.bean;

import android.text.TextUtils;

public class FilterParam {

    private int[] price;

    private final int priceId = 0;
    private String vendor;
    private final int vendorId = 3;

    private String locale;
    private final int localeId = 4;

    private final int typeRange = 10;
    private final int typeMultiple = 20;
    private final int typeRatio = 30;

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setPrice(int min, int max) {
        // A range with max below min is ignored and any earlier range stays; min equal to max is
        // kept.
        if (max >= min) {
            if (price == null) {
                price = new int[2];
            }
            price[0] = min;
            price[1] = max;
        }
    }

    public int[] getPrice() {
        return price;
    }
    @Override
    public String toString() {
        String priceStr = null;
        String vendorStr = null;
        String localeStr = null;

        if (price != null) {
            // Price 10 to 50 gives 0+10_10,50; with vendor abc added the whole string is
            // 0+10_10,50-3+20_abc.
            priceStr = priceId + "+" + typeRange + "_" + price[0] + "," + price[1];
        }

        // Null and empty locale or vendor are both left out; with nothing set the result is an
        // empty string.
        if (!TextUtils.isEmpty(locale)) {
            localeStr = localeId + "+" + typeRatio + "_" + locale;
        }

        if (!TextUtils.isEmpty(vendor)) {
            vendorStr = vendorId + "+" + typeMultiple + "_" + vendor;
        }

        StringBuilder stringBuilder = new StringBuilder("");

        if (priceStr != null) {
            stringBuilder.append(priceStr);
        }

        if (localeStr != null) {
            appendSeparator(stringBuilder);
            stringBuilder.append(localeStr);
        }

        if (vendorStr != null) {
            appendSeparator(stringBuilder);
            stringBuilder.append(vendorStr);
        }

        return stringBuilder.toString();
    }

    private void appendSeparator(StringBuilder stringBuilder) {
        // The dash goes only after an earlier part, so the string never starts with one.
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            stringBuilder.append("-");
        }
    }
}
