// Stand-in for the evsalia ad SDK's Cimm helper (com.evsalia.sdk.helper, not in the tree): the
// stand-in SDK has no ad network to start.
package com.evsalia.sdk.helper;

import android.content.Context;

public final class Cimm {
    private Cimm() {
    }

    public static void initialize(Context context) {
    }
}
