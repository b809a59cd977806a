package app.drawer;

import android.view.View;
import android.widget.ImageButton;

import com.google.android.exoplayer2.Player;

import com.dalmetec.R;
import com.dalmetec.view.ChannelView;

/**
 * Player listener for a ChannelView. Only onPlayerStateChanged changes the UI; the other events
 * keep the listener's defaults.
 */
public final class PlayerStateListener implements Player.EventListener {
    public final ChannelView channelView;

    public PlayerStateListener(ChannelView channelView) {
        this.channelView = channelView;
    }

    // Hides the play button while playing and shows it when paused.
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        View view;
        int visibility;
        // When playing in state 3 the button is GONE, and when not set to play it is VISIBLE. If
        // playWhenReady is true in any other state, the button is left unchanged.
        if (playWhenReady && playbackState == Player.STATE_READY) {
            view = (ImageButton) this.channelView.findCachedView(R.id.play_button);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "play_button");
            visibility = View.GONE;
        } else {
            if (playWhenReady) {
                return;
            }
            view = (ImageButton) this.channelView.findCachedView(R.id.play_button);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "play_button");
            visibility = View.VISIBLE;
        }
        view.setVisibility(visibility);
    }
}
