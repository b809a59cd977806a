/*
 * Opens the tag detail screen for the tag "pics" and checks what it lists and what its rows start.
 * One test expects two rows holding the same post, first as top and then as recent, and a tap that
 * passes a Feed to the feed detail screen. Another expects no posts when signed out. The last
 * turns a long press and the download menu into an intent for StoryDownloadService.
 */
package com.dalmetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.Feed;

import com.dalmetec.App;
import com.dalmetec.R;
import com.dalmetec.service.StoryDownloadService;
import com.dalmetec.service.TestServer;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagDetailActivityTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * The tagname extra has no # sign; the title adds one.
     */
    private static TagDetailActivity start() {
        return Robolectric.buildActivity(TagDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TagDetailActivity.class)
                        .putExtra("tagname", "pics")).setup().get();
    }

    @Test
    public void listsTopAndRecentPostsAndOpensATappedOne() throws Exception {
        TagDetailActivity activity = start();
        assertEquals("#pics", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.list);
        // Waiting on child views rather than adapter items makes sure the rows are bound before
        // they are clicked.
        TestServer.await(() -> list.getChildCount() == 2);
        // The top post, then the same post among the recent ones.
        assertEquals("21", activity.getAdapter().items.get(0).feedId);
        assertEquals("21", activity.getAdapter().items.get(1).feedId);

        list.getChildAt(0).performClick();
        // The next screen starts asynchronously. peek waits without consuming the intent that
        // getNextStartedActivity then takes.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), opened.getComponent().getClassName());
        Feed feed = opened.getParcelableExtra("item");
        // The Feed handed over has tags false, the tag name as username, and two feed items.
        assertFalse(feed.tags);
        assertEquals("pics", feed.username);
        assertEquals(2, feed.feedItems.size());
    }

    @Test
    public void signedOutTagSettlesWithNoPosts() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().remove("insta_session_id").commit();
        TagDetailActivity activity = start();
        // Settling is judged by the progress bar no longer showing, because an empty list gives no
        // row to wait for.
        TestServer.await(() -> !activity.findViewById(R.id.progress_bar).isShown());
        assertEquals(0, activity.getAdapter().items.size());
    }

    @Test
    public void longPressedPostGoesToStoryDownloadService() throws Exception {
        TagDetailActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.list);
        TestServer.await(() -> list.getChildCount() == 2);

        list.getChildAt(0).performLongClick();
        // The long press picks this row, so the download-on item sends exactly one post, feedId
        // "21".
        shadowOf(activity).clickMenuItem(R.id.action_download_on);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(StoryDownloadService.class.getName(), service.getComponent().getClassName());
        ArrayList<Feed> items = service.getParcelableArrayListExtra("items");
        assertEquals(1, items.size());
        assertEquals("21", items.get(0).feedId);
        // Selection mode is left and the post shows as queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getAdapter().showSelect);
        // The row's progress bar stays visible after selection mode ends, which marks the post as
        // queued.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.progress_bar).getVisibility());
        // Select-all then leaves the queued post (shown twice) out.
        shadowOf(activity).clickMenuItem(R.id.action_download);
        shadowOf(activity).clickMenuItem(R.id.action_all);
        // Both rows carry feedId "21". With that post queued, select-all picks neither row and
        // pendingItems stays at 0.
        assertEquals(0, activity.getAdapter().pendingItems.size());
    }
}
