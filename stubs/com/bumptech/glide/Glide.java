// Stand-in for Glide (com.bumptech.glide.Glide, not served here): the entry point that hands out a
// RequestManager bound to the caller's context. Only the overloads the app calls.
package com.bumptech.glide;

import android.app.Activity;
import android.view.View;

public class Glide {
    private Glide() {
    }

    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }

    public static RequestManager with(View view) {
        return new RequestManager(view.getContext());
    }
}
