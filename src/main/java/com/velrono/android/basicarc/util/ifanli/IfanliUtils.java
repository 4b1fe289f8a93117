/*
 * Static helpers for app-scheme links. They recognise the scheme, ignoring case, and show/web and
 * show/rn paths on the two accepted hosts. They also build show/native and show/web links and open
 * them through Utils, and take the target url out of a show/web link. Another helper swaps a
 * placeholder inside a link after encoding it to the depth at which it sits.
 */
package com.velrono.android.basicarc.util.ifanli;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class IfanliUtils {

    /**
     * 判断链接是否为fanli scheme
     * 
     * @param link
     *            链接地址
     */
    public static boolean isVelronoScheme(String link) {
        boolean result = false;
        if (!TextUtils.isEmpty(link)) {
            Uri uri = Uri.parse(link);
            if (uri != null) {
                result = VelronoConfig.VELRONO_SCHEME.equalsIgnoreCase(uri.getScheme());
            }
        }
        return result;
    }

    /**
     * Uri.Builder encodes nativeName as a query value. The request code is forwarded to
     * Utils.openVelronoScheme.
     */
    public static boolean openNativeByIfanli(Context context, String nativeName, int requestCode) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(VelronoConfig.VELRONO_SCHEME)
                .authority("m.velrono.com")
                .appendPath("app")
                .appendPath("show")
                .appendPath("native")
                .appendQueryParameter("name", nativeName);
        return Utils.openVelronoScheme(context, builder.build().toString(), requestCode, null);
    }

    public static boolean openWebByIfanli(Context context, String url) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(VelronoConfig.VELRONO_SCHEME)
                .authority("m.velrono.com")
                .appendPath("app")
                .appendPath("show")
                .appendPath("web")
                .appendQueryParameter("url", url);
        // This overload of openVelronoScheme takes no request code.
        return Utils.openVelronoScheme(context, builder.build().toString());
    }

    /**
     * 判断链接是否为showweb
     * 
     * @param url
     *            链接地址
     */
    public static boolean isVelronoShowWeb(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String path = uri.getPath();
                if (VelronoConfig.VELRONO_SCHEME.equalsIgnoreCase(scheme)
                        && ("m.velrono.com".equalsIgnoreCase(host) ||
                                "m.51fanli.com".equalsIgnoreCase(host))
                        && "/app/show/web".equalsIgnoreCase(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isVelronoShowRn(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String path = uri.getPath();
                if (VelronoConfig.VELRONO_SCHEME.equalsIgnoreCase(scheme)
                        && ("m.velrono.com".equalsIgnoreCase(host) ||
                        "m.51fanli.com".equalsIgnoreCase(host))
                        && "/app/show/rn".equalsIgnoreCase(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 将showweb转化为url
     * 
     * @param url 链接地址
     */
    public static String convertToHttp(String url) {
        // Returns null for anything that is not a show/web link, and also when that link has no
        // url parameter.
        if (isVelronoShowWeb(url)) {
            Parameters mParameters = UrlUtils.getParamsFromUrl(url);
            if (mParameters != null) {
                return mParameters.getParameter("url");
            }
        }
        return null;
    }

    // 替换实际内容到link中
    public static void replaceIVelronoPlaceHolder(SuperfanActionBean action, String replacement,
            String placeHolder) {
        // Does nothing when action is null or either string is empty. Otherwise the action's link
        // is replaced in place.
        if (action == null || TextUtils.isEmpty(placeHolder) || TextUtils.isEmpty(replacement)) {
            return;
        }
        String link = action.getLink();
        link = replacePlaceHolder(link, replacement, placeHolder);
        action.setLink(link);
    }

    // 替换实际内容到link中
    public static String replacePlaceHolder(String link, String replacement, String placeHolder) {
        // Both strings are decoded first so an already-encoded argument is not double encoded,
        // then encoded once per level of nesting. For example, "{uid}" becomes "%7Buid%7D" after
        // one pass and "%257Buid%257D" after two. A show/web link needs two passes because its
        // target url is itself a query value, and a goshop target needs three. A show/web link
        // without a url parameter comes back unchanged. A failed decode keeps the raw value.
        if (link == null || TextUtils.isEmpty(placeHolder) || TextUtils.isEmpty(replacement)) {
            return link;
        }

        // 1. 解码的replacement和placeHolder
        String deReplacement = replacement;
        try {
            deReplacement = URLDecoder.decode(replacement, "UTF-8");
        } catch (Exception e) {
        }
        String dePlaceHolder = placeHolder;
        try {
            dePlaceHolder = URLDecoder.decode(placeHolder, "UTF-8");
        } catch (Exception e) {
        }

        // 需要对placeHolder的多少层编码
        int encodeTimes = 1;

        Parameters params = UrlUtils.getParamsFromUrl(link);
        if (isVelronoShowWeb(link)) {// 如果是showweb，则肯定是两次转码
            encodeTimes = 2;

            String url = params.getParameter("url");
            if (TextUtils.isEmpty(url)) {
                return link;
            }

            if (WebUtils.isGoshop(url)) {// 如果是去平台购，就是三次转码
                encodeTimes = 3;
            }
        }

        // 2. 根据层级对replacement和placeHolder进行多次编码
        for (int i = 0; i < encodeTimes; i++) {
            // The one-argument URLEncoder.encode uses the platform default charset, while the
            // decoding above names UTF-8.
            deReplacement = URLEncoder.encode(deReplacement);
            dePlaceHolder = URLEncoder.encode(dePlaceHolder);
        }

        // 3. 再替换
        link = link.replace(dePlaceHolder, deReplacement);
        return link;

    }

    /**
     * 创建ifanli for showweb
     * 
     * @param url
     * @param shopid
     */
    public static String buildIfanliShowWeb(String url, String shopid, String lc, String alt,
            boolean needLogin) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        StringBuffer sb = new StringBuffer("ifanli://m.velrono.com/app/show/web?");
        sb.append("nologin=").append(needLogin ? 0 : 1);
        sb.append("&url=").append(URLEncoder.encode(url));
        if (shopid != null) {
            sb.append("&").append("shop_id").append("=")
                    .append(URLEncoder.encode(shopid));
        }
        if (lc != null) {
            sb.append("&").append("lc").append("=")
                    .append(URLEncoder.encode(lc));
        }
        if (alt != null) {
            sb.append("&").append("alt").append("=")
                    .append(URLEncoder.encode(alt));
        }
        sb.append("&").append("launch_mode").append("=normal");
        return sb.toString();
    }

}
