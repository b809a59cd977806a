/*
 * Shows a social channel's avatar, name and text above a muted, looping video preview of its first
 * feed item. The constructor inflates the layout into this view and binds a new ExoPlayer to the
 * PlayerView. setFeed binds a Feed: it replaces the player if a detach released it, wires click
 * handlers through ClickListener, and prepares playback. onDetachedFromWindow releases the player
 * and sets the released flag, which the next setFeed checks. onVisibilityAggregated starts or
 * pauses playback as visibility changes, depending on the pref_channel_auto_play preference, which
 * defaults to true.
 */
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
import app.feed.model.FeedItem;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.PlayerView;
import com.dalmetec.R;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

public final class ChannelView extends LinearLayout {
    /**
     * Maps view ids to children found by findViewById. findCachedView creates and fills it lazily,
     * and its keys are boxed ints.
     */
    public HashMap viewCache;
    /**
     * The value is built on the first getPrefs call by a PrefsSupplier holding the constructor's
     * context.
     */
    public final Lazy prefs;
    /**
     * setFeed replaces this after a release, and each new player gets its own PlayerStateListener
     * for this view.
     */
    public ExoPlayer player;
    /** Set when a detach releases the player; the next setFeed makes a new one. */
    public boolean released;

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        prefs = LazyKt.lazy(new PrefsSupplier(context));
        // Attaching to this view is what lets findCachedView find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.item_channel, this, true);
        // With the controller hidden, playback starts only through auto-play, a visibility change
        // or the play button.
        PlayerView playerView = (PlayerView) findCachedView(R.id.player_view);
        playerView.setUseController(false);
        SimpleExoPlayer newPlayer = ExoPlayerFactory.newSimpleInstance(context);
        player = newPlayer;
        playerView.setPlayer(player);
        player.addListener(new PlayerStateListener(this));
    }

    public final void setFeed(Feed feed) {
        // A view detached and bound again, as in a list, needs a player in place of the released one.
        if (released) {
            released = false;
            player = ExoPlayerFactory.newSimpleInstance(getContext());
            ((PlayerView) findCachedView(R.id.player_view)).setPlayer(player);
            player.addListener(new PlayerStateListener(this));
        }
        // Only "instagram" and "twitter" set a colour and click handlers. For any other sns value,
        // the listeners and colour from an earlier bind stay, or ProfileView's default instagram
        // colour if there was none.
        if ("instagram".equals(feed.sns)) {
            ((ProfileView) findCachedView(R.id.profile_view)).setBackgroundColorResource(R.color.instagram);
            // Kind 0 on the whole row opens the post in Instagram, and kind 1 on the avatar opens
            // the channel's feed screen.
            setOnClickListener(new ClickListener(0, this, feed));
            ProfileView profileView = (ProfileView) findCachedView(R.id.profile_view);
            profileView.setOnClickListener(new ClickListener(1, this, feed));
        } else if ("twitter".equals(feed.sns)) {
            ((ProfileView) findCachedView(R.id.profile_view)).setBackgroundColorResource(R.color.twitter);
            // Kinds 2 and 3 do the same for Twitter.
            setOnClickListener(new ClickListener(2, this, feed));
            ProfileView profileView = (ProfileView) findCachedView(R.id.profile_view);
            profileView.setOnClickListener(new ClickListener(3, this, feed));
        }

        // Glide is scoped to the avatar ImageView, so a new load into the same view replaces the
        // pending one from an earlier bind.
        Glide.with(((ProfileView) findCachedView(R.id.profile_view)).getImageView()).load(feed.profilePic)
                .into(((ProfileView) findCachedView(R.id.profile_view)).getImageView());

        TextView channelNameText = (TextView) findCachedView(R.id.channel_name_text);
        channelNameText.setText(feed.username);
        TextView channelTitleText = (TextView) findCachedView(R.id.channel_title_text);
        channelTitleText.setText(feed.text);

        // The preview plays muted.
        Player.AudioComponent audioComponent = player.getAudioComponent();
        if (audioComponent != null) {
            audioComponent.setVolume(0.0F);
        }

        // A source prepared for an earlier feed is dropped, so a feed without media has none.
        player.stop(true);
        // Only the first item is previewed. A null or empty list leaves the player stopped with no
        // source.
        ArrayList<FeedItem> mediaList = feed.feedItems;
        if (mediaList != null) {
            FeedItem first = CollectionsKt.firstOrNull(mediaList);
            if (first != null) {
                // Util.getUserAgent builds the HTTP user agent from the "DalmeTec" name plus app
                // and library versions.
                DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(getContext(), "DalmeTec"));
                DefaultLoadErrorHandlingPolicy loadPolicy = new DefaultLoadErrorHandlingPolicy();
                Uri uri = Uri.parse(first.src);
                DefaultExtractorsFactory extractors = new DefaultExtractorsFactory();
                // The item's src is read over HTTP, and wrapping it in LoopingMediaSource repeats
                // it without end.
                ExtractorMediaSource source = new ExtractorMediaSource.Factory(dataSourceFactory).setExtractorsFactory(extractors).setLoadErrorHandlingPolicy(loadPolicy).setContinueLoadingCheckIntervalBytes(ExtractorMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(uri);
                LoopingMediaSource wrappedSource = new LoopingMediaSource(source);
                player.prepare(wrappedSource);
                // An unset preference counts as true.
                if (getPrefs().getBoolean("pref_channel_auto_play", true)) {
                    player.setPlayWhenReady(true);
                } else {
                    // Without auto-play, the player is positioned 1 ms in and left paused until
                    // the play button or a preference change.
                    player.seekTo(1L);
                }
            }
        }

        ((ImageButton) findCachedView(R.id.play_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChannelView.this.player.setPlayWhenReady(true);
            }
        });
    }

    /**
     * Casts the lazy value, and the first call builds it.
     */
    private final SharedPreferences getPrefs() {
        return (SharedPreferences) prefs.getValue();
    }

    /**
     * Caches each child after its first lookup. An id that finds nothing stores null, so it is
     * searched again on every call.
     */
    public View findCachedView(int id) {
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
        PlayerView playerView = (PlayerView) findCachedView(R.id.player_view);
        // The player is unbound from its view before it is released.
        playerView.setPlayer(null);
        // The released object stays in the field but must not be used; setFeed swaps it out when
        // released is true.
        player.release();
        released = true;
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            // This reduces to "getPlayWhenReady() is false and auto-play is on": whenever that
            // holds, the first clause is already true.
            if ((!player.getPlayWhenReady() || player.getPlaybackState() != Player.STATE_READY) && !player.getPlayWhenReady() && getPrefs().getBoolean("pref_channel_auto_play", true)) {
                player.setPlayWhenReady(true);
            }
        } else if (player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
            player.setPlayWhenReady(false);
        }
    }
}
