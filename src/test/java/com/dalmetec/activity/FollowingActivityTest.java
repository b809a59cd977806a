/*
 * Opens FollowingActivity for the viewer account and checks that its followed accounts arrive in
 * two pages and that tapping one opens FeedActivity for that account.
 */
package com.dalmetec.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.Account;

import com.dalmetec.R;
import com.dalmetec.service.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FollowingActivityTest {
    @Rule
    public TestServer server = new TestServer(data());

    /**
     * Account "1" follows ids 101 to 151, and each of those is also listed as account u1 to u51.
     * Every account entry starts with ", " because it follows the viewer's object, while follow
     * ids get a comma only after the first.
     */
    private static String data() {
        // The viewer follows 51 accounts; one page is 50.
        StringBuilder accounts = new StringBuilder();
        StringBuilder follows = new StringBuilder();
        for (int i = 1; i <= 51; i++) {
            accounts.append(", {\"id\": \"").append(100 + i).append("\", \"username\": \"u").append(i).append("\", \"full_name\": \"U\", \"profile_pic\": \"a.jpg\"}");
            follows.append(i > 1 ? ", " : "").append('"').append(100 + i).append('"');
        }
        return "{\"instagram\": {\"sessions\": {\"sess-1\": \"1\"}, \"accounts\": ["
                + "{\"id\": \"1\", \"username\": \"viewer\", \"full_name\": \"V\", \"follows\": [" + follows + "]}" + accounts + "]}}";
    }

    @Test
    public void listsFollowedAccountsPagedAndOpensOne() throws Exception {
        Account account = new Account();
        account.sns = "instagram";
        account.userId = "1";
        account.username = "viewer";
        FollowingActivity activity = Robolectric.buildActivity(FollowingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FollowingActivity.class).putExtra("item", account)).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 50);

        // Scrolling far past the end of the first 50 rows asks for the second page, which holds
        // the one remaining account.
        list.scrollBy(0, 100000);
        TestServer.await(() -> list.getAdapter().getItemCount() == 51);

        // Row 0 is the first followed account, id "101", and it must reach FeedActivity as the
        // Account in the "item" extra.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", ((Account) opened.getParcelableExtra("item")).userId);
    }
}
