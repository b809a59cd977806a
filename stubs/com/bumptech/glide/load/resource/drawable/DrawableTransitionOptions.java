// Stand-in for Glide's DrawableTransitionOptions (not served here). The stand-in RequestBuilder sets
// the picture at once, so the cross fade is accepted and not animated.
package com.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;

public final class DrawableTransitionOptions extends TransitionOptions<DrawableTransitionOptions, Drawable> {
    public static DrawableTransitionOptions withCrossFade() {
        return new DrawableTransitionOptions();
    }
}
