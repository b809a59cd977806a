/*
 * Handles several click targets on the main screen with one listener class, choosing the action by
 * an integer kind given at construction. Every kind casts the stored target to MainActivity. Kinds
 * 3 and 4 remove the splash overlay from the activity's root layout, and kind 1 routes through the
 * activity's own back handling.
 */
package com.dalmetec.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

public final class MainClickAction implements View.OnClickListener {
    // 0 opens the pro app's store page, 1 goes back, 2 opens ProActivity, 3 and 4 close the splash
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 to 4 reaches throw null, which throws a NullPointerException.
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            throw null;
                        }
                        MainActivity activity = (MainActivity) this.target;
                        FrameLayout layout = activity.mRootLayout;
                        // Removal is skipped while the root layout is not yet set.
                        if (layout != null) {
                            layout.removeView(activity.mSplashView);
                        }
                    } else {
                        MainActivity activity = (MainActivity) this.target;
                        FrameLayout layout = activity.mRootLayout;
                        if (layout != null) {
                            layout.removeView(activity.mSplashView);
                        }
                    }
                } else {
                    MainActivity activity = (MainActivity) this.target;
                    Intent intent = new Intent(activity, ProActivity.class);
                    activity.startActivity(intent);
                }
            } else {
                ((MainActivity) this.target).onBackPressed();
            }
        } else {
            // The store app's market link is tried first. When no activity can handle it, the same
            // page opens as a web link.
            try {
                ((MainActivity) this.target).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.dalmetec.pro.instagram")));
            } catch (ActivityNotFoundException e) {
                ((MainActivity) this.target).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.dalmetec.pro.instagram")));
            }
        }
    }

    /**
     * The target must be a MainActivity for every kind, since each branch casts it to that type.
     */
    public MainClickAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
