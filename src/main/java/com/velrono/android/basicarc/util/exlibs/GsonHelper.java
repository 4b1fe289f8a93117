package com.velrono.android.basicarc.util.exlibs;

import com.google.gson.Gson;
import com.velrono.android.basicarc.network.http.HttpException;

import java.lang.reflect.Type;

/**
 * The app's single Gson instance; serialising failures come out as HttpException.
 */
public class GsonHelper {

    private static final GsonHelper INSTANCE = new GsonHelper();
    private final Gson mGson = new Gson();

    public static GsonHelper getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type type) {
        return mGson.fromJson(json, type);
    }

    public String toJson(Object src) throws HttpException {
        try {
            return mGson.toJson(src);
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }

    public String toJson(Object src, Type type) throws HttpException {
        try {
            return mGson.toJson(src, type);
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }
}
