// Stand-in for the crash-report service's start-up (Fabric is not served here): it starts no kit
// and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
