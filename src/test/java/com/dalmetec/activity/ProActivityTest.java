/*
 * Launches the pro screen under Robolectric, taps its button, and checks that the next started
 * activity is a view intent aimed at the store details address for the pro package.
 */
package com.dalmetec.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalmetec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {
    @Test
    public void proButtonOpensStoreListing() {
        ProActivity activity = Robolectric.buildActivity(ProActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProActivity.class)).setup().get();
        activity.findViewById(R.id.pro_btn).performClick();

        // getNextStartedActivity removes the recorded intent, so a second call would not see this
        // click again.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.dalmetec.pro.instagram", started.getDataString());
    }
}
