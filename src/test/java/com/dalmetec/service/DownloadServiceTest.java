/*
 * Runs DownloadService on Instagram post and story links and on a Twitter status link. It then
 * checks the DownloadState events posted, the files written, and the rows in the feed, feed_item,
 * history and join queries. setUp subscribes to the event bus and tearDown unsubscribes and clears
 * the Twitter session, so states holds only the current test's events. download waits for the
 * service to stop itself, and codes folds the posted states into a string such as "123".
 */
package com.dalmetec.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.preference.PreferenceManager;

import app.core.EventBus;
import app.feed.model.DownloadState;

import com.dalmetec.App;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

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
public class DownloadServiceTest {
    @Rule
    public TestServer server = new TestServer();
    /**
     * Synchronized so that adds from the bus and the copy taken in codes do not interleave.
     */
    private final List<DownloadState> states = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        EventBus.subscribe(this, DownloadState.class, states::add);
    }

    @After
    public void tearDown() {
        EventBus.unsubscribe(this);
        // Clearing the active session keeps one test's Twitter login out of the next.
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    /** Starts DownloadService with the link and waits until it stops itself. */
    private void download(String url) throws InterruptedException {
        DownloadService service = Robolectric.buildService(DownloadService.class, new Intent().putExtra("url", url))
                .create().startCommand(0, 1).get();
        // Only completion is awaited. Results are read afterwards from the events, saved files and
        // database.
        TestServer.await(() -> shadowOf(service).isStoppedBySelf());
    }

    /** The state codes posted, each run of one code counted once. */
    private String codes() {
        StringBuilder codes = new StringBuilder();
        for (DownloadState state : new ArrayList<>(states)) {
            // A state is appended only when it differs from the last digit written, so states
            // 1,2,2,2,3 give "123". The char comparison holds for single-digit codes.
            if (codes.length() == 0 || codes.charAt(codes.length() - 1) != (char) ('0' + state.state)) {
                codes.append(state.state);
            }
        }
        return codes.toString();
    }

    @Test
    public void instagramPostLinkSavesMediaFeedAndHistory() throws Exception {
        download("https://www.instagram.com/p/POST/");

        assertEquals("123", codes());
        assertEquals("21", states.get(states.size() - 1).feed.feedId);
        // Saved file names are joined with commas: one image and one video for this post.
        assertEquals("a.jpg,v.mp4", TestServer.savedFiles());
        assertEquals(1, TestServer.count("select count(*) from feed where feed_id='21' and url=?", "https://www.instagram.com/p/POST/"));
        // Both feed items point at files under the saved-media folder.
        assertEquals(2, TestServer.count("select count(*) from feed_item where path like '%/DalmeTec/%'"));
        assertEquals(1, TestServer.count("select count(*) from history where sns='instagram' and username='pics'"));
    }

    @Test
    public void downloadingAPostAgainKeepsOneRowPerItem() throws Exception {
        download("https://www.instagram.com/p/POST/");
        download("https://www.instagram.com/p/POST/");

        // A second run of the same link must leave one feed row and two item rows, not double
        // them.
        assertEquals(1, TestServer.count("select count(*) from feed"));
        assertEquals(2, TestServer.count("select count(*) from feed_item"));
    }

    @Test
    public void storyLinkSavesTheStory() throws Exception {
        String url = "https://www.instagram.com/stories/pics/31/";
        download(url);

        assertEquals("123", codes());
        assertEquals("b.jpg", TestServer.savedFiles());
        assertEquals(1, TestServer.count("select count(*) from feed f join feed_item i on i.feed_id=f.id where f.feed_id='31' and f.url=?", url));
        assertEquals(1, TestServer.count("select count(*) from history where sns='instagram' and username='pics' and url=?", url));
    }

    @Test
    public void twitterStatusLinkSavesTheTweetMedia() throws Exception {
        TwitterCore.getInstance().getSessionManager().setActiveSession(
                new TwitterSession(new TwitterAuthToken("tok-1", "s"), 91, "viewer"));
        String url = "https://twitter.com/pics/status/81?s=20";
        download(url);

        assertEquals("123", codes());
        assertEquals("b.jpg", TestServer.savedFiles());
        assertEquals(1, TestServer.count("select count(*) from feed f join feed_item i on i.feed_id=f.id where f.sns='twitter' and f.feed_id='81'"));
        // The history row stores the name as "Pics", capitalised, unlike "pics" in the link.
        assertEquals(1, TestServer.count("select count(*) from history where sns='twitter' and username='Pics' and url=?", url));
    }

    @Test
    public void refusedSessionsAskForLoginAndStop() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit()
                .putString("insta_session_id", "sessionid=expired").commit();
        download("https://www.instagram.com/p/POST/");
        assertEquals("4", codes());

        // Cleared between runs so codes reports the second run alone.
        states.clear();
        download("https://twitter.com/pics/status/81");
        assertEquals("5", codes());
        assertEquals("", TestServer.savedFiles());
    }

    @Test
    public void linkToNeitherSiteStops() throws Exception {
        download("https://example.com/p/POST/");
        // A host that is neither site posts no state at all.
        assertTrue(states.isEmpty());
    }
}
