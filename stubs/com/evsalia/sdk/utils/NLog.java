// Stand-in for the evsalia ad SDK's NLog (com.evsalia.sdk.utils, not in the tree): its logger.
package com.evsalia.sdk.utils;

import android.util.Log;

public final class NLog {
    private NLog() {
    }

    public static void i(String message) {
        Log.i("NLog", message);
    }
}
