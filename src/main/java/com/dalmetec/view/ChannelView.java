package com.dalmetec.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.drawer.PlayerStateListener;
import app.drawer.PrefsSupplier;
import app.feed.model.Feed;
import app.feed.model.Media;

import c.f.b.b.g0;
import c.f.b.b.k;
import c.f.b.b.m0.e;
import c.f.b.b.p0.r_2;
import c.f.b.b.p0.t_2;
import c.f.b.b.t0.n_2;
import c.f.b.b.t0.o_2;
import c.f.b.b.u0.b0;
import c.f.b.b.z;

import com.google.android.exoplayer2.ui.PlayerView;
import com.dalmetec.R;

import java.util.ArrayList;
import java.util.HashMap;

import n.u.b;

import o.c.z.i.a;

import q.c_2;

/**
 * Feed list item: profile picture, name, text and a muted preview of the feed's first media item,
 * played in a player this view creates itself.
 */
public final class ChannelView extends LinearLayout {
    public HashMap viewCache;
    public final c_2 prefs;
    public final k player;

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        prefs = a.l(new PrefsSupplier(context));
        // Attaching to this view is what lets findCachedViewById find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.item_channel, this, true);
        PlayerView playerView = (PlayerView) findCachedViewById(R.id.player_view);
        // Controls stay hidden, so playback starts only through auto-play or play_button.
        playerView.setUseController(false);
        g0 simplePlayer = b.C(context);
        player = simplePlayer;
        PlayerView playerView2 = (PlayerView) findCachedViewById(R.id.player_view);
        playerView2.setPlayer(player);
        ((g0) player).k0(new PlayerStateListener(this));
    }

    public final void setFeed(Feed feed) {
        // The literal goes first, so a null sns matches neither branch: no click listeners are set
        // and the profile keeps its default colour.
        if ("instagram".equals(feed.sns)) {
            ((ProfileView) findCachedViewById(R.id.profile_view)).setBackgroundColorResource(R.color.instagram);
            // Kinds 0 and 2 go on the whole item; kinds 1 and 3 go on the profile picture.
            setOnClickListener(new ClickListener(0, this, feed));
            ProfileView profileView = (ProfileView) findCachedViewById(R.id.profile_view);
            profileView.setOnClickListener(new ClickListener(1, this, feed));
        } else if ("twitter".equals(feed.sns)) {
            ((ProfileView) findCachedViewById(R.id.profile_view)).setBackgroundColorResource(R.color.twitter);
            setOnClickListener(new ClickListener(2, this, feed));
            ProfileView profileView = (ProfileView) findCachedViewById(R.id.profile_view);
            profileView.setOnClickListener(new ClickListener(3, this, feed));
        }

        c.e.a.b.e(((ProfileView) findCachedViewById(R.id.profile_view)).getImageView()).l(feed.profilePic)
                .v(((ProfileView) findCachedViewById(R.id.profile_view)).getImageView());

        TextView channelNameText = (TextView) findCachedViewById(R.id.channel_name_text);
        channelNameText.setText(feed.username);
        TextView channelTitleText = (TextView) findCachedViewById(R.id.channel_title_text);
        channelTitleText.setText(feed.text);

        // The preview plays muted.
        z.a audioComponent = player.w0();
        if (audioComponent != null) {
            g0 simplePlayer = (g0) audioComponent;
            simplePlayer.k();
            float volume = b0.e(0.0F, 0.0F, 1.0F);
            // Listeners are told only when the volume actually changes, so repeated setFeed calls
            // notify nobody.
            if (simplePlayer.v != volume) {
                simplePlayer.v = volume;
                simplePlayer.e();
                for (c.f.b.b.j0.k audioListener : simplePlayer.g) {
                    audioListener.s(volume);
                }
            }
        }

        ArrayList<Media> mediaList = feed.media;
        if (mediaList != null) {
            Media first = q.j.c_2.b(mediaList);
            // A null first item, or a null media list, leaves the player with no source, and
            // play_button then has nothing to play.
            if (first != null) {
                n_2 dataSourceFactory = new n_2(b0.o(getContext(), "DalmeTec"));
                o_2 loadPolicy = new o_2();
                Uri uri = Uri.parse(first.url);
                e extractors = new e();
                // 1048576 is 1024 × 1024.
                r_2 source = new r_2(uri, dataSourceFactory, extractors, loadPolicy, null, 1048576, null, null);
                t_2 wrappedSource = new t_2(source);
                player.b(wrappedSource);
                // The preference defaults to true when it has never been set.
                if (getPrefs().getBoolean("pref_channel_auto_play", true)) {
                    player.X(true);
                } else {
                    player.s0(1L);
                }
            }
        }

        ((ImageButton) findCachedViewById(R.id.play_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChannelView.this.player.X(true);
            }
        });
    }

    private final SharedPreferences getPrefs() {
        return (SharedPreferences) prefs.getValue();
    }

    /**
     * A missing id caches null and is looked up again on every call. Entries are never removed
     * while this view exists.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlayerView playerView = (PlayerView) findCachedViewById(R.id.player_view);
        // The player is unbound from its view before a() is called on it.
        playerView.setPlayer(null);
        player.a();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            // This reduces to "e0() is false and auto-play is on": whenever !e0() holds, the first
            // clause is already true.
            if ((!player.e0() || player.V() != 3) && !player.e0() && getPrefs().getBoolean("pref_channel_auto_play", true)) {
                player.X(true);
            }
        } else if (player.e0() && player.V() == 3) {
            player.X(false);
        }
    }
}
