package app.gallery.detail;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import c.f.b.b.a0;
import c.f.b.b.g0;
import c.f.b.b.h0;
import c.f.b.b.j;
import c.f.b.b.k;
import c.f.b.b.m0.e;
import c.f.b.b.p0.e0;
import c.f.b.b.p0.r_2;
import c.f.b.b.t0.o_2;
import c.f.b.b.t0.p_2;
import c.f.b.b.x;
import c.f.b.b.z;

import com.google.android.exoplayer2.ui.PlayerView;
import com.dalmetec.R;
import com.dalmetec.view.ProfileView;

import app.db.DatabaseHelper;
import app.feed.model.Feed;

import java.io.File;
import java.util.HashMap;

import unnamed.FragmentGalleryControlsListener;
import unnamed.FragmentItemClickListener;

/**
 * Plays the local video file named by the "path" argument and, once its stored feed is looked up,
 * wires the share and profile controls for it.
 */
public final class VideoFragment extends Fragment {
    public static final int INITIAL_INDEX;
    public PlayerView playerView;
    public k exoPlayer;
    public String path;
    public HashMap viewCache;

    static {
        INITIAL_INDEX = 0;
    }

    /**
     * Lookups are cached per id until onDestroyView clears the cache. Returns null while the
     * fragment has no view, and nothing is cached in that case.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery_video, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerView.setPlayer(null);
        exoPlayer.a();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are rebuilt with a new hierarchy, so cached views from the old one must not be
        // returned.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 3: the player is ready
        if (exoPlayer.e0() && exoPlayer.V() == 3) {
            exoPlayer.X(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without arguments or a "path" string, no player or controls are set up.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        String string = arguments.getString("path");
        if (string == null) {
            return;
        }
        path = string;
        playerView = (PlayerView) view.findViewById(R.id.player_view);
        // The built-in controller is off; the play_button below and its listener take its place.
        playerView.setUseController(false);

        g0 player = n.u.b.C(requireContext());
        exoPlayer = player;
        playerView.setPlayer(player);

        findCachedViewById(R.id.play_button).setOnClickListener(v -> {
            exoPlayer.s0(0L);
            exoPlayer.X(true);
        });
        // Only e changes the UI. The other callbacks pass straight to a0.
        exoPlayer.k0(new z.b() {
            @Override
            public void A(e0 trackGroups, c.f.b.b.r0.g trackSelections) {
                a0.i(this, trackGroups, trackSelections);
            }

            @Override
            public void D(boolean enabled) {
                a0.g(this, enabled);
            }

            @Override
            public void F(x parameters) {
                a0.b(this, parameters);
            }

            @Override
            public void c() {
                a0.f(this);
            }

            // The button shows whenever playWhenReady is false or the state is anything other than
            // 3.
            @Override
            public void e(boolean playWhenReady, int playbackState) {
                // Hide the play button while the video is playing
                findCachedViewById(R.id.play_button)
                        .setVisibility(playWhenReady && playbackState == 3 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void f(boolean loading) {
                a0.a(this, loading);
            }

            @Override
            public void g(int reason) {
                a0.d(this, reason);
            }

            @Override
            public void m(h0 timeline, Object manifest, int reason) {
                a0.h(this, timeline, manifest, reason);
            }

            @Override
            public void n(int mode) {
                a0.e(this, mode);
            }

            @Override
            public void o(j error) {
                a0.c(this, error);
            }
        });

        Uri uri = Uri.fromFile(new File(path));
        c.f.b.b.t0.j dataSource = new c.f.b.b.t0.j(uri, 0L, 0L, -1L, null, 0);
        p_2 extractor = new p_2();
        // A failure here is only printed, and the media source below is still built.
        try {
            extractor.P(dataSource);
        } catch (p_2.a exception) {
            exception.printStackTrace();
        }
        // The factory hands out this same extractor instance on every request.
        ExtractorSource sourceFactory = new ExtractorSource(extractor);
        o_2 errorPolicy = new o_2();
        e extractorsFactory = new e();
        // 1048576 is 1024 * 1024.
        r_2 mediaSource = new r_2(uri, sourceFactory, extractorsFactory, errorPolicy, null, 1048576, null, null);
        exoPlayer.b(mediaSource);
        exoPlayer.s0(0L);

        // An id of 0 marks "no stored feed". Every visibility choice below keys on feed.id != 0.
        DatabaseHelper.Companion companion = DatabaseHelper.Companion;
        Context context = requireContext();
        DatabaseHelper db = companion.getInstance(context);
        // Falls back to an empty feed when no feed is stored for the file
        db.getFeedByPath(path)
                .c(FeedMapper.INSTANCE)
                .f(new Feed(0, null, null, null, 0, null, null, null, null, null, 0L, 0L, null, false,
                        false, null, null, 131071))
                .k(o.c.z.j.a.b_3)
                .e(o.c.z.a.a.b.a())
                .i(new o.c.z.e.c_2() {
                    @Override
                    public void d(Object o1) {
                        Feed feed = (Feed) o1;
                        VideoFragment fragment = VideoFragment.this;
                        findCachedViewById(R.id.pannel_view)
                                .setOnClickListener(new FragmentGalleryControlsListener(0, fragment));

                        // The profile, copy, hashtag and caption views show only for a stored
                        // feed. The panel, share, instagram and twitter buttons are always wired.
                        findCachedViewById(R.id.profile_view)
                                .setVisibility(feed.id != 0 ? View.VISIBLE : View.GONE);
                        if (feed.id != 0) {
                            ((ProfileView) findCachedViewById(R.id.profile_view)).setBackgroundColorResource(
                                    "instagram".equals(feed.sns) ? R.color.instagram : R.color.twitter);
                            c.e.a.b.e(((ProfileView) findCachedViewById(R.id.profile_view)).getImageView())
                                    .l(feed.profilePic)
                                    .v(((ProfileView) findCachedViewById(R.id.profile_view)).getImageView());
                            findCachedViewById(R.id.profile_view)
                                    .setOnClickListener(new FragmentItemClickListener(0, fragment, feed));
                        }
                        findCachedViewById(R.id.share_button)
                                .setOnClickListener(new FragmentItemClickListener(1, fragment, feed));
                        findCachedViewById(R.id.instagram_button)
                                .setOnClickListener(new FragmentGalleryControlsListener(1, fragment));
                        findCachedViewById(R.id.twitter_button)
                                .setOnClickListener(new FragmentGalleryControlsListener(2, fragment));
                        findCachedViewById(R.id.copy_button)
                                .setVisibility(feed.id != 0 ? View.VISIBLE : View.GONE);
                        findCachedViewById(R.id.copy_button)
                                .setOnClickListener(new FragmentItemClickListener(2, fragment, feed));
                        findCachedViewById(R.id.hashtag_button)
                                .setVisibility(feed.id != 0 ? View.VISIBLE : View.GONE);
                        findCachedViewById(R.id.hashtag_button)
                                .setOnClickListener(new FragmentItemClickListener(3, fragment, feed));
                        findCachedViewById(R.id.caption_text)
                                .setVisibility(feed.id != 0 ? View.VISIBLE : View.GONE);
                        if (feed.id != 0) {
                            TextView captionText = (TextView) findCachedViewById(R.id.caption_text);
                            // Long captions scroll inside the TextView instead of growing it.
                            captionText.setMovementMethod(new ScrollingMovementMethod());
                            ((TextView) findCachedViewById(R.id.caption_text)).setText(feed.text);
                            findCachedViewById(R.id.collapse_button)
                                    .setOnClickListener(new CaptionCollapseListener(fragment));
                        }
                        // The controls become visible only after the lookup delivers a feed.
                        findCachedViewById(R.id.controls_layout).setVisibility(View.VISIBLE);
                    }
                }, o.c.z.f.b.a.e);
    }

    /**
     * Stays null until onViewCreated reads a non-null "path" argument.
     */
    public final String getPath() {
        return path;
    }
}
