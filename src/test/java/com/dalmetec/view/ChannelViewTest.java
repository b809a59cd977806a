/*
 * Binds a ChannelView, set as the content of a bare Robolectric activity, to an Instagram feed
 * with one video item, and checks the account and caption texts and the hidden play button. It
 * then detaches, rebinds and reattaches the view as a recycled list item would be, and expects the
 * view's player back on its PlayerView. Finally it binds an empty Feed and expects that player
 * idle, idling the main looper before each check so posted work runs.
 */
package com.dalmetec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.feed.model.Feed;
import app.feed.model.FeedItem;

import com.dalmetec.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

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
        // Setting it as content gives it a parent, which the detach and reattach below rely on.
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

        // Detached, bound again and attached again, as a list item is, it plays the preview again.
        ViewGroup parent = (ViewGroup) channel.getParent();
        parent.removeView(channel);
        channel.setFeed(feed);
        parent.addView(channel);
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame checks identity: the PlayerView must hold the view's own player instance, not
        // some other player.
        assertSame(channel.player, ((PlayerView) channel.findViewById(R.id.player_view)).getPlayer());

        // Bound to a feed without media, it keeps no preview of the earlier feed.
        channel.setFeed(new Feed());
        shadowOf(Looper.getMainLooper()).idle();
        // ExoPlayer reports STATE_IDLE when no media is prepared or playback was stopped, so the
        // earlier video must not stay loaded.
        assertEquals(Player.STATE_IDLE, channel.player.getPlaybackState());
    }
}
