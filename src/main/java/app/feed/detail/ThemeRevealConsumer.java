/*
 * Runs when the observable it is subscribed to emits, ignoring the value: it applies the current
 * theme to MainActivity, refreshes the options menu, then plays a 400 ms circular reveal centred
 * on the given point. In night mode the drawer grows out from that point; otherwise
 * theme_image_view2 shrinks into it, uncovering the re-themed screen. CircularRevealListener
 * clears both snapshot views when the animation ends.
 */
package app.feed.detail;

import android.animation.Animator;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.theme.ThemeManager;

import com.dalmetec.App;
import com.dalmetec.R;
import com.dalmetec.activity.MainActivity;

public final class ThemeRevealConsumer<T> implements io.reactivex.rxjava3.functions.Consumer {
    public final MainActivity activity;
    public final int centerX;
    public final int centerY;
    public final int[] location;
    public final int width;

    public ThemeRevealConsumer(MainActivity mainActivity, int centerX, int centerY, int[] location, int width) {
        this.activity = mainActivity;
        this.centerX = centerX;
        this.centerY = centerY;
        this.location = location;
        this.width = width;
    }

    @Override
    public void accept(Object value) {
        // The radius is the distance from the origin to (centerX, centerY); for example, 300 and
        // 400 give 500.
        float radius = (float) Math.hypot((float) centerX, (float) centerY);
        ThemeManager.Companion.getInstance().applyThemeToActivity(activity);
        activity.invalidateOptionsMenu();
        Animator animator;
        // Reveal the drawer or hide the old theme snapshot, depending on the new theme
        if (App.getInstance().nightMode) {
            DrawerLayout drawer = (DrawerLayout) activity.findCachedView(R.id.drawer);
            int x = location[0];
            // The centre x is the anchor's left edge plus half its width, and y is location[1].
            animator = ViewAnimationUtils.createCircularReveal(drawer, width / 2 + x, location[1], 0.0F, radius);
        } else {
            ImageView themeImage = (ImageView) activity.findCachedView(R.id.theme_image_view2);
            int x = location[0];
            animator = ViewAnimationUtils.createCircularReveal(themeImage, width / 2 + x, location[1], radius, 0.0F);
        }
        animator.setDuration(400L);
        animator.addListener(new CircularRevealListener(this));
        animator.start();
    }
}
