/*
 * Opens FeedDetailActivity for a hand-built Instagram Feed whose photo and video items point at
 * media from the TestServer rule, then checks both clipboard buttons and that the download button
 * saves every item.
 */
package com.dalmetec.activity;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.feed.model.Feed;
import app.feed.model.FeedItem;

import com.dalmetec.R;
import com.dalmetec.service.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedDetailActivityTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void copiesCaptionAndHashtagsAndDownloadsThePost() throws Exception {
        Feed feed = new Feed();
        feed.feedId = "21";
        feed.sns = "instagram";
        feed.type = "feed";
        feed.url = "https://www.instagram.com/p/POST/";
        // #beach appears twice, so the expected hashtag copy "#beach #sea" keeps each tag once, in
        // order of first appearance.
        feed.text = "Sunny #beach day #sea #beach";
        feed.feedItems.add(new FeedItem(0, 0, "211", "photo", server.media("a.jpg"), null));
        feed.feedItems.add(new FeedItem(0, 0, "212", "video", server.media("v.mp4"), null));
        FeedDetailActivity activity = Robolectric.buildActivity(FeedDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class).putExtra("item", feed)).setup().get();
        TextView caption = activity.findViewById(R.id.caption_text);
        // Waiting for the caption makes sure the feed is shown before any button is pressed.
        TestServer.await(() -> caption.getText().length() > 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        activity.findViewById(R.id.copy_button).performClick();
        assertEquals("Sunny #beach day #sea #beach", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.hashtag_button).performClick();
        assertEquals("#beach #sea", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        View download = activity.findViewById(R.id.download_button);
        download.performClick();
        // The download button going GONE marks the end of the save; savedFiles() must list the
        // saved names comma-joined in item order.
        TestServer.await(() -> download.getVisibility() == View.GONE);
        assertEquals("a.jpg,v.mp4", TestServer.savedFiles());
    }
}
