/*
 * Opens FeedActivity under Robolectric for an Account passed as the "item" extra, and checks its
 * lists against the JSON the TestServer rule is built with. One fixture serves both sources: an
 * Instagram viewer session plus an account with paged posts and IGTV videos, and a Twitter token
 * plus a user with two tweets. setUp makes a Twitter session active before each test and tearDown
 * clears it, so no test leaves one behind.
 */
package com.dalmetec.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.Account;
import app.feed.model.Feed;

import com.dalmetec.R;
import com.dalmetec.service.StoryDownloadService;
import com.dalmetec.service.TestServer;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeedActivityTest {
    @Rule
    public TestServer server = new TestServer(data());

    /**
     * Posts get ids 101 to 121 and shortcodes P1 to P21, and IGTV entries get ids 301 to 313 and
     * shortcodes T1 to T13, all owned by account "2". Twitter token "tok-1" with secret "s"
     * belongs to user 91, which is what setUp signs in with.
     */
    private static String data() {
        // Instagram account 2 with 21 posts (one page is 20) and 13 IGTV videos (one page is 12); Twitter
        // user 92 with two tweets.
        StringBuilder posts = new StringBuilder();
        for (int i = 1; i <= 21; i++) {
            // A comma goes before every post but the first, so i = 1 yields {"id": "101", ... and
            // i = 2 yields ,{"id": "102", ...; taken_at rises by one per post.
            posts.append(i > 1 ? "," : "").append("{\"id\": \"").append(100 + i).append("\", \"shortcode\": \"P").append(i)
                    .append("\", \"owner\": \"2\", \"taken_at\": ").append(1600000000 + i).append(", \"media\": [{\"id\": \"")
                    .append(200 + i).append("\", \"file\": \"a.jpg\"}]}");
        }
        for (int i = 1; i <= 13; i++) {
            // This comma is unconditional because the 21 posts above always come first; each IGTV
            // entry has "igtv": true and one video medium with a thumbnail.
            posts.append(",{\"id\": \"").append(300 + i).append("\", \"shortcode\": \"T").append(i).append("\", \"owner\": \"2\", \"taken_at\": ")
                    .append(1600000000 + i).append(", \"igtv\": true, \"media\": [{\"id\": \"").append(400 + i)
                    .append("\", \"type\": \"video\", \"file\": \"v.mp4\", \"thumb\": \"b.jpg\"}]}");
        }
        return "{\"instagram\": {\"sessions\": {\"sess-1\": \"1\"}, \"accounts\": ["
                + "{\"id\": \"1\", \"username\": \"viewer\", \"full_name\": \"V\", \"profile_pic\": \"a.jpg\"}, {\"id\": \"2\", \"username\": \"pics\", \"full_name\": \"P\", \"profile_pic\": \"a.jpg\"}], \"posts\": [" + posts + "]},"
                + " \"twitter\": {\"tokens\": {\"tok-1\": {\"secret\": \"s\", \"user\": 91}}, \"users\": ["
                + "{\"id\": 91, \"screen_name\": \"viewer\", \"name\": \"Viewer\"}, {\"id\": 92, \"screen_name\": \"pics\", \"name\": \"Pics\"}],"
                + " \"tweets\": [{\"id\": 81, \"user\": 92, \"created_at\": 1600000000, \"text\": \"one\", \"media\": [{\"id\": \"71\", \"file\": \"a.jpg\"}]},"
                + " {\"id\": 82, \"user\": 92, \"created_at\": 1600000100, \"text\": \"two\", \"media\": [{\"id\": \"72\", \"file\": \"b.jpg\"}]}]}}";
    }

    @Before
    public void setUp() throws Exception {
        TwitterCore.getInstance().getSessionManager().setActiveSession(
                new TwitterSession(new TwitterAuthToken("tok-1", "s"), 91, "viewer"));
    }

    @After
    public void tearDown() {
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    /**
     * Returns the controller after setup() so a test can drive later lifecycle steps; username
     * "pics" matches account 2 and Twitter user 92 in the fixture.
     */
    private static ActivityController<FeedActivity> build(String sns, String userId) {
        Account account = new Account();
        account.sns = sns;
        account.userId = userId;
        account.username = "pics";
        return Robolectric.buildActivity(FeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class).putExtra("item", account)).setup();
    }

    private static FeedActivity open(String sns, String userId) {
        return build(sns, userId).get();
    }

    /**
     * Finds a pager page by the "android:switcher:<pager id>:<position>" tag that
     * FragmentPagerAdapter uses, then finds the list in that page's view; the tests use tab 0 for
     * posts and tab 2 for IGTV.
     */
    private static RecyclerView tabList(FeedActivity activity, int tab) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView().findViewById(R.id.list);
    }

    @Test
    public void withoutAnAccountTheScreenOpensWithNoMenu() {
        // No "item" extra is put, so the activity starts without an Account; the looper is idled
        // so that any posted menu work has run before the menu is counted.
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().size());
    }

    @Test
    public void instagramPostsLoadTheNextPageFromTheScrollListener() throws Exception {
        FeedActivity activity = open("instagram", "2");
        RecyclerView list = tabList(activity, 0);
        // A page is 20 posts; the stand-in RecyclerView lays out every row, so the scroll listener
        // asks for the second page as soon as the first is shown.
        TestServer.await(() -> list.getAdapter().getItemCount() == 21);

        // A long press while other posts are queued still picks the pressed one.
        list.getChildAt(0).performLongClick();
        // Download mode is switched on from the menu between the two long presses, and afterwards
        // select_text must count exactly one row.
        shadowOf(activity).clickMenuItem(R.id.action_download_on);
        list.getChildAt(1).performLongClick();
        assertEquals("1 selected", ((TextView) activity.findViewById(R.id.select_text)).getText().toString());
    }

    @Test
    public void igtvAddsTheNextPageToTheFirst() throws Exception {
        FeedActivity activity = open("instagram", "2");
        RecyclerView list = tabList(activity, 2);
        // The count reaches 13 only if the second page's single video is added after the first
        // page's 12; a replaced list would show 1.
        TestServer.await(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void instagramTabsLeftWhileLoadingTakeNoResult() {
        List<Throwable> errors = TestServer.rxErrors();
        // The tabs' loads wait until the screen is gone.
        TestScheduler io = new TestScheduler();
        // Every io task now waits on the TestScheduler, so the screen is paused, stopped and
        // destroyed before any load runs. triggerActions then runs the loads, idling the main
        // looper delivers their results, and the list from rxErrors() must still be empty.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        build("instagram", "2").pause().stop().destroy();
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", errors.toString());
    }

    @Test
    public void twitterTimelineListsTheTweetsAndHandsTwoPicksToTheService() throws Exception {
        FeedActivity activity = open("twitter", "92");
        RecyclerView list = activity.findViewById(R.id.list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);

        list.getChildAt(0).performLongClick();
        list.getChildAt(1).performClick();
        // After row 0 is long-pressed and row 1 tapped, the download item must start
        // StoryDownloadService with both picks as Feed objects in the "items" list extra.
        shadowOf(activity).clickMenuItem(R.id.action_download_on);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StoryDownloadService.class.getName(), started.getComponent().getClassName());
        ArrayList<Feed> items = started.getParcelableArrayListExtra("items");
        assertEquals(2, items.size());
    }

    @Test
    public void aFailedTimelineHidesTheSpinner() throws Exception {
        // Binding to port 0 takes a free loopback port, and closing it at once leaves nothing
        // listening there. The timeline request aimed there through "dalmetec.twitter.api.base"
        // therefore fails to connect, and the spinner must still reach GONE.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("dalmetec.twitter.api.base", "http://127.0.0.1:" + closed.getLocalPort());
        closed.close();
        FeedActivity activity = open("twitter", "92");
        View progress = activity.findViewById(R.id.progress_bar);
        TestServer.await(() -> progress.getVisibility() == View.GONE);
    }
}
