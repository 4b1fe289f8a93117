// Stand-in for the Umeng push SDK (com.umeng.message, not served by any registry).
package com.umeng.message;

/** Stand-in: told the registration id once push is disabled. */
public interface IUmengUnregisterCallback {
    void onUnregistered(String registrationId);
}
