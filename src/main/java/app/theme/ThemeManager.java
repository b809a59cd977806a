/*
 * Recolours Android UI for day or night mode, chosen from App.getInstance().nightMode at each
 * call. applyThemeToActivity first sets the status and navigation bar colours, then hands the
 * content view to applyThemeToViews. applyThemeToViews walks the view tree recursively.
 * applyThemeToFragment and applyThemeToView enter the same walk from a fragment's root or any
 * ViewGroup. A view opts in through a string tag of the form "#type/name", resolved to a resource
 * at run time, or by already showing one of the cached day or night text colours, which is then
 * swapped to the current mode. One shared manager holds those cached colours.
 */
package app.theme;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dalmetec.App;
import com.dalmetec.R;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import androidx.core.graphics.drawable.DrawableCompat;

public final class ThemeManager {
    /**
     * Public and volatile so the double-checked read in Companion.getInstance sees a fully built
     * manager. The static block fills it eagerly, so getInstance's lazy branch runs only if this
     * field has been set back to null.
     */
    public static volatile ThemeManager instance;

    static {
        // The constructor reads colours through App.getContext(), so that context must already
        // serve resources when ThemeManager is first loaded.
        instance = new ThemeManager();
    }
    /**
     * Static initialisers run in text order, so instance is already set by the time Companion
     * exists and getInstance can be called.
     */
    public static final Companion Companion = new Companion();

    public static ThemeManager getInstance() {
        return Companion.getInstance();
    }

    /**
     * Day and night colours, read once at construction. applyThemeToViews matches views' current
     * text colours against these cached values, so later changes to the colour resources are not
     * seen by an existing manager.
     */
    public int secondaryColor;
    public int textPrimaryColor;
    public int textSecondaryColor;
    public int secondaryNightColor;
    public int textPrimaryNightColor;
    public int textSecondaryNightColor;

    public ThemeManager() {
        // Placeholder values; each is overwritten by the resource colours read just below.
        this.secondaryColor = Color.GRAY;
        this.textPrimaryColor = Color.BLACK;
        this.textSecondaryColor = Color.DKGRAY;
        this.secondaryNightColor = Color.GRAY;
        this.textPrimaryNightColor = Color.BLACK;
        this.textSecondaryNightColor = Color.DKGRAY;
        ContextCompat.getColor(App.getContext(), R.color.primary);
        this.secondaryColor = ContextCompat.getColor(App.getContext(), R.color.secondary);
        this.textPrimaryColor = ContextCompat.getColor(App.getContext(), R.color.text_primary);
        this.textSecondaryColor = ContextCompat.getColor(App.getContext(), R.color.text_secondary);
        ContextCompat.getColor(App.getContext(), R.color.primary_night);
        this.secondaryNightColor = ContextCompat.getColor(App.getContext(), R.color.secondary_night);
        this.textPrimaryNightColor = ContextCompat.getColor(App.getContext(), R.color.text_primary_night);
        this.textSecondaryNightColor = ContextCompat.getColor(App.getContext(), R.color.text_secondary_night);
    }

    public final void applyThemeToFragment(Fragment fragment) {
        View view = fragment.getView();
        // instanceof is false for null, so a fragment with no view yet, or whose root is not a
        // ViewGroup, is left untouched.
        if (!(view instanceof ViewGroup)) {
            view = null;
        }
        if (view != null) {
            applyThemeToViews((ViewGroup) view);
        }
    }

    public final void applyThemeToView(View view) {
        // A view that is not a group is ignored; only groups and their descendants are walked.
        if (view instanceof ViewGroup) {
            applyThemeToViews((ViewGroup) view);
        }
    }

