/*
 * Plays one local video file, named by the "path" argument, in an ExoPlayer, and fills a side
 * panel from the feed stored for that path. onViewCreated builds the player and its media source,
 * then loads the feed on the io scheduler and binds the profile, share, copy, hashtag and caption
 * controls on the main thread. onPause pauses playback. onDestroyView disposes the feed lookup,
 * detaches and releases the player, and clears the view cache. Views are looked up through
 * findCachedViewById, which remembers each view by id until the view is destroyed.
 */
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

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.FileDataSource;

import com.google.android.exoplayer2.ui.PlayerView;
import com.dalmetec.R;
import com.dalmetec.view.ProfileView;

import app.db.DatabaseHelper;
import app.feed.model.Feed;

import java.io.File;
import java.util.HashMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class VideoFragment extends Fragment {
    public static final int INITIAL_INDEX;
    public PlayerView playerView;
    public ExoPlayer exoPlayer;
    public String path;
    /**
     * Maps layout ids to views. It is created on first lookup and cleared in onDestroyView, so ids
     * never return views from an earlier layout.
     */
    public HashMap viewCache;
    /** The feed lookup made in onViewCreated, disposed in onDestroyView. */
    public Disposable disposable;

    static {
        INITIAL_INDEX = 0;
    }

    public View findCachedView(int id) {
        return findCachedViewById(id);
    }

    /**
     * On a cache hit the stored view is returned. On a miss the id is searched under getView and
     * the result is stored. When the fragment has no view, null is returned and nothing is cached.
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_gallery_video, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerView.setPlayer(null);
        exoPlayer.release();
    }

    @Override
    public void onDestroyView() {
        // Disposing first stops a pending feed lookup from binding into views that are being
        // destroyed.
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
        // The player made in onViewCreated goes with its view; a recreated view makes a new one.
        playerView.setPlayer(null);
        exoPlayer.release();
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a player that is set to play and ready is paused. Within this fragment, only the
        // play button sets it playing again.
        if (exoPlayer.getPlayWhenReady() && exoPlayer.getPlaybackState() == Player.STATE_READY) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        String pathArg = arguments.getString("path");
        if (pathArg == null) {
            return;
        }
        path = pathArg;
        playerView = (PlayerView) view.findViewById(R.id.player_view);
        // The built-in controller is off; playback is started only by the play button below.
        playerView.setUseController(false);

        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(requireContext());
        exoPlayer = player;
        playerView.setPlayer(player);

        // Each press restarts the video from its beginning, not from where it stopped.
        findCachedViewById(R.id.play_button).setOnClickListener(v -> {
            exoPlayer.seekTo(0L);
            exoPlayer.setPlayWhenReady(true);
        });
        // Only onPlayerStateChanged changes the UI.
        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Hide the play button while the video is playing
                findCachedViewById(R.id.play_button)
                        .setVisibility(playWhenReady && playbackState == Player.STATE_READY ? View.GONE : View.VISIBLE);
            }
        });

        Uri uri = Uri.fromFile(new File(path));
        // Starts at position 0 with length -1, which ExoPlayer treats as unknown, so the spec
        // covers the whole file.
        DataSpec dataSpec = new DataSpec(uri, 0L, 0L, -1L, null, 0);
        FileDataSource dataSource = new FileDataSource();
        try {
            // If opening fails, the stack trace is printed and setup still continues with the
            // unopened source.
            dataSource.open(dataSpec);
        } catch (FileDataSource.FileDataSourceException exception) {
            exception.printStackTrace();
        }
        // The factory hands this same, already-opened source to the media source every time one is
        // asked for.
        ExtractorSource sourceFactory = new ExtractorSource(dataSource);
        DefaultLoadErrorHandlingPolicy errorPolicy = new DefaultLoadErrorHandlingPolicy();
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(sourceFactory).setExtractorsFactory(extractorsFactory).setLoadErrorHandlingPolicy(errorPolicy).setContinueLoadingCheckIntervalBytes(ExtractorMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(uri);
        exoPlayer.prepare(mediaSource);
        // playWhenReady is not set here, so the player waits at position 0 until the play button
        // is pressed.
        exoPlayer.seekTo(0L);

        DatabaseHelper.Companion companion = DatabaseHelper.Companion;
        Context context = requireContext();
        DatabaseHelper db = companion.getInstance(context);
        // Falls back to an empty feed when no feed is stored for the file
        disposable = db.getFeedByPath(path)
                .flatMap(FeedMapper.INSTANCE)
                .onErrorReturnItem(new Feed(0, null, null, null, 0, null, null, null, null, null, 0L, 0L, null, false,
                        false, null, null, 131071))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Feed>() {
                    @Override
                    public void accept(Feed feed) {
                        VideoFragment fragment = VideoFragment.this;
                        findCachedViewById(R.id.pannel_view)
                                .setOnClickListener(new VideoControlsListener(0, fragment));

                        // An id of 0 marks a feed with no stored entry. For it, the profile, copy,
                        // hashtag and caption controls are hidden, while share and the two network
                        // buttons still get listeners.
                        findCachedViewById(R.id.profile_view)
                                .setVisibility(feed.id != 0 ? View.VISIBLE : View.GONE);
                        if (feed.id != 0) {
                            ((ProfileView) findCachedViewById(R.id.profile_view)).setBackgroundColorResource(
                                    "instagram".equals(feed.sns) ? R.color.instagram : R.color.twitter);
                            Glide.with(((ProfileView) findCachedViewById(R.id.profile_view)).getImageView())
                                    .load(feed.profilePic)
                                    .into(((ProfileView) findCachedViewById(R.id.profile_view)).getImageView());
                            findCachedViewById(R.id.profile_view)
                                    .setOnClickListener(new VideoDetailClickListener(0, fragment, feed));
                        }
                        findCachedViewById(R.id.share_button)
                                .setOnClickListener(new VideoDetailClickListener(1, fragment, feed));
                        findCachedViewById(R.id.instagram_button)
                                .setOnClickListener(new VideoControlsListener(1, fragment));
                        findCachedViewById(R.id.twitter_button)
                                .setOnClickListener(new VideoControlsListener(2, fragment));
                        findCachedViewById(R.id.copy_button)
                                .setVisibility(feed.id != 0 ? View.VISIBLE : View.GONE);
                        findCachedViewById(R.id.copy_button)
                                .setOnClickListener(new VideoDetailClickListener(2, fragment, feed));
                        findCachedViewById(R.id.hashtag_button)
                                .setVisibility(feed.id != 0 ? View.VISIBLE : View.GONE);
                        findCachedViewById(R.id.hashtag_button)
                                .setOnClickListener(new VideoDetailClickListener(3, fragment, feed));
                        findCachedViewById(R.id.caption_text)
                                .setVisibility(feed.id != 0 ? View.VISIBLE : View.GONE);
                        if (feed.id != 0) {
                            TextView captionText = (TextView) findCachedViewById(R.id.caption_text);
                            // The movement method makes a long caption scroll inside its own
                            // bounds.
                            captionText.setMovementMethod(new ScrollingMovementMethod());
                            ((TextView) findCachedViewById(R.id.caption_text)).setText(feed.text);
                            findCachedViewById(R.id.collapse_button)
                                    .setOnClickListener(new CollapseToggleListener(fragment));
                        }
                        // The controls appear only after the lookup emits, which includes the
                        // fallback feed.
                        findCachedViewById(R.id.controls_layout).setVisibility(View.VISIBLE);
                    }
                }, Functions.ON_ERROR_MISSING);
    }

    /**
     * Null until onViewCreated finds a "path" argument.
     */
    public final String getPath() {
        return path;
    }
}
