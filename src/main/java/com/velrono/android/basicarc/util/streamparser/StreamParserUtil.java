package com.velrono.android.basicarc.util.streamparser;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Helpers for the Jackson streaming parsers of the beans.
 */
public class StreamParserUtil {

    private static final JsonFactory FACTORY = new JsonFactory();

    public static JsonFactory getJsonFactory() {
        return FACTORY;
    }

    /**
     * Skips the value the parser sits on (after its field name), including a whole object or
     * array.
     */
    public static void skipNewNameField(JsonParser jp) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.START_OBJECT || token == JsonToken.START_ARRAY) {
            jp.skipChildren();
        }
    }

    /**
     * The JSON text of the value the parser sits on, cut out of content (the text the parser
     * reads). A scalar gives its text; the parser ends on the value's last token.
     */
    public static String getValueAsString(JsonParser jp, String content) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token != JsonToken.START_OBJECT && token != JsonToken.START_ARRAY) {
            return token == JsonToken.VALUE_NULL ? null : jp.getText();
        }
        long start = jp.getTokenLocation().getCharOffset();
        long byteStart = jp.getTokenLocation().getByteOffset();
        jp.skipChildren();
        long end = jp.getCurrentLocation().getCharOffset();
        long byteEnd = jp.getCurrentLocation().getByteOffset();
        if (content == null) {
            return null;
        }
        if (start >= 0 && end > start && end <= content.length()) {
            return content.substring((int) start, (int) end);
        }
        byte[] bytes = content.getBytes("UTF-8");
        if (byteStart >= 0 && byteEnd > byteStart && byteEnd <= bytes.length) {
            return new String(bytes, (int) byteStart, (int) (byteEnd - byteStart), "UTF-8");
        }
        return null;
    }
}
