/*
 * Checks that GuideActivity's pager has three pages and that pressing start_button on the last
 * one, index 2, finishes the activity with RESULT_OK, the result MainActivityTest feeds back to
 * MainActivity on a first run.
 */
package com.dalmetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.dalmetec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Test
    public void lastPageStartButtonFinishesWithOk() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Moving to index 2 puts the test on the last page before start_button is pressed.
        pager.setCurrentItem(2);

        activity.findViewById(R.id.start_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
