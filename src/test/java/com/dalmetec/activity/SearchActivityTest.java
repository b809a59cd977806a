/*
 * Drives the search screen with the TestServer rule in place. A query typed into the search view
 * fills two fragment lists, one for accounts and one for hashtags, and their rows open the feed
 * and tag screens. start waits for the first tab to be selected before a test acts, and panel
 * reads views out of one fragment by id. Other tests check two things: tearing the screen down
 * while an answer is queued, then posting a login event, raises no RxJava errors; and without a
 * stored session both panels show a login layout until a login result arrives.
 */
package com.dalmetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.EventBus;
import app.feed.model.Account;
import app.feed.model.Login;

import com.dalmetec.R;
import com.dalmetec.service.TestServer;

import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * JUnit applies rules only through public fields.
     */
    @Rule
    public TestServer server = new TestServer();

    private static SearchActivity start() throws InterruptedException {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        // The account tab is picked shortly after start.
        ViewGroup tabs = activity.findViewById(R.id.tab_layout);
        // Returning before the selection lands would let a later tab click or query race with it.
        TestServer.await(() -> tabs.getChildAt(0).isSelected());
        return activity;
    }

    private static View panel(SearchActivity activity, int fragmentId, int viewId) {
        // Looks inside the fragment held in the given container rather than the activity, because
        // both fragments reuse the same child ids such as list and login_layout. A missing
        // fragment or view throws here.
        return activity.getSupportFragmentManager().findFragmentById(fragmentId).getView().findViewById(viewId);
    }

    @Test
    public void typedQueryListsAccountsAndHashtags() throws Exception {
        SearchActivity activity = start();
        // The query field is the first child of the search view container. The editor action below
        // is how the test submits it.
        EditText query = (EditText) ((ViewGroup) activity.findViewById(R.id.search_view)).getChildAt(0);
        query.setText("pic");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView accounts = (RecyclerView) panel(activity, R.id.fragment1, R.id.list);
        RecyclerView hashtags = (RecyclerView) panel(activity, R.id.fragment2, R.id.list);
        // The single query "pic" fills both lists. Exactly one row each gives the account "Pics"
        // and the tag "#pics" with subtitle "1".
        TestServer.await(() -> accounts.getChildCount() == 1 && hashtags.getChildCount() == 1);
        assertEquals("Pics", ((TextView) accounts.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("#pics", ((TextView) hashtags.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("1", ((TextView) hashtags.getChildAt(0).findViewById(R.id.subtitle)).getText().toString());

        accounts.getChildAt(0).performClick();
        Intent account = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), account.getComponent().getClassName());
        // The tapped row hands over its Account as the "item" parcelable, and userId "2" ties it
        // to the listed account.
        assertEquals("2", ((Account) account.getParcelableExtra("item")).userId);

        ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        // The second tab hides the accounts fragment and shows the hashtag one rather than
        // replacing it, so the hashtags list taken earlier is still the live view.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment1).isHidden());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment2).isVisible());
        hashtags.getChildAt(0).performClick();
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagDetailActivity.class.getName(), tag.getComponent().getClassName());
        // The tag name is passed without the leading # shown in the row title.
        assertEquals("pics", tag.getStringExtra("tagname"));
    }

    @Test
    public void leavingTheScreenEndsItsSearchAndLoginUpdates() throws Exception {
        // errors must still be empty at the end, so anything collected during teardown fails the
        // test.
        List<Throwable> errors = TestServer.rxErrors();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup();
        ViewGroup tabs = controller.get().findViewById(R.id.tab_layout);
        TestServer.await(() -> tabs.getChildAt(0).isSelected());
        EditText query = (EditText) ((ViewGroup) controller.get().findViewById(R.id.search_view)).getChildAt(0);
        query.setText("pic");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An answer waits on the main looper when the screen goes.
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 seconds, polling every 10 ms, until the main looper holds a queued task,
        // so that destroy happens with the answer still undelivered.
        while (shadowOf(android.os.Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Destroying before idling means the pending answer is delivered only after the screen is
        // gone.
        controller.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A login event after destroy checks that the screen's login updates have ended without
        // error.
        EventBus.post(new Login(true));
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void withoutSessionShowsLoginPanelUntilSignedIn() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .remove("insta_session_id").commit();
        SearchActivity activity = start();
        assertEquals(View.VISIBLE, panel(activity, R.id.fragment1, R.id.login_layout).getVisibility());
        assertEquals(View.VISIBLE, panel(activity, R.id.fragment2, R.id.login_layout).getVisibility());
        // A tap on the panel does not reach the hashtag row under it.
        EditText query = (EditText) ((ViewGroup) activity.findViewById(R.id.search_view)).getChildAt(0);
        query.setText("pic");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView hashtags = (RecyclerView) panel(activity, R.id.fragment2, R.id.list);
        // Hashtag rows still load without a session; the login panel sits over them.
        TestServer.await(() -> hashtags.getChildCount() == 1);
        ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        View tab = activity.getSupportFragmentManager().findFragmentById(R.id.fragment2).getView();
        // The fragment view is measured and laid out by hand at 480 by 800, so the row has real
        // bounds for the touch.
        tab.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tab.layout(0, 0, 480, 800);
        // One pixel above the row's bottom edge, at x 5, falls inside the first hashtag row under
        // the panel.
        float y = hashtags.getChildAt(0).getBottom() - 1;
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No started activity shows the down and up pair never reached the row.
        assertNull(shadowOf(activity).getNextStartedActivity());

        panel(activity, R.id.fragment1, R.id.login_button).performClick();
        // The login button starts WebViewActivity for a result. The result sent below carries the
        // cookie and user_id extras that screen finishes with.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra("cookie", "sessionid=sess-1").putExtra("user_id", "1"));
        // Fragment 1's panel going GONE, and then fragment 2's as well, shows one sign-in clears
        // both panels.
        TestServer.await(() -> panel(activity, R.id.fragment1, R.id.login_layout).getVisibility() == View.GONE);
        assertEquals(View.GONE, panel(activity, R.id.fragment2, R.id.login_layout).getVisibility());
    }
}
