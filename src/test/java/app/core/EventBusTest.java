/*
 * Checks that the static EventBus delivers a posted event only to callbacks subscribed for that
 * event's class, keyed by an owner object, and that unsubscribing an owner stops delivery to it.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.feed.model.DownloadState;
import app.feed.model.Login;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    @Test
    public void eventReachesOnlySubscribersOfItsTypeUntilUnsubscribed() {
        Object drawer = new Object();
        Object home = new Object();
        List<Login> logins = new ArrayList<>();
        List<DownloadState> downloads = new ArrayList<>();
        EventBus.subscribe(drawer, Login.class, logins::add);
        EventBus.subscribe(home, DownloadState.class, downloads::add);

        EventBus.post(new Login(true));
        // Checked straight after post with no looper run, so delivery happens before post returns.
        assertEquals(1, logins.size());
        assertTrue(downloads.isEmpty());

        EventBus.unsubscribe(drawer);
        EventBus.post(new Login(true));
        assertEquals(1, logins.size());
        // The bus is static, so the remaining subscriber is removed to keep it out of later tests.
        EventBus.unsubscribe(home);
    }
}
