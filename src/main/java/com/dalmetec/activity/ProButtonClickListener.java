/*
 * Click handler shared by ProActivity's buttons, where the action code chooses what a click does.
 * Codes 0 and 1 finish the activity and code 2 opens the store page.
 */
package com.dalmetec.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class ProButtonClickListener implements View.OnClickListener {
    /**
     * Only 0, 1 and 2 are handled; any other value throws NullPointerException when clicked.
     */
    public final int action;
    /**
     * Typed as Object but cast to ProActivity on every click, so it must be a ProActivity.
     */
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch(this.action) {
            case 0:
                ((ProActivity) this.target).finish();
                break;
            case 1:
                ((ProActivity) this.target).finish();
                break;
            case 2:
                // Opens the store app, falling back to the web page when it is missing.
                try {
                    Intent storeIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.dalmetec.pro.instagram"));
                    ((ProActivity) this.target).startActivity(storeIntent);
                } catch (ActivityNotFoundException e) {
                    ((ProActivity) this.target).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.dalmetec.pro.instagram")));
                }
                break;
            default:
                throw null;
        }

    }

    public ProButtonClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
