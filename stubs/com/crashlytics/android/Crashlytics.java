// Stand-in for Crashlytics (com.crashlytics.android, not served by any registry).
package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Crashlytics kit. There is no crash-report service: the user id and keys are
 * kept in memory and nothing is sent.
 */
public class Crashlytics {
    private static final Map<String, String> KEYS = new HashMap<String, String>();
    private static String userIdentifier;

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static synchronized void setString(String key, String value) {
        KEYS.put(key, value);
    }
}
