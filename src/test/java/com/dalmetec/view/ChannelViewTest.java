package com.dalmetec.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.feed.model.Feed;
import app.feed.model.FeedItem;

import com.dalmetec.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelViewTest {
    @Test
    public void showsPostAccountAndTextAndPlaysItsPreview() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelView channel = new ChannelView(activity, null);
        activity.setContentView(channel);
        Feed feed = new Feed();
        feed.sns = "instagram";
        feed.username = "example_channel";
        feed.text = "A day at the lake";
        feed.feedItems = new ArrayList<>();
        FeedItem video = new FeedItem();
        video.type = "video";
        video.src = "http://127.0.0.1:1/v.mp4";
        feed.feedItems.add(video);

        channel.setFeed(feed);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("example_channel", ((TextView) channel.findViewById(R.id.channel_name_text)).getText().toString());
        assertEquals("A day at the lake", ((TextView) channel.findViewById(R.id.channel_title_text)).getText().toString());
        assertEquals(View.GONE, channel.findViewById(R.id.play_button).getVisibility());
    }
}
