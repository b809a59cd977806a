package com.dalmetec.activity;

import android.content.Context;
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
import app.feed.detail.PagerIndicatorListener;
import app.feed.detail.ShareClickListener;
import app.feed.detail.ShareInstagramClickListener;
import app.feed.detail.ShareTwitterClickListener;
import app.feed.model.Feed;
import app.feed.model.FeedItem;
import app.theme.ThemeManager;

import c.f.b.b.a0;
import c.f.b.b.g0;
import c.f.b.b.h0;
import c.f.b.b.p0.e0;
import c.f.b.b.t0.j;
import c.f.b.b.t0.n_2;
import c.f.b.b.t0.o_2;
import c.f.b.b.t0.p_2;
import c.f.b.b.u0.b0;
import c.f.b.b.x;
import c.f.b.b.z;
import c.f.b.c.a.e;
import c.f.b.c.a.k;

import com.google.android.exoplayer2.ui.PlayerView;
import com.dalmetec.R;
import com.dalmetec.view.ProfileView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import listeners.FeedDetailClickListener;
import n.b.c.h;
import n.n.b.r_2;
import n.n.b.y;

/**
 * Every view wiring step runs only after the download check in onCreate returns, so the buttons do
 * nothing until then.
 */
public final class FeedDetailActivity extends h {
    public Feed feed;
    public boolean downloaded;
    public k interstitialAd;
    public HashMap _$_findViewCache;
    public final q.c_2 preferences$delegate;

    /**
     * Holds the list reference it is given, so the page count follows that list's current size.
     */
    public static final class FeedPagerAdapter extends y {
        public final List<FeedItem> items;
        public FeedPagerAdapter(r_2 manager, List<FeedItem> feedItems) {
            super(manager, 1);
            items = feedItems;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Fragment a(int position) {
            // Items with an empty path use the source too, not just items with a null path.
            FeedItem item = this.items.get(position);
            String src = item.path;
            // prefer the local path, fall back to the remote source
            if (src != null && src.length() != 0) {
                src = item.path;
            } else {
                src = item.source;
            }
            Bundle args = new Bundle();
            args.putString("src", src);
            Object fragment;
            // Only "photo" and "gif" get an ImageFragment; any other type, including
            // "animated_gif" or null, gets a VideoFragment.
            if (!"photo".equals(item.type) && !"gif".equals(item.type)) {
                fragment = new VideoFragment();
            } else {
                fragment = new ImageFragment();
            }
            ((Fragment) fragment).s0(args);
            return (Fragment) fragment;
        }
    }


    /**
     * Fills the whole page with one ImageView; the host must be a FeedDetailActivity or the tap
     * handler's cast fails.
     */
    public static final class ImageFragment extends Fragment {

        @Override
        public View N(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new ImageView(container != null ? container.getContext() : null);
        }

        @Override
        public void P() {
            F = true;
        }

        @Override
        public void h0(View view, Bundle savedInstanceState) {

            Bundle args = this.h_2;
            String string = args != null ? args.getString("src") : null;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    ((FeedDetailActivity) ImageFragment.this.n0()).toggleControls();
                }
            });

