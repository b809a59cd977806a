package app.drawer;

import android.view.View;
import android.widget.ImageButton;

import c.f.b.b.a0;
import c.f.b.b.h0;
import c.f.b.b.j;
import c.f.b.b.p0.e0;
import c.f.b.b.r0.g;
import c.f.b.b.x;
import c.f.b.b.z;

import com.dalmetec.R;
import com.dalmetec.view.ChannelView;

/**
 * Player listener for a ChannelView. Only e changes the UI; every other method just forwards its
 * arguments to a0.
 */
public final class PlayerStateListener implements z.b {
    public final ChannelView channelView;

    public PlayerStateListener(ChannelView channelView) {
        this.channelView = channelView;
    }

    @Override
    public void o(j error) {
        a0.c(this, error);
    }

    @Override
    public void c() {
        a0.f(this);
    }

    @Override
    public void F(x playbackParameters) {
        a0.b(this, playbackParameters);
    }

    @Override
    public void m(h0 timeline, Object manifest, int reason) {
        a0.h(this, timeline, manifest, reason);
    }

    // Hides the play button while playing and shows it when paused.
    @Override
    public void e(boolean playWhenReady, int playbackState) {
        View view;
        int visibility;
        // When playing in state 3 the button is GONE, and when not set to play it is VISIBLE. If
        // playWhenReady is true in any other state, the button is left unchanged.
        if (playWhenReady && playbackState == 3) {
            view = (ImageButton) this.channelView.findCachedView(R.id.play_button);
            q.m.c.g.b(view, "play_button");
            visibility = 8;
        } else {
            if (playWhenReady) {
                return;
            }
            view = (ImageButton) this.channelView.findCachedView(R.id.play_button);
            q.m.c.g.b(view, "play_button");
            visibility = 0;
        }
        view.setVisibility(visibility);
    }

    @Override
    public void A(e0 trackGroups, g trackSelections) {
        a0.i(this, trackGroups, trackSelections);
    }

    @Override
    public void g(int repeatMode) {
        a0.d(this, repeatMode);
    }

    @Override
    public void f(boolean shuffleModeEnabled) {
        a0.a(this, shuffleModeEnabled);
    }

    @Override
    public void D(boolean isLoading) {
        a0.g(this, isLoading);
    }

    @Override
    public void n(int reason) {
        a0.e(this, reason);
    }
}
