package com.velrono.android.basicarc.model.bean;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.network.http.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Base of the beans read from the server's JSON: the constructors hand the parsed object (or
 * array) to initFromJsonObject / initFromJsonArray. Also keeps small text caches in the app's
 * private files (save2File / readFromFile).
 */
public abstract class JsonDataObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Extra value handed to the constructor before parsing, read back by subclasses. */
    private Object param;

    public JsonDataObject() {
    }

    /**
     * Parses jsonStr as a JSON object or array. Empty or malformed text throws
     * HttpException(MSG_DATA_FORMAT_ERROR).
     */
    public JsonDataObject(String jsonStr) throws HttpException {
        initFromJsonString(jsonStr);
    }

    /**
     * Parses jsonStr as a JSON object or array into this bean. Empty or malformed text throws
     * HttpException(MSG_DATA_FORMAT_ERROR).
     */
    public JsonDataObject initFromJsonString(String jsonStr) throws HttpException {
        if (TextUtils.isEmpty(jsonStr)) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        try {
            Object value = new JSONTokener(jsonStr).nextValue();
            if (value instanceof JSONObject) {
                return initFromJsonObject((JSONObject) value);
            } else if (value instanceof JSONArray) {
                return initFromJsonArray((JSONArray) value);
            }
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        } catch (JSONException e) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
    }

    public JsonDataObject(JSONObject jsonObj) throws HttpException {
        initFromJsonObject(jsonObj);
    }

    /** Stores param first, so initFromJsonObject can already read it through getParam. */
    public JsonDataObject(JSONObject jsonObj, Object param) throws HttpException {
        this.param = param;
        initFromJsonObject(jsonObj);
    }

    public JsonDataObject(JSONArray jsonArray) throws HttpException {
        initFromJsonArray(jsonArray);
    }

    public abstract JsonDataObject initFromJsonObject(JSONObject jsonObj) throws HttpException;

    /** Array payloads are ignored unless a subclass reads them. */
    public JsonDataObject initFromJsonArray(JSONArray jsonArray) throws HttpException {
        return this;
    }

    public Object getParam() {
        return param;
    }

    /** Writes content to the private file fileName, replacing it; null content removes it. */
    public static void save2File(Context context, String content, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return;
        }
        if (content == null) {
            context.deleteFile(fileName);
            return;
        }
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Returns the text of the private file fileName, or null when it is missing or unreadable. */
    public static String readFromFile(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = context.openFileInput(fileName);
            return readAll(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
