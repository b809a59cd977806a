/*
 * Handles the drawer's five tappable controls and picks the action by the index fixed at
 * construction, casting the owner to DrawerView in each case. DrawerView wires index 0 to the
 * day/night mode button, 1 to the back button, 2 and 3 to the two link rows that open a web page
 * in another app, and 4 to the disclaimer row. The actions read and change the view's shared
 * preferences and its weakly held MainActivity, and actions that need the activity do nothing more
 * once it has been collected. Indexes outside 0 to 4 throw NullPointerException.
 */
package app.drawer;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.feed.detail.ThemeRevealConsumer;
import app.theme.ThemeManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.dalmetec.App;
import com.dalmetec.R;
import com.dalmetec.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class DrawerClickListener implements View.OnClickListener {
    /**
     * Selects the action in onClick; DrawerView sets it to a value from 0 to 4.
     */
    public final int index;
    /**
     * The DrawerView that created this listener, held as Object and cast on each use.
     */
    public final Object owner;

    public DrawerClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.index) {
            case 0:
                // Reads the current mode, then stores its inverse; with no stored value the mode
                // counts as day, so the first tap switches to night.
                boolean nightMode = DrawerView.prefsOf((DrawerView) this.owner).getBoolean("pref_night_mode", false);
                SharedPreferences prefs = DrawerView.prefsOf((DrawerView) this.owner);
                Intrinsics.checkNotNullExpressionValue(prefs, "prefs");
                SharedPreferences.Editor editor = prefs.edit();
                Intrinsics.checkNotNullExpressionValue(editor, "editor");
                boolean newNightMode = !nightMode;
                editor.putBoolean("pref_night_mode", newNightMode);
                editor.apply();
                // The process-wide flag is set right after the write so that the icon below and
                // the reveal branch both see the new mode.
                App.getInstance().nightMode = newNightMode;
                ((ImageButton) ((DrawerView) this.owner).getCachedView(R.id.mode_button)).setImageResource(App.getInstance().nightMode ? 2131165469 : 2131165468);
                // Screen position of the tapped button, handed to ThemeRevealConsumer together
                // with the button's measured width.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // The activity is weakly held; if it is gone, only the preference, the app flag
                // and the icon change.
                MainActivity mainActivity = ((DrawerView) this.owner).activityRef.get();
                if (mainActivity != null) {
                    Intrinsics.checkNotNullExpressionValue(v, "v");
                    int buttonWidth = v.getMeasuredWidth();
                    // From API 21 the change goes through a snapshot and a delayed reveal; older
                    // versions apply the theme at once in the else branch.
                    if (Build.VERSION.SDK_INT >= 21) {
                        ImageView imageView = (ImageView) mainActivity.findCachedView(R.id.theme_image_view);
                        Intrinsics.checkNotNullExpressionValue(imageView, "theme_image_view");
                        // While theme_image_view is already visible, no new snapshot or reveal
                        // starts, though the preference and icon have already flipped.
                        if (imageView.getVisibility() != View.VISIBLE) {
                            imageView = (ImageView) mainActivity.findCachedView(R.id.theme_image_view);
                            Intrinsics.checkNotNullExpressionValue(imageView, "theme_image_view");
                            if (imageView.getVisibility() != View.VISIBLE) {
                                ViewGroup drawer = (DrawerLayout) mainActivity.findCachedView(R.id.drawer);
                                Intrinsics.checkNotNullExpressionValue(drawer, "drawer");
                                int drawerWidth = drawer.getMeasuredWidth();
                                ViewGroup drawer2 = (DrawerLayout) mainActivity.findCachedView(R.id.drawer);
                                Intrinsics.checkNotNullExpressionValue(drawer2, "drawer");
                                int drawerHeight = drawer2.getMeasuredHeight();
                                // A full ARGB_8888 copy of the drawer at its measured size uses 4
                                // bytes per pixel, so a 1080 by 1920 drawer takes 8,294,400 bytes.
                                Bitmap snapshot = Bitmap.createBitmap(drawerWidth, drawerHeight, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(snapshot);
                                ((DrawerLayout) mainActivity.findCachedView(R.id.drawer)).draw(canvas);
                                View themeImageView;
                                // The snapshot goes into theme_image_view when switching to night
                                // and into theme_image_view2 when switching to day.
                                if (App.getInstance().nightMode) {
                                    ((ImageView) mainActivity.findCachedView(R.id.theme_image_view)).setImageBitmap(snapshot);
                                    themeImageView = (ImageView) mainActivity.findCachedView(R.id.theme_image_view);
                                    Intrinsics.checkNotNullExpressionValue(themeImageView, "theme_image_view");
                                } else {
                                    ((ImageView) mainActivity.findCachedView(R.id.theme_image_view2)).setImageBitmap(snapshot);
                                    themeImageView = (ImageView) mainActivity.findCachedView(R.id.theme_image_view2);
                                    Intrinsics.checkNotNullExpressionValue(themeImageView, "theme_image_view2");
                                }
                                // The chosen view is made visible before the reveal is scheduled;
                                // ThemeRevealConsumer then runs on the main thread about 5 ms
                                // later with the drawer size, button location and button width.
                                themeImageView.setVisibility(View.VISIBLE);
                                Observable.just(Boolean.TRUE).delay(5L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThemeRevealConsumer<>(mainActivity, drawerWidth, drawerHeight, location, buttonWidth));
                            }
                        }
                    } else {
                        // Below API 21 the theme is applied straight away, and
                        // invalidateOptionsMenu makes the activity build its options menu again.
                        ThemeManager.getInstance().applyThemeToActivity(mainActivity);
                        mainActivity.invalidateOptionsMenu();
                    }
                }
                break;
            case 1:
                // Acts only when the activity still exists and its drawer is open on the end side;
                // otherwise the tap does nothing.
                MainActivity activity = ((DrawerView) this.owner).activityRef.get();
                if (activity != null && ((DrawerLayout) activity.findCachedView(R.id.drawer)).isDrawerOpen(Gravity.END)) {
                    ((DrawerLayout) activity.findCachedView(R.id.drawer)).closeDrawer(Gravity.END);
                    RequestManager requestManager;
                    int imageRes;
                    // Picks the night or day variant of the pro image from the current app flag,
                    // then Glide loads it into pro_image.
                    if (App.getInstance().nightMode) {
                        requestManager = Glide.with(activity);
                        imageRes = R.drawable.pro_night;
                    } else {
                        requestManager = Glide.with(activity);
                        imageRes = R.drawable.pro;
                    }
                    ((RequestBuilder) requestManager.load(imageRes).override(0, 0)).into((ImageView) activity.findCachedView(R.id.pro_image));
                }
                break;
            case 2:
                // Both link rows hand an ACTION_VIEW intent to whatever app handles the address;
                // if no app does, startActivity throws ActivityNotFoundException.
                Intent feedbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appmaker.example/feedback"));
                ((DrawerView) this.owner).getContext().startActivity(feedbackIntent);
                break;
            case 3:
                // Same pattern as index 2, with the second address.
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appmaker.example/post/%EA%B0%9C%EC%9D%B8%EC%A0%95%EB%B3%B4%EC%B2%98%EB%A6%AC%EB%B0%A9%EC%B9%A8_privacy-policy"));
                ((DrawerView) this.owner).getContext().startActivity(privacyIntent);
                break;
            case 4:
                // Builds a new dialog on every tap, and each one is closed through its own OK
                // button listener.
                Dialog dialog = new Dialog(((DrawerView) this.owner).getContext());
                // FEATURE_NO_TITLE drops the title bar; it must come before setContentView, or
                // Android throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_disclaimer);
                // Starts from a copy of the window's current attributes so that only width and
                // height change: full width, and a height that fits the content.
                WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                // getWindow is checked before each use; a null window throws NullPointerException.
                if (window == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(window, "dialog.window!!");
                attributes.copyFrom(window.getAttributes());
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window = dialog.getWindow();
                if (window == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                window.setAttributes(attributes);
                window = dialog.getWindow();
                if (window == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                window.setGravity(Gravity.CENTER_VERTICAL);
                window = dialog.getWindow();
                if (window == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window = dialog.getWindow();
                if (window == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Dims the content behind the dialog at 0.7, on a scale where 0 is no dimming and
                // 1 is full.
                window.setDimAmount(0.7f);
                // Runs after setContentView because findViewById searches the dialog's inflated
                // layout.
                dialog.findViewById(R.id.ok_button).setOnClickListener(new DialogDismissListener(dialog));
                dialog.show();
                break;
            default:
                throw null;
        }
    }
}