    public final void setWindowColors(Activity activity) {
        Window window;
        // Only the night path assigns window and then falls through to the last line to set the
        // navigation bar. The day path sets its own navigation colour and returns early. Below API
        // 21 neither path changes anything.
        if (App.getInstance().nightMode) {
            if (Build.VERSION.SDK_INT >= 21) {
                if (activity.getWindow() != null) {
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set. Without it, the
                    // status bar colour set next is not drawn.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                if (activity.getWindow() != null) {
                    // In night mode, the status bar and, at the end, the navigation bar both use
                    // primary_night.
                    activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.primary_night));
                }
                if (activity.getWindow() != null) {
                    window = activity.getWindow();
                    if (window == null) {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            if (activity.getWindow() != null) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            if (activity.getWindow() != null) {
                // In day mode, the status bar uses colorPrimaryDark and the navigation bar uses
                // md_white.
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
            }
            if (activity.getWindow() != null) {
                window = activity.getWindow();
                if (window == null) {
                    return;
                }
                window.setNavigationBarColor(ContextCompat.getColor(activity, R.color.md_white));
                return;
            }
            return;
        } else {
            return;
        }
        window.setNavigationBarColor(ContextCompat.getColor(activity, R.color.primary_night));
    }

    public final void applyThemeToActivity(Activity activity) {
        // Bar colours are set before the walk. The walk covers only views under
        // android.R.id.content, so the window decor around it is coloured only through
        // setWindowColors.
        setWindowColors(activity);
        Window window = activity.getWindow();
        View contentView = window.getDecorView().findViewById(android.R.id.content);
        if (!(contentView instanceof ViewGroup)) {
            contentView = null;
        }
        ViewGroup viewGroup = (ViewGroup) contentView;
        if (viewGroup != null) {
            applyThemeToViews(viewGroup);
        }
    }

    // Views tagged "#type/name" get that resource; in night mode "_night" is appended to the name.
    public final void applyThemeToViews(ViewGroup viewGroup) {
        // Re-read at every call, including each recursive call, so every view is styled for the
        // mode in effect when it is reached.
        boolean nightMode = App.getInstance().nightMode;
        Object tag = viewGroup.getTag();
        if (!(tag instanceof String)) {
            tag = null;
        }
        String tagText = (String) tag;
        // The group's own tag is handled before its children. "#color/card_bg" splits into
        // ["color", "card_bg"]; in night mode the name becomes "card_bg_night", and getIdentifier
        // looks up a colour of that name in the app package. getIdentifier returns 0 when no such
        // resource exists, so the > 0 check leaves the background unchanged, for example when no
        // _night variant is defined. Types other than color and drawable are ignored.
        if (tagText != null && tagText.startsWith("#")) {
            String substring = tagText.substring(1);
            // A tag needs a name after the slash. "#color" alone splits into a single part, and
            // parts.get(1) then throws IndexOutOfBoundsException.
            List<String> parts = Arrays.asList(substring.split("/", -1));
            if (Objects.equals(parts.get(0), "color")) {
                String name;
                if (nightMode) {
                    name = new StringBuilder().append(parts.get(1)).append("_night").toString();
                } else {
                    name = parts.get(1);
                }
                int identifier = App.getContext().getResources().getIdentifier(name, parts.get(0), App.getContext().getPackageName());
                if (identifier > 0) {
                    viewGroup.setBackgroundColor(ContextCompat.getColor(App.getContext(), identifier));
                }
            } else if (Objects.equals(parts.get(0), "drawable")) {
                String name;
                if (nightMode) {
                    name = new StringBuilder().append(parts.get(1)).append("_night").toString();
                } else {
                    name = parts.get(1);
                }
                int drawableId = App.getContext().getResources().getIdentifier(name, parts.get(0), App.getContext().getPackageName());
                if (drawableId > 0) {
                    viewGroup.setBackground(ContextCompat.getDrawable(App.getContext(), drawableId));
                }
            }
        }
        // The child count is read once at entry, so the loop relies on no children being added or
        // removed while it runs.
        int childCount = viewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = viewGroup.getChildAt(index);
            // The order of these checks matters: EditText and SwitchCompat are both TextView
            // subclasses, so they must be tested before the TextView branch or they would get the
            // generic text handling. A Toolbar only has its context's theme switched between the
            // two PopupMenu styles.
            if (child instanceof Toolbar) {
                ((Toolbar) child).getContext().setTheme(nightMode ? R.style.PopupMenu_Night : R.style.PopupMenu);
            } else if (child instanceof EditText) {
                EditText editText = (EditText) child;
                // Text and hint both take the mode's secondary colour, whatever colour the field
                // had before.
                editText.setTextColor(nightMode ? this.textSecondaryNightColor : this.textSecondaryColor);
                editText.setHintTextColor(nightMode ? this.textSecondaryNightColor : this.textSecondaryColor);
            } else if (child instanceof SwitchCompat) {
                // The first state matches checked switches and the empty set matches every other
                // state. Each colour array holds the same value twice, so checked and unchecked
                // switches get one tint per mode.
                int[][] states = {new int[]{android.R.attr.state_checked}, new int[0]};
                int[] trackColors = nightMode ? new int[]{ContextCompat.getColor(App.getContext(), R.color.switch_track_night), ContextCompat.getColor(App.getContext(), R.color.switch_track_night)} : new int[]{ContextCompat.getColor(App.getContext(), R.color.switch_track), ContextCompat.getColor(App.getContext(), R.color.switch_track)};
                int[] thumbColors = nightMode ? new int[]{ContextCompat.getColor(App.getContext(), R.color.switch_thumb_night), ContextCompat.getColor(App.getContext(), R.color.switch_thumb_night)} : new int[]{ContextCompat.getColor(App.getContext(), R.color.switch_thumb), ContextCompat.getColor(App.getContext(), R.color.switch_thumb)};
                SwitchCompat switchCompat = (SwitchCompat) child;
                DrawableCompat.setTintList(switchCompat.getTrackDrawable(), new ColorStateList(states, trackColors));
                DrawableCompat.setTintList(switchCompat.getThumbDrawable(), new ColorStateList(states, thumbColors));
                // Text is swapped only when its current colour equals a cached primary or
                // secondary colour of either mode. Matching both modes' values lets the swap work
                // in either direction; any other colour keeps what the layout set.
                if (switchCompat.getCurrentTextColor() == this.textPrimaryColor || switchCompat.getCurrentTextColor() == this.textPrimaryNightColor) {
                    switchCompat.setTextColor(nightMode ? this.textPrimaryNightColor : this.textPrimaryColor);
                } else if (switchCompat.getCurrentTextColor() == this.textSecondaryColor || switchCompat.getCurrentTextColor() == this.textSecondaryNightColor) {
                    switchCompat.setTextColor(nightMode ? this.textSecondaryNightColor : this.textSecondaryColor);
                }
            } else if (child instanceof BottomNavigationView) {
                // BottomNavigationView is also a ViewGroup, so after this branch it also goes
                // through the tag check and recursion below.
                child.setBackgroundColor(nightMode ? this.secondaryNightColor : this.secondaryColor);
                BottomNavigationView bottomNavigationView = (BottomNavigationView) child;
                // findItem returns null when the menu has no item with that id, so menus without a
                // home or gallery entry are skipped.
                MenuItem homeItem = bottomNavigationView.getMenu().findItem(R.id.navigation_home);
                if (nightMode) {
                    if (homeItem != null) {
                        homeItem.setIcon(R.drawable.selector_ic_home_night);
                    }
                    MenuItem galleryItem = bottomNavigationView.getMenu().findItem(R.id.navigation_gallery);
                    if (galleryItem != null) {
                        galleryItem.setIcon(R.drawable.selector_ic_gallery_night);
                    }
                } else {
                    if (homeItem != null) {
                        homeItem.setIcon(R.drawable.selector_ic_home);
                    }
                    MenuItem galleryItem = bottomNavigationView.getMenu().findItem(R.id.navigation_gallery);
                    if (galleryItem != null) {
                        galleryItem.setIcon(R.drawable.selector_ic_gallery);
                    }
                }
            } else if (child instanceof TextView) {
                TextView textView = (TextView) child;
                Object textTag = textView.getTag();
                if (!(textTag instanceof String)) {
                    textTag = null;
                }
                String textTagText = (String) textTag;
                // A tagged TextView takes priority over the colour matching below. getColor needs
                // a colour resource, so the tag's type must be color, as in "#color/name". As for
                // groups, a "#" tag without a slash throws at textParts.get(1).
                if (textTagText != null && textTagText.startsWith("#")) {
                    String textSubstring = textTagText.substring(1);
                    List<String> textParts = Arrays.asList(textSubstring.split("/", -1));
                    String name;
                    if (nightMode) {
                        name = new StringBuilder().append(textParts.get(1)).append("_night").toString();
                    } else {
                        name = textParts.get(1);
                    }
                    int textColorId = App.getContext().getResources().getIdentifier(name, textParts.get(0), App.getContext().getPackageName());
                    if (textColorId > 0) {
                        textView.setTextColor(ContextCompat.getColor(App.getContext(), textColorId));
                    }
                } else if (textView.getCurrentTextColor() == this.textPrimaryColor || textView.getCurrentTextColor() == this.textPrimaryNightColor) {
                    textView.setTextColor(nightMode ? this.textPrimaryNightColor : this.textPrimaryColor);
                } else if (textView.getCurrentTextColor() == this.textSecondaryColor || textView.getCurrentTextColor() == this.textSecondaryNightColor) {
                    textView.setTextColor(nightMode ? this.textSecondaryNightColor : this.textSecondaryColor);
                }
            } else if (child instanceof ImageView) {
                ImageView imageView = (ImageView) child;
                Object imageTag = imageView.getTag();
                if (!(imageTag instanceof String)) {
                    imageTag = null;
                }
                String imageTagText = (String) imageTag;
                // Only tagged images change. The type part is passed straight to getIdentifier, so
                // "#drawable/icon" selects the image, with "_night" appended to the name in night
                // mode.
                if (imageTagText != null && imageTagText.startsWith("#")) {
                    String imageSubstring = imageTagText.substring(1);
                    List<String> imageParts = Arrays.asList(imageSubstring.split("/", -1));
                    String name;
                    if (nightMode) {
                        name = new StringBuilder().append(imageParts.get(1)).append("_night").toString();
                    } else {
                        name = imageParts.get(1);
                    }
                    int imageId = App.getContext().getResources().getIdentifier(name, imageParts.get(0), App.getContext().getPackageName());
                    if (imageId > 0) {
                        imageView.setImageResource(imageId);
                    }
                }
            }
            // Every child that is a ViewGroup is handled here, including a Toolbar or
            // BottomNavigationView already handled above. Its tag sets its background the same way
            // the root's tag does.
            if (child instanceof ViewGroup) {
                ViewGroup childGroup = (ViewGroup) child;
                Object groupTag = childGroup.getTag();
                if (!(groupTag instanceof String)) {
                    groupTag = null;
                }
                String groupTagText = (String) groupTag;
                if (groupTagText != null && groupTagText.startsWith("#")) {
                    String groupSubstring = groupTagText.substring(1);
                    List<String> groupParts = Arrays.asList(groupSubstring.split("/", -1));
                    if (Objects.equals(groupParts.get(0), "color")) {
                        String name;
                        if (nightMode) {
                            name = new StringBuilder().append(groupParts.get(1)).append("_night").toString();
                        } else {
                            name = groupParts.get(1);
                        }
                        int groupColorId = App.getContext().getResources().getIdentifier(name, groupParts.get(0), App.getContext().getPackageName());
                        if (groupColorId > 0) {
                            child.setBackgroundColor(ContextCompat.getColor(App.getContext(), groupColorId));
                        }
                    } else if (Objects.equals(groupParts.get(0), "drawable")) {
                        String name;
                        if (nightMode) {
                            name = new StringBuilder().append(groupParts.get(1)).append("_night").toString();
                        } else {
                            name = groupParts.get(1);
                        }
                        int groupDrawableId = App.getContext().getResources().getIdentifier(name, groupParts.get(0), App.getContext().getPackageName());
                        if (groupDrawableId > 0) {
                            childGroup.setBackground(ContextCompat.getDrawable(App.getContext(), groupDrawableId));
                        }
                    }
                }
                // The recursive call starts by applying the child's own tag once more, then walks
                // the child's children. The recursion goes as deep as the view tree.
                applyThemeToViews(childGroup);
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Double-checked locking on this Companion: the unlocked read is the fast path, and the
         * second read under the lock stops two threads from each creating a manager when the field
         * is null.
         */
        public final ThemeManager getInstance() {
            ThemeManager themeManager = ThemeManager.instance;
            if (themeManager == null) {
                synchronized (this) {
                    themeManager = ThemeManager.instance;
                    if (themeManager == null) {
                        themeManager = new ThemeManager();
                        ThemeManager.instance = themeManager;
                    }
                }
            }
            return themeManager;
        }
    }
}
