// Stand-in for Fabric (io.fabric.sdk.android, not served by any registry).
package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in: starts the given kits; the stand-in kits need no start. */
public class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
