/*
 * Shows one feed entry full-screen: a swipeable pager of its photos and videos under an overlay
 * holding the profile, caption, download and share buttons. onCreate reads a Feed parcelable from
 * the intent extra "item" and asks DatabaseHelper on an io thread whether it is already
 * downloaded. The main-thread callback then fills the count and extension labels, installs
 * FeedPagerAdapter and wires the buttons to the listener classes. The adapter builds an
 * ImageFragment or VideoFragment per item with a "src" argument, and each fragment calls
 * toggleControls on tap to fade the overlay. View lookups go through findCachedView, and an
 * interstitial ad is loaded once the feed is present and reloaded after each close.
 */
package com.dalmetec.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.db.DatabaseHelper;
import app.feed.detail.CollapseClickListener;
import app.feed.detail.DownloadClickListener;
import app.feed.detail.FeedDetailActionListener;
import app.feed.detail.PagerIndicatorListener;
import app.feed.detail.FeedDetailClickListener;
import app.feed.detail.ShareInstagramClickListener;
import app.feed.detail.ShareTwitterClickListener;
import app.feed.model.Feed;
import app.feed.model.FeedItem;
import app.theme.ThemeManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.exoplayer2.ui.PlayerView;
import com.dalmetec.R;
import com.dalmetec.view.ProfileView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FeedDetailActivity extends AppCompatActivity {
    /**
     * Set in onCreate only when the "item" extra is present, so it stays null otherwise; the
     * database callback and the listener classes read it after that point.
     */
    public Feed feed;
    /**
     * Filled from the database query result; true hides the download button once the callback
     * runs, and it is false before the query emits.
     */
    public boolean downloaded;
    public InterstitialAd interstitialAd;
    /**
     * Maps boxed view ids to Views; created on first use by findCachedView.
     */
    public HashMap viewCache;
    /**
     * Holds the default SharedPreferences behind a Lazy, so the lookup runs on first access rather
     * than while the constructor runs.
     */
    public final Lazy prefsLazy;

    public static final class FeedPagerAdapter extends FragmentPagerAdapter {
        public final List<FeedItem> items;
        public FeedPagerAdapter(FragmentManager manager, List<FeedItem> feedItems) {
            // Behavior 1 is FragmentPagerAdapter's resume-only-current mode: only the visible page
            // reaches RESUMED, so a VideoFragment swiped off screen receives onPause and stops
            // playing.
            super(manager, 1);
            items = feedItems;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        /**
         * Only the types "photo" and "gif" get an ImageFragment; every other value, including
         * "animated_gif" and null, gets a VideoFragment, so an item typed "animated_gif" plays
         * through ExoPlayer.
         */
        @Override
        public Fragment getItem(int position) {
            FeedItem item = this.items.get(position);
            String src = item.path;
            // prefer the local path, fall back to the remote source
            if (src != null && src.length() != 0) {
                src = item.path;
            } else {
                src = item.src;
            }
            // "src" is the only argument either fragment reads, holding a local path or a remote
            // URL.
            Bundle args = new Bundle();
            args.putString("src", src);
            Fragment fragment;
            if (!"photo".equals(item.type) && !"gif".equals(item.type)) {
                fragment = new VideoFragment();
            } else {
                fragment = new ImageFragment();
            }
            fragment.setArguments(args);
            return fragment;
        }
    }


    public static final class ImageFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The whole page is a bare ImageView built in code, with no layout resource.
            return new ImageView(container != null ? container.getContext() : null);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {

            Bundle args = getArguments();
            String src = args != null ? args.getString("src") : null;

            // The cast assumes the hosting activity is FeedDetailActivity, as it is when this
            // pager creates the fragment.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    ((FeedDetailActivity) ImageFragment.this.requireActivity()).toggleControls();
                }
            });

            // Glide accepts both a URL and a file path as a String and ties the request to this
            // view, so it is cancelled when the view goes away.
            Glide.with(view).load(src).into((ImageView) view);
        }
    }


    /**
     * Both fields are set only when onViewCreated finds a non-null "src"; onDestroy and onPause
     * read them without a check, so they rely on that.
     */
    public static final class VideoFragment extends Fragment {
        public ExoPlayer exoPlayer;
        public PlayerView playerView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_feed_video, container, false);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            PlayerView playerView = this.playerView;
            // The view lets go of the player before the player is released.
            playerView.setPlayer(null);
            ExoPlayer player = this.exoPlayer;
            // After release the player can't be prepared again; a new view gets a new player in
            // onViewCreated.
            player.release();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }

        @Override
        public void onPause() {
            super.onPause();

            ExoPlayer player = this.exoPlayer;
            // pause only while actually playing
            if (player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
                // Pausing also fires onPlayerStateChanged with playWhenReady false, so the play
                // button becomes visible again.
                player.setPlayWhenReady(false);
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            Bundle args = getArguments();
            if (args != null) {
                String src = args.getString("src");
                if (src != null) {
                    View found = view.findViewById(R.id.player_view);
                    this.playerView = (PlayerView) found;
                    PlayerView playerView = this.playerView;
                    // The built-in controller is turned off; playback starts only from
                    // play_button, and taps on pannel_view toggle the activity overlay.
                    playerView.setUseController(false);

                    // One player per created view; it is assigned to the field before any listener
                    // can read it.
                    SimpleExoPlayer newPlayer = ExoPlayerFactory.newSimpleInstance(requireContext());
                    this.exoPlayer = newPlayer;
                    playerView.setPlayer(newPlayer);
                    final ImageButton playButton = (ImageButton) view.findViewById(R.id.play_button);
                    View panelView = view.findViewById(R.id.pannel_view);
                    panelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View clicked) {
                            ((FeedDetailActivity) VideoFragment.this.requireActivity()).toggleControls();
                        }
                    });
                    // The play button always restarts from position 0 instead of resuming where
                    // onPause stopped.
                    playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View clicked) {
                            VideoFragment.this.exoPlayer.seekTo(0L);
                            VideoFragment.this.exoPlayer.setPlayWhenReady(true);
                        }
                    });
                    ExoPlayer player = this.exoPlayer;
                    // hide the play button while playback is running
                    player.addListener(new Player.EventListener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            int visibility;
                            // Hides the play button (GONE) under the condition onPause checks, and
                            // shows it (VISIBLE) otherwise.
                            if (playWhenReady && playbackState == Player.STATE_READY) {
                                visibility = View.GONE;
                            } else {
                                visibility = View.VISIBLE;
                            }
                            playButton.setVisibility(visibility);
                        }
                    });
                    // Exactly one branch assigns mediaSource, so prepare never receives the
                    // initial null.
                    ExtractorMediaSource mediaSource = null;
                    if (URLUtil.isValidUrl(src)) {
                        // network stream
                        DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory(Util.getUserAgent(getContext(), "DalmeTec"));
                        DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                        Uri uri = Uri.parse(src);
                        mediaSource = new ExtractorMediaSource.Factory(factory).setExtractorsFactory(new DefaultExtractorsFactory()).setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(ExtractorMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(uri);
                    } else {
                        // local file
                        Uri fileUri = Uri.fromFile(new File(src));
                        // Position 0 with length -1 (unset) asks for the whole file from its
                        // start; key null and flags 0 add no options.
                        DataSpec dataSpec = new DataSpec(fileUri, 0L, 0L, -1L, null, 0);
                        final FileDataSource dataSource = new FileDataSource();
                        try {
                            dataSource.open(dataSpec);
                        } catch (FileDataSource.FileDataSourceException ex) {
                            // If the file can't be opened the exception is only printed, and the
                            // player is still prepared with this source below.
                            ex.printStackTrace();
                        }
                        // Each createDataSource call returns the one FileDataSource built above
                        // rather than a new instance.
                        DataSource.Factory factory = new DataSource.Factory() {
                            @Override
                            public DataSource createDataSource() {
                                return dataSource;
                            }
                        };
                        DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                        mediaSource = new ExtractorMediaSource.Factory(factory).setExtractorsFactory(extractorsFactory).setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(ExtractorMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(fileUri);
                    }
                    // ExoPlayer's playWhenReady starts out false, so after preparing and seeking
                    // to the start the video waits on its first frame until the play button is
                    // tapped.
                    player.prepare(mediaSource);
                    player.seekTo(0L);
                    return;
                }
            }
        }
    }

    public FeedDetailActivity() {
        // lazily resolves the default shared preferences
        final class PreferencesProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {

            PreferencesProvider() {
                // The 0 passed to the Kotlin Lambda base is its arity, matching Function0's zero
                // parameters.
                super(0);
            }

            @Override
            public SharedPreferences invoke() {
                return PreferenceManager.getDefaultSharedPreferences(FeedDetailActivity.this);
            }
        }

        PreferencesProvider provider = new PreferencesProvider();
        // LazyKt.lazy uses synchronized mode by default, so invoke runs at most once and every
        // later read returns the same instance.
        prefsLazy = LazyKt.lazy(provider);

    }

    /**
     * Memoizes findViewById per id; entries are never removed, so they stay valid only while the
     * content view set in onCreate stays in place.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A null result is stored too, but get then returns null again, so an id missing from the
        // layout is looked up anew on every call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Static accessor for the feed field; returns null if onCreate found no "item" extra.
     */
    public static final Feed getFeed(FeedDetailActivity activity) {
        return activity.feed;
    }

    /**
     * Static accessor for the ad; the AdListener below uses it to reach the same instance when
     * reloading.
     */
    public static final InterstitialAd getInterstitialAd(FeedDetailActivity activity) {
        return activity.interstitialAd;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_feed_detail);
        // Runs after setContentView, so the layout is already inflated when the theme is applied.
        ThemeManager.getInstance().applyThemeToActivity(this);

        // Without an "item" extra, the method sets and themes the layout, but feed stays null and
        // no listeners or ads are set up.
        Feed feed = (Feed) getIntent().getParcelableExtra("item");
        if (feed != null) {
            this.feed = feed;
            ((ImageButton) findCachedView(R.id.back_button)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FeedDetailActivity.this.onBackPressed();
                }
            });

            // The query runs on the io scheduler and its result is delivered on the main thread;
            // all pager, label and button setup waits inside this callback, so those views stay
            // unset until the query emits.
            DatabaseHelper.Companion.getInstance(this).isFeedDownloaded(this.feed).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {

                @Override
                public void accept(Boolean value) {
                    FeedDetailActivity activity = FeedDetailActivity.this;
                    activity.downloaded = value.booleanValue();

                    TextView countText = (TextView) FeedDetailActivity.this.findCachedView(R.id.count_text);
                    String pattern = "%d/%d";

                    // The label always starts at the first page; with three items it reads "1/3".
                    Object[] args = {Integer.valueOf(1), Integer.valueOf(FeedDetailActivity.this.feed.feedItems.size())};

                    String countLabel = String.format(pattern, Arrays.copyOf(args, args.length));

                    countText.setText(countLabel);

                    FeedItem feedItem;

                    ArrayList<FeedItem> feedItems = FeedDetailActivity.this.feed.feedItems;

                    if (feedItems != null) {
                        feedItem = CollectionsKt.firstOrNull(feedItems);
                    } else {
                        feedItem = null;
                    }

                    if (feedItem != null) {
                        // An "animated_gif" item is labelled "GIF" directly; any other type takes
                        // its label from the extension of its path or src.
                        if ("animated_gif".equals(feedItem.type)) {
                            TextView extText = (TextView) FeedDetailActivity.this.findCachedView(R.id.ext_text);
                            extText.setText("GIF");

                        } else {
                            String path = feedItem.path;
                            String source;
                            if (path != null && path.length() != 0) {
                                source = feedItem.path;
                            } else {
                                source = feedItem.src;
                            }
                            TextView extText = (TextView) FeedDetailActivity.this.findCachedView(R.id.ext_text);
                            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(source);
                            Locale locale = Locale.getDefault();
                            String extLabel = fileExtension.toUpperCase(locale);
                            extText.setText(extLabel);
                        }
                    }
                    ((ViewPager) FeedDetailActivity.this.findCachedView(R.id.pager)).addOnPageChangeListener(new PagerIndicatorListener(FeedDetailActivity.this));

                    ViewPager pager = (ViewPager) FeedDetailActivity.this.findCachedView(R.id.pager);
                    FragmentManager fragmentManager = FeedDetailActivity.this.getSupportFragmentManager();
                    // The adapter receives the feed's own list, so its page count equals the total
                    // shown in the count label.
                    pager.setAdapter(new FeedPagerAdapter(fragmentManager, FeedDetailActivity.this.feed.feedItems));

                    boolean notDownloaded = !FeedDetailActivity.this.downloaded;
                    ImageButton downloadButton = (ImageButton) FeedDetailActivity.this.findCachedView(R.id.download_button);
                    int visibility;
                    // Example: downloaded true makes notDownloaded false, so this branch picks
                    // GONE and the button is hidden; a feed not yet saved keeps it VISIBLE.
                    if (!notDownloaded) {
                        visibility = View.GONE;
                    } else {
                        visibility = View.VISIBLE;
                    }

                    downloadButton.setVisibility(visibility);


                    ((ImageButton) FeedDetailActivity.this.findCachedView(R.id.download_button)).setOnClickListener(new DownloadClickListener(FeedDetailActivity.this));

                    ProfileView profileView;

                    int profileColorResource;

                    // Only the exact value "instagram" selects the Instagram color; any other sns
                    // value, including null, gets the Twitter color.
                    if ("instagram".equals(FeedDetailActivity.this.feed.sns)) {

                        profileView = (ProfileView) FeedDetailActivity.this.findCachedView(R.id.profile_view);
                        profileColorResource = R.color.instagram;
                    } else {

                        profileView = (ProfileView) FeedDetailActivity.this.findCachedView(R.id.profile_view);
                        profileColorResource = R.color.twitter;
                    }

                    profileView.setBackgroundColorResource(profileColorResource);
                    // The profile picture is loaded into the ProfileView's inner ImageView, with
                    // the request tied to that view.
                    RequestManager requestManager = Glide.with(((ProfileView) FeedDetailActivity.this.findCachedView(R.id.profile_view)).getImageView());

                    requestManager.load(FeedDetailActivity.this.feed.profilePic).into(((ProfileView) FeedDetailActivity.this.findCachedView(R.id.profile_view)).getImageView());

                    ((ProfileView) FeedDetailActivity.this.findCachedView(R.id.profile_view)).setOnClickListener(new FeedDetailActionListener(0, FeedDetailActivity.this));

                    ImageButton shareButton = (ImageButton) FeedDetailActivity.this.findCachedView(R.id.share_button);
                    shareButton.setOnClickListener(new FeedDetailClickListener(FeedDetailActivity.this));
                    ((ImageButton) FeedDetailActivity.this.findCachedView(R.id.instagram_button)).setOnClickListener(new ShareInstagramClickListener(FeedDetailActivity.this));
                    ((ImageButton) FeedDetailActivity.this.findCachedView(R.id.twitter_button)).setOnClickListener(new ShareTwitterClickListener(FeedDetailActivity.this));
                    ((ImageButton) FeedDetailActivity.this.findCachedView(R.id.copy_button)).setOnClickListener(new FeedDetailActionListener(1, FeedDetailActivity.this));
                    ((ImageButton) FeedDetailActivity.this.findCachedView(R.id.hashtag_button)).setOnClickListener(new FeedDetailActionListener(2, FeedDetailActivity.this));
                    TextView captionText = (TextView) FeedDetailActivity.this.findCachedView(R.id.caption_text);
                    // ScrollingMovementMethod lets a long caption scroll inside its own TextView
                    // without a ScrollView.
                    captionText.setMovementMethod(new ScrollingMovementMethod());
                    captionText.setText(FeedDetailActivity.this.feed.text);
                    ((Button) FeedDetailActivity.this.findCachedView(R.id.collapse_button)).setOnClickListener(new CollapseClickListener(FeedDetailActivity.this));
                }

            }, Functions.ON_ERROR_MISSING);

            // The ad is set up right after subscribing, without waiting for the database result,
            // and only when a feed was found.
            InterstitialAd ad = new InterstitialAd(this);
            this.interstitialAd = ad;
            ad.setAdUnitId(getString(R.string.interstitialad_id));
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            // The first request starts before the listener is set; the listener only matters for
            // later closes.
            ad.loadAd(requestBuilder.build());
            // reload the next interstitial once the current one is done
            ad.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    // Each close loads a fresh request into the same InterstitialAd instance so
                    // the next one is ready.
                    InterstitialAd interstitial = getInterstitialAd(FeedDetailActivity.this);
                    AdRequest.Builder nextRequestBuilder = new AdRequest.Builder();
                    interstitial.loadAd(nextRequestBuilder.build());
                }
            });
            return;
        }

    }

    public final void toggleControls() {
        // isShown is true only when the layout and all its ancestors are VISIBLE, which picks
        // between fading out and fading in.
        RelativeLayout controlsLayout = (RelativeLayout) findCachedView(R.id.controls_layout);
        boolean shown = controlsLayout.isShown();
        ViewPropertyAnimator animator = ((RelativeLayout) findCachedView(R.id.controls_layout)).animate();
        if (shown) {
            // Fading out ends in INVISIBLE rather than GONE, so the overlay keeps its layout space
            // and nothing beneath it shifts.
            animator.alpha(0.0f).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    ((RelativeLayout) findCachedView(R.id.controls_layout)).setVisibility(View.INVISIBLE);
                }
            });
        } else {
            // Visibility is set at the start so the fade-in is actually drawn while alpha rises
            // from its current value to 1, and set again at the end.
            animator.alpha(1.0f).withStartAction(new Runnable() {
                @Override
                public final void run() {
                    ((RelativeLayout) findCachedView(R.id.controls_layout)).setVisibility(View.VISIBLE);
                }
            }).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    ((RelativeLayout) findCachedView(R.id.controls_layout)).setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
