package com.velrono.android.utils;

import android.net.Uri;

@SuppressWarnings("unchecked")
public class VelronoConfigNormal
{
    public static String VELRONO_SCHEME = "ifanliniu";
    
    public static String VELRONO_CACHE_DIR = "/com.51fanli.niu/";
    public static String VELRONO_CACHE_NAME = "com.51fanli.niu";
    
    // ==============================
    // 自定义内容
    // ==============================

    public static int FLAG_SRC_ANDROID = 12;

    public static String VELRONO_PACKAGE_NAME = "com.velrono.android.niu";
    public static String VELRONO_DB_NAME = "velrono.db";
    public static String VELRONO_MONITOR_DB_NAME = "fanlidb_";
    public static String CONTENT_AUTHORITY = "com.velrono.android.niu.51fanli";
    
    public static String VELRONO_LC = "and";
    
    public static boolean NEED_SHOW_GUIDE = false;
    
    
    /**
     * Both constants are built once, when the class loads, from the value VELRONO_LC has at that
     * point. Reassigning VELRONO_LC later does not change them.
     */
    public static final String API_GET_CART_HTML = "http://m.shop.example/cart?type=2&lc=" + VELRONO_LC+ "_wv_supercart";
    public static final String TRACK_CODE_ANDROID_FAV = VELRONO_LC + "_fav_all_tao";
    


    // 基础Uri
    public final static Uri BASE_CONTENT_URI = Uri.parse("content://com.velrono.android.niu.51fanli");

}