            // A missing "src" argument passes null here rather than returning early.
            c.e.a.b.e(view).l(string).v((ImageView) view);
        }
    }


    /**
     * Both fields are set only when h0 finds a non-null "src"; O and Y read them without a check,
     * so they rely on that.
     */
    public static final class VideoFragment extends Fragment {
        public c.f.b.b.k exoPlayer;
        public PlayerView playerView;

        @Override
        public View N(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_feed_video, container, false);
        }

        @Override
        public void O() {
            F = true;

            PlayerView playerView = this.playerView;
            // The view lets go of the player before a() is called on the player.
            playerView.setPlayer(null);
            c.f.b.b.k player = this.exoPlayer;
            player.a();
        }

        @Override
        public void P() {
            F = true;
        }

        @Override
        public void Y() {
            F = true;

            c.f.b.b.k player = this.exoPlayer;
            // pause only while actually playing
            if (player.e0() && player.V() == 3) {
                player.X(false);
            }
        }

        @Override
        public void h0(View view, Bundle savedInstanceState) {
            // With no arguments or no "src", no player is built and the method returns without
            // creating anything.
            Bundle args = this.h_2;
            if (args != null) {
                String string = args.getString("src");
                if (string != null) {
                    View findViewById = view.findViewById(R.id.player_view);
                    this.playerView = (PlayerView) findViewById;
                    PlayerView playerView = this.playerView;
                    playerView.setUseController(false);

                    g0 simpleInstance = n.u.b.C(o0());
                    this.exoPlayer = simpleInstance;
                    PlayerView playerView2 = this.playerView;
                    playerView2.setPlayer(simpleInstance);
                    final ImageButton playButton = (ImageButton) view.findViewById(R.id.play_button);
                    View panelView = view.findViewById(R.id.pannel_view);
                    panelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View clicked) {
                            ((FeedDetailActivity) VideoFragment.this.n0()).toggleControls();
                        }
                    });
                    playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View clicked) {
                            VideoFragment.this.exoPlayer.s0(0L);
                            VideoFragment.this.exoPlayer.X(true);
                        }
                    });
                    c.f.b.b.k player = this.exoPlayer;
                    // hide the play button while playback is running
                    player.k0(new z.b() {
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

                        @Override
                        public void e(boolean playWhenReady, int playbackState) {
                            int visibility;
                            // Hides the play button (GONE) under the same condition Y checks, and
                            // shows it (VISIBLE) otherwise.
                            if (playWhenReady && playbackState == 3) {
                                visibility = 8;
                            } else {
                                visibility = 0;
                            }
                            playButton.setVisibility(visibility);
                        }

                        @Override
                        public void f(boolean isLoading) {
                            a0.a(this, isLoading);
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
                        public void n(int repeatMode) {
                            a0.e(this, repeatMode);
                        }

                        @Override
                        public void o(c.f.b.b.j error) {
                            a0.c(this, error);
                        }
                    });
                    c.f.b.b.p0.r_2 mediaSource = null;
                    // Only a string with a recognised URL scheme goes to the network; a bare path
                    // such as a file under local storage falls to the file branch.
                    if (URLUtil.isValidUrl(string)) {
                        // network stream
                        n_2 factory = new n_2(b0.o(j(), "DalmeTec"));
                        o_2 extractorsFactory = new o_2();
                        Uri parse = Uri.parse(string);
                        mediaSource = new c.f.b.b.p0.r_2(parse, factory, new c.f.b.b.m0.e(), extractorsFactory, null, 1048576, null, null);
                    } else {
                        // local file
                        Uri fileUri = Uri.fromFile(new File(string));
                        j dataSpec = new j(fileUri, 0L, 0L, -1L, null, 0);
                        // The source is opened here, once, before playback is set up.
                        final p_2 dataSource = new p_2();
                        try {
                            dataSource.P(dataSpec);
                        } catch (p_2.a ex) {
                            // If opening fails, only the stack trace is printed and the media
                            // source is still built on the unopened source.
                            ex.printStackTrace();
                        }
                        // The factory hands back the same instance on every call, so every read
                        // shares the one source opened above.
                        c.f.b.b.t0.h.a factory = new c.f.b.b.t0.h.a() {
                            @Override
                            public c.f.b.b.t0.h a() {
                                return dataSource;
                            }
                        };
                        o_2 extractorsFactory2 = new o_2();
                        c.f.b.b.m0.e defaultExtractors = new c.f.b.b.m0.e();
                        mediaSource = new c.f.b.b.p0.r_2(fileUri, factory, defaultExtractors, extractorsFactory2, null, 1048576, null, null);
                    }
                    c.f.b.b.k player2 = this.exoPlayer;
                    player2.b(mediaSource);
                    c.f.b.b.k player3 = this.exoPlayer;
                    player3.s0(0L);
                    return;
                }
            }
        }
    }

    /**
     * The preferences provider uses this activity as its context when invoked.
     */
    public FeedDetailActivity() {
        // lazily resolves the default shared preferences
        final class PreferencesProvider extends q.m.c.h implements q.m.b.a<SharedPreferences> {

            PreferencesProvider() {
                super(0);
            }

            @Override
            public SharedPreferences invoke() {
                return n.u.a.a(FeedDetailActivity.this);
            }
        }

        PreferencesProvider provider = new PreferencesProvider();
        preferences$delegate = o.c.z.i.a.l(provider);

    }

    /**
     * A lookup that returns null stores null, so that id is searched again on the next call. Views
     * found earlier stay cached even if the layout is replaced.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View findViewById = (View) this._$_findViewCache.get(id);
        if (findViewById == null) {
            findViewById = findViewById(id);
            this._$_findViewCache.put(id, findViewById);
        }
        return findViewById;
    }

    public static final Feed getFeed$app_release(FeedDetailActivity activity) {
        return activity.feed;
    }

    public static final k getInterstitialAd$app_release(FeedDetailActivity activity) {
        return activity.interstitialAd;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView((int) R.layout.activity_feed_detail);
        ThemeManager.getBus().register(this);

        // Without an "item" extra, the method sets the layout and registers with the bus, but feed
        // stays null and no listeners or ads are set up.
        Feed feed = (Feed) getIntent().getParcelableExtra("item");
        if (feed != null) {
            this.feed = feed;
            ((ImageButton) _$_findCachedViewById(R.id.back_button)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FeedDetailActivity.this.g_3.a();
                }
            });

            // The downloaded flag and the whole screen are filled in the result callback, not
            // inline.
            DatabaseHelper.Companion.getInstance((Context) this).isFeedDownloaded(this.feed).k(o.c.z.j.a.b_3).e(o.c.z.a.a.b.a()).i(new o.c.z.e.c_2() {

                @Override
                public void d(Object obj) {
                    Boolean bool = (Boolean) obj;
                    FeedDetailActivity activity = FeedDetailActivity.this;
                    activity.downloaded = bool.booleanValue();

                    TextView count_text = (TextView) FeedDetailActivity.this._$_findCachedViewById(R.id.count_text);
                    String str = "%d/%d";

                    // The counter starts at the first page. For example, three items give "1/3";
                    // PagerIndicatorListener is attached below for later pages.
                    Object[] args = {Integer.valueOf(1), Integer.valueOf(FeedDetailActivity.this.feed.feedItems.size())};

                    String format = String.format(str, Arrays.copyOf(args, args.length));

                    count_text.setText(format);

                    FeedItem feedItem;

                    ArrayList<FeedItem> arrayList = FeedDetailActivity.this.feed.feedItems;

                    if (arrayList != null) {
                        feedItem = (FeedItem) q.j.c_2.b(arrayList);
                    } else {
                        feedItem = null;
                    }

                    if (feedItem != null) {
                        // An "animated_gif" item is labelled "GIF" even though the pager plays it
                        // in a VideoFragment.
                        if ("animated_gif".equals(feedItem.type)) {
                            TextView ext_text = (TextView) FeedDetailActivity.this._$_findCachedViewById(R.id.ext_text);
                            ext_text.setText("GIF");

                        } else {
                            String path = feedItem.path;
                            String source;
                            // Uses the same path-or-source rule as the pager, so the label matches
                            // the file that is shown.
                            if (path != null && path.length() != 0) {
                                source = feedItem.path;
                            } else {
                                source = feedItem.source;
                            }
                            TextView ext_text2 = (TextView) FeedDetailActivity.this._$_findCachedViewById(R.id.ext_text);
                            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(source);
                            Locale locale = Locale.getDefault();
                            String upperCase = fileExtension.toUpperCase(locale);
                            ext_text2.setText(upperCase);
                        }
                    }
                    ((ViewPager) FeedDetailActivity.this._$_findCachedViewById(R.id.pager)).addOnPageChangeListener(new PagerIndicatorListener(FeedDetailActivity.this));

                    ViewPager pager = (ViewPager) FeedDetailActivity.this._$_findCachedViewById(R.id.pager);
                    r_2 fragmentManager = FeedDetailActivity.this.m();
                    pager.setAdapter(new FeedPagerAdapter(fragmentManager, FeedDetailActivity.this.feed.feedItems));

                    boolean notDownloaded = !FeedDetailActivity.this.downloaded;
                    ImageButton download_button = (ImageButton) FeedDetailActivity.this._$_findCachedViewById(R.id.download_button);
                    int visibility;
                    // A downloaded feed hides the download button (GONE); otherwise it is visible.
                    if (!notDownloaded) {
                        visibility = 8;
                    } else {
                        visibility = 0;
                    }

                    download_button.setVisibility(visibility);


                    ((ImageButton) FeedDetailActivity.this._$_findCachedViewById(R.id.download_button)).setOnClickListener(new DownloadClickListener(FeedDetailActivity.this));

                    ProfileView profile_view;

                    int profileColorResource;

                    // Any sns other than "instagram", including null, gets the twitter colour.
                    if ("instagram".equals(FeedDetailActivity.this.feed.sns)) {

                        profile_view = (ProfileView) FeedDetailActivity.this._$_findCachedViewById(R.id.profile_view);
                        profileColorResource = R.color.instagram;
                    } else {

                        profile_view = (ProfileView) FeedDetailActivity.this._$_findCachedViewById(R.id.profile_view);
                        profileColorResource = R.color.twitter;
                    }

                    profile_view.setBackgroundColorResource(profileColorResource);
                    c.e.a.h requestManager = c.e.a.b.e(((ProfileView) FeedDetailActivity.this._$_findCachedViewById(R.id.profile_view)).getImageView());

                    requestManager.l(FeedDetailActivity.this.feed.profilePic).v(((ProfileView) FeedDetailActivity.this._$_findCachedViewById(R.id.profile_view)).getImageView());

                    ((ProfileView) FeedDetailActivity.this._$_findCachedViewById(R.id.profile_view)).setOnClickListener(new FeedDetailClickListener(0, FeedDetailActivity.this));

                    ImageButton share_button = (ImageButton) FeedDetailActivity.this._$_findCachedViewById(R.id.share_button);
                    share_button.setOnClickListener(new ShareClickListener(FeedDetailActivity.this));
                    ((ImageButton) FeedDetailActivity.this._$_findCachedViewById(R.id.instagram_button)).setOnClickListener(new ShareInstagramClickListener(FeedDetailActivity.this));
                    ((ImageButton) FeedDetailActivity.this._$_findCachedViewById(R.id.twitter_button)).setOnClickListener(new ShareTwitterClickListener(FeedDetailActivity.this));
                    ((ImageButton) FeedDetailActivity.this._$_findCachedViewById(R.id.copy_button)).setOnClickListener(new FeedDetailClickListener(1, FeedDetailActivity.this));
                    ((ImageButton) FeedDetailActivity.this._$_findCachedViewById(R.id.hashtag_button)).setOnClickListener(new FeedDetailClickListener(2, FeedDetailActivity.this));
                    TextView caption_text1 = (TextView) FeedDetailActivity.this._$_findCachedViewById(R.id.caption_text);
                    // Lets a long caption scroll inside its TextView instead of growing the
                    // layout.
                    caption_text1.setMovementMethod(new ScrollingMovementMethod());
                    TextView caption_text2 = (TextView) FeedDetailActivity.this._$_findCachedViewById(R.id.caption_text);
                    caption_text2.setText(FeedDetailActivity.this.feed.text);
                    ((Button) FeedDetailActivity.this._$_findCachedViewById(R.id.collapse_button)).setOnClickListener(new CollapseClickListener(FeedDetailActivity.this));
                }

            }, o.c.z.f.b.a.e);

            // The first ad is requested here; the listener below requests each following one.
            k ad = new k((Context) this);
            this.interstitialAd = ad;
            ad.d(getString(R.string.interstitialad_id));
            k ad2 = this.interstitialAd;
            e.a requestBuilder = new e.a();
            ad2.b(new e(requestBuilder));
            k ad3 = this.interstitialAd;
            // reload the next interstitial once the current one is done
            ad3.c(new c.f.b.c.a.c_2() {

                @Override
                public void d() {
                    k interstitialAd2 = getInterstitialAd$app_release(FeedDetailActivity.this);
                    e.a nextRequestBuilder = new e.a();
                    interstitialAd2.b(new e(nextRequestBuilder));
                }
            });
            return;
        }

    }

    public final void toggleControls() {
        RelativeLayout controls_layout = (RelativeLayout) _$_findCachedViewById(R.id.controls_layout);
        // isShown stays true until a fade-out ends, because visibility changes only in the end
        // action.
        boolean shown = controls_layout.isShown();
        ViewPropertyAnimator animate = ((RelativeLayout) _$_findCachedViewById(R.id.controls_layout)).animate();
        if (shown) {
            // INVISIBLE (4) is set once the fade finishes, so the layout keeps its space and
            // isShown reads false on the next toggle.
            animate.alpha(0.0f).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    ((RelativeLayout) _$_findCachedViewById(R.id.controls_layout)).setVisibility(4);
                }
            });
        } else {
            // VISIBLE is set at the start so the fade-in can be seen, and again at the end in case
            // a pending fade-out's end action ran in between.
            animate.alpha(1.0f).withStartAction(new Runnable() {
                @Override
                public final void run() {
                    ((RelativeLayout) _$_findCachedViewById(R.id.controls_layout)).setVisibility(0);
                }
            }).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    ((RelativeLayout) _$_findCachedViewById(R.id.controls_layout)).setVisibility(0);
                }
            });
        }
    }
}
