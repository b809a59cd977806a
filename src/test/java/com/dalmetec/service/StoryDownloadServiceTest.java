/*
 * Runs StoryDownloadService under Robolectric against the loopback TestServer rule and hands it
 * two picked posts in the "items" extra of its start Intent. setUp subscribes to
 * StoryDownloadState events on the EventBus and tearDown unsubscribes, so each test records only
 * its own events. Each event is stored with a flag for whether it arrived on the main looper. The
 * test waits for three events, then checks their order and contents, the files in the DalmeTec
 * download folder and the feed_item rows whose path points there.
 */
package com.dalmetec.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Looper;

import app.core.EventBus;
import app.feed.model.Feed;
import app.feed.model.FeedItem;
import app.feed.model.StoryDownloadState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryDownloadServiceTest {
    @Rule
    public TestServer server = new TestServer();
    /**
     * Synchronized because the bus callback adds while TestServer.await reads size from the test
     * thread; onMainThread gets one flag per event, at the same index as in states.
     */
    private final List<StoryDownloadState> states = Collections.synchronizedList(new ArrayList<>());
    private final List<Boolean> onMainThread = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        EventBus.subscribe(this, StoryDownloadState.class, state -> {
            states.add(state);
            onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
        });
    }

    @After
    public void tearDown() {
        EventBus.unsubscribe(this);
    }

    /** A post as the profile tabs pick it: one item, its src the media (or, for IGTV, the thumbnail). */
    private static Feed picked(String feedId, String url, String type, String src) {
        Feed feed = new Feed();
        feed.feedId = feedId;
        feed.sns = "instagram";
        feed.type = "feed";
        feed.url = url;
        feed.feedItems.add(new FeedItem(0, 0, feedId, type, src, null));
        return feed;
    }

    @Test
    public void pickedPostsDownloadOneAfterTheOther() throws Exception {
        ArrayList<Feed> items = new ArrayList<>();
        items.add(picked("21", "https://www.instagram.com/p/POST/", "photo", server.media("a.jpg")));
        items.add(picked("22", "https://www.instagram.com/tv/TV/", "igtv", server.media("b.jpg")));
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1 after create().
        Robolectric.buildService(StoryDownloadService.class, new Intent().putParcelableArrayListExtra("items", items))
                .create().startCommand(0, 1);
        // Three events are expected: one per item, then one more.
        TestServer.await(() -> states.size() == 3);

        assertEquals(2, states.get(0).state);
        // Progress is expected to step by half for two items: 50 after feed 21, then 100 after
        // feed 22.
        assertEquals(50, states.get(0).progress);
        assertEquals("21", states.get(0).feed.feedId);
        assertEquals(100, states.get(1).progress);
        assertEquals("22", states.get(1).feed.feedId);
        assertEquals(3, states.get(2).state);
        // Each end is handled on the main thread, where onStartCommand adds to the queue.
        assertFalse(onMainThread.contains(false));
        // The IGTV item is saved as its video, under the video's name.
        assertEquals("a.jpg,v.mp4", TestServer.savedFiles());
        // Two rows are expected, one for each file saved above.
        assertEquals(2, TestServer.count("select count(*) from feed_item where path like '%/DalmeTec/%'"));
    }
}
