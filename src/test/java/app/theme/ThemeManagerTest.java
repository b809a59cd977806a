/*
 * Checks that ThemeManager.applyThemeToView walks a view tree and swaps tagged backgrounds, tagged
 * drawables and a text_primary text colour to their _night resources when App's nightMode is set.
 * It swaps them back to the plain resources when the flag is cleared.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmetec.App;
import com.dalmetec.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {
    @After
    public void dayMode() {
        // The flag lives on the App instance, so it is cleared after each test, whatever the
        // outcome.
        App.getInstance().nightMode = false;
    }

    @Test
    public void recoloursTaggedTreeForNightAndBackForDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        LinearLayout panel = new LinearLayout(activity);
        // A tag of #color/background names the resource: it becomes background_night in night mode
        // and background in day mode.
        panel.setTag("#color/background");
        TextView title = new TextView(activity);
        // The title has no tag, so its current colour, text_primary, is what gets swapped.
        title.setTextColor(activity.getColor(R.color.text_primary));
        ImageView back = new ImageView(activity);
        back.setTag("#drawable/ic_back");
        panel.addView(title);
        panel.addView(back);
        root.addView(panel);

        App.getInstance().nightMode = true;
        ThemeManager.getInstance().applyThemeToView(root);
        assertEquals(activity.getColor(R.color.background_night), ((ColorDrawable) panel.getBackground()).getColor());
        assertEquals(activity.getColor(R.color.text_primary_night), title.getCurrentTextColor());
        // Robolectric records which resource built the drawable, so the ImageView's new image can
        // be compared by id.
        assertEquals(R.drawable.ic_back_night, shadowOf(back.getDrawable()).getCreatedFromResId());

        App.getInstance().nightMode = false;
        ThemeManager.getInstance().applyThemeToView(root);
        assertEquals(activity.getColor(R.color.background), ((ColorDrawable) panel.getBackground()).getColor());
        assertEquals(activity.getColor(R.color.text_primary), title.getCurrentTextColor());
        assertEquals(R.drawable.ic_back, shadowOf(back.getDrawable()).getCreatedFromResId());
    }
}
