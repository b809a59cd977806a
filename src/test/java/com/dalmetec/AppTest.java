/*
 * Checks under Robolectric that App.getInstance() returns the running application object itself
 * and that starting the app has already set ActivityTracker.instance.
 */
package com.dalmetec;

import static org.junit.Assert.assertSame;

import app.core.ActivityTracker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startRegistersActivityTracker() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        org.junit.Assert.assertNotNull(ActivityTracker.instance);
    }
}
