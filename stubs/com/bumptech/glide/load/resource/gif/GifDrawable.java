// Stand-in for Glide's GifDrawable (not served here): what asGif() loads. It shows the GIF's first
// frame, as BitmapFactory decodes it; it does not animate.
package com.bumptech.glide.load.resource.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(Resources resources, Bitmap firstFrame) {
        super(resources, firstFrame);
    }
}
