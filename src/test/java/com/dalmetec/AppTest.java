package com.dalmetec;

import static org.junit.Assert.assertSame;

import app.core.ActivityTracker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void startRegistersActivityTracker() {
        assertSame(App.getInstance(), App.get());
        org.junit.Assert.assertNotNull(ActivityTracker.instance);
    }
}
