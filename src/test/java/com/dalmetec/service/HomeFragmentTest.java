/*
 * Hosts HomeFragment in a bare FragmentActivity through show and checks its sections. A post
 * downloaded through DownloadService gives a history row that is bookmarked and then removed, with
 * each step checked in the bookmark table. Other tests cover the channel card when signed out, an
 * editor action with no key event, a FeedEvent after the view is detached, and the history and
 * bookmark switches read from preferences.
 */
package com.dalmetec.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.EventBus;
import app.feed.HomeFragment;
import app.feed.model.Feed;
import app.feed.model.FeedEvent;

import com.dalmetec.App;
import com.dalmetec.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Idling after commitNow lets main-looper work queued by the commit run before the test
     * inspects the view.
     */
    static HomeFragment show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment fragment = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "home").commitNowAllowingStateLoss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment;
    }

    private static View row(HomeFragment fragment, int list) {
        // Returns the first row of the given list, or null while it has none, which the awaits
        // poll on.
        return ((RecyclerView) fragment.requireView().findViewById(list)).getChildAt(0);
    }

    @Test
    public void historyRowIsBookmarkedThenRemoved() throws Exception {
        // A real download run fills the history table that the fragment's history list shows.
        DownloadService service = Robolectric.buildService(DownloadService.class,
                new Intent().putExtra("url", "https://www.instagram.com/p/POST/")).create().startCommand(0, 1).get();
        TestServer.await(() -> shadowOf(service).isStoppedBySelf());
        HomeFragment home = show();
        TestServer.await(() -> row(home, R.id.history_list) != null);
        assertEquals("pics", ((TextView) row(home, R.id.history_list).findViewById(R.id.title)).getText().toString());

        row(home, R.id.history_list).performLongClick();
        // The add button is used on a row in selection mode, so the long press comes first.
        row(home, R.id.history_list).findViewById(R.id.add_button).performClick();
        // Back leaves selection mode, which stops the rows' looping animation.
        assertEquals(true, home.leaveSelectMode());
        TestServer.await(() -> row(home, R.id.bookmark_list) != null);
        // The add button wrote exactly one bookmark row for "pics".
        assertEquals(1, TestServer.count("select count(*) from bookmark where username='pics'"));

        row(home, R.id.bookmark_list).performLongClick();
        row(home, R.id.bookmark_list).findViewById(R.id.remove_button).performClick();
        assertEquals(true, home.leaveSelectMode());
        // bookmark_text showing again stands for the list emptying, and the table count confirms
        // it.
        TestServer.await(() -> home.requireView().findViewById(R.id.bookmark_text).getVisibility() == View.VISIBLE);
        assertEquals(0, TestServer.count("select count(*) from bookmark"));
    }

    @Test
    public void instagramChannelCardShowsAPostOfTheChannel() throws Exception {
        // With no session stored, the card is still expected to fill in a channel name and post
        // title.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().remove("insta_session_id").commit();
        HomeFragment home = show();
        TextView name = home.requireView().findViewById(R.id.insta_channel_view).findViewById(R.id.channel_name_text);
        // The name fills asynchronously, so any non-empty text ends the wait.
        TestServer.await(() -> name.getText().length() > 0);
        assertEquals("example_channel", name.getText().toString());
        assertEquals("A day at the lake", ((TextView) home.requireView().findViewById(R.id.insta_channel_view)
                .findViewById(R.id.channel_title_text)).getText().toString());
    }

    @Test
    public void addressFieldTakesAnEditorActionWithoutKeyEvent() {
        HomeFragment home = show();
        // There is no assertion: the test passes if the call returns without throwing.
        TextView address = home.requireView().findViewById(R.id.address_edit);
        // An action outside the listed ones comes with no key event; it is not consumed.
        address.onEditorAction(EditorInfo.IME_ACTION_NONE);
    }

    @Test
    public void viewLeftForTheBackStackTakesNoFeedEvent() {
        List<Throwable> errors = TestServer.rxErrors();
        HomeFragment home = show();
        // Detaching keeps the fragment but destroys its view, as for a fragment on the back stack.
        home.getParentFragmentManager().beginTransaction().detach(home).commitNowAllowingStateLoss();
        // A FeedEvent posted after detach must not reach code that uses the missing view, so
        // errors must stay empty.
        EventBus.post(new FeedEvent(new Feed()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[]", errors.toString());
    }

    @Test
    public void switchesHideSections() {
        // Both switches are off before show, so the view is built with both sections hidden.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit()
                .putBoolean("pref_history", false).putBoolean("pref_bookmark", false).commit();
        HomeFragment home = show();
        assertEquals(View.GONE, home.requireView().findViewById(R.id.history_layout).getVisibility());
        assertEquals(View.GONE, home.requireView().findViewById(R.id.bookmark_layout).getVisibility());

        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putBoolean("pref_bookmark", true).commit();
        // The view is not rebuilt here; updateSectionVisibility re-reads the switches and shows
        // the bookmark section.
        home.updateSectionVisibility();
        assertEquals(View.VISIBLE, home.requireView().findViewById(R.id.bookmark_layout).getVisibility());
    }
}
