/*
 * Closes a MainActivity when a view is clicked, with the kind given at construction choosing the
 * branch in onClick.
 */
package com.dalmetec.activity;

import android.view.View;

public final class ActivityFinishListener implements View.OnClickListener {
    public final int kind;
    /**
     * Held as Object and cast on each click, so a target that is not a MainActivity fails with
     * ClassCastException only when the view is clicked.
     */
    public final Object target;

    public ActivityFinishListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        // Kinds 0 and 1 both finish the target MainActivity. Any other kind throws
        // NullPointerException.
        if (i == 0) {
            ((MainActivity) this.target).finish();
        } else if (i == 1) {
            ((MainActivity) this.target).finish();
        } else {
            throw null;
        }
    }
}
