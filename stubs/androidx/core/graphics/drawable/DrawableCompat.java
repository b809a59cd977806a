// Stand-in for androidx.core.graphics.drawable.DrawableCompat (AndroidX Core): the framework
// Drawable call.
package androidx.core.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class DrawableCompat {
    public static void setTintList(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }
}
