/*
 * Part of the stand-in backend (see BackendServer): the small data file it answers from
 * (products, brands, categories, configuration, accounts), plus what it learns while running
 * (registered devices, push tokens, sessions).
 */
package com.velrono.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend's data: read once from data.json, shared by the API classes.
 */
public class BackendData {

    /** Optional path of another data file. */
    public static final String DATA_PROPERTY = "velrono.backend.data";

    static final String DEFAULT_FILE = "stubs/com/velrono/backend/data.json";

    private final JsonObject root;

    /** Device id -> certificate, for devices that registered. */
    final Map<String, String> devices = new ConcurrentHashMap<String, String>();
    /** Device id -> push token. */
    final Map<String, String> pushTokens = new ConcurrentHashMap<String, String>();
    /** Session id -> session key, handed out before a sign-in. */
    final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /** Sign-in token -> account, for signed-in users. */
    final Map<String, JsonObject> signedIn = new ConcurrentHashMap<String, JsonObject>();

    public BackendData(JsonObject root) {
        this.root = root;
    }

    /**
     * Reads the file named by velrono.backend.data, else data.json in stubs/ (looked up from
     * the working directory), else data.json beside this class on the class path.
     */
    public static BackendData load() throws IOException {
        String path = System.getProperty(DATA_PROPERTY);
        File file = path != null ? new File(path) : new File(DEFAULT_FILE);
        InputStream in = null;
        if (file.isFile()) {
            in = new FileInputStream(file);
        } else {
            in = BackendData.class.getResourceAsStream("data.json");
        }
        if (in == null) {
            throw new IOException("backend data file not found: " + file.getAbsolutePath());
        }
        Reader reader = new InputStreamReader(in, "UTF-8");
        try {
            return new BackendData(JsonParser.parseReader(reader).getAsJsonObject());
        } finally {
            reader.close();
        }
    }

    public JsonObject object(String name) {
        JsonElement e = root.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public JsonArray array(String name) {
        JsonElement e = root.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The elements of an array as objects. */
    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    public List<JsonObject> products() {
        return objects(array("products"));
    }

    public List<JsonObject> brands() {
        return objects(array("brands"));
    }

    public List<JsonObject> categories() {
        return objects(array("categories"));
    }

    public JsonObject product(String id) {
        return find(products(), "id", id);
    }

    public JsonObject brand(String id) {
        return find(brands(), "id", id);
    }

    public JsonObject category(String id) {
        return find(categories(), "id", id);
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : list) {
            if (value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }
}
