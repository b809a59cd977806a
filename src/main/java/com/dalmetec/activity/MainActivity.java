/*
 * Runs the app's main screen. A bottom navigation swaps the home and gallery fragments, with an
 * end drawer, a splash overlay and an exit dialog built around a web page. Links arrive from the
 * launch intent, from new intents, or from the clipboard when the app returns to the foreground;
 * each path stores or builds an Intent in mIntent and passes it to handleIntent. handleIntent
 * accepts text/plain links that contain instagram or twitter, fills the home address field and
 * starts DownloadService. Storage permission requests use code 2 and lead to a database restore,
 * and stopping in the background exports the database.
 */
package com.dalmetec.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.callback.SelectModeOwner;
import app.core.ActivityTracker;
import app.core.EventBus;
import app.core.NoOpClickListener;
import app.core.Utils;
import app.db.DatabaseHelper;
import app.db.DatabaseRestorer;
import app.db.ExportDatabaseAction;
import app.download2.StoryRepository;
import app.drawer.DrawerView;
import app.feed.GalleryFragment;
import app.feed.HomeFragment;
import app.feed.detail.OverlayRemover;
import app.feed.model.Login;
import app.loading.LoadingDialog;
import app.theme.ThemeManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evsalia.sdk.ads.InterstitialAds;
import com.dalmetec.App;
import com.dalmetec.R;
import com.dalmetec.service.DownloadService;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.text.StringsKt;

public final class MainActivity extends AppCompatActivity {
    public static final int SECTION_HOME;
    public LinearLayout mProStoreButton;
    public FrameLayout mRootLayout;
    public View mSplashView;
    public WebView mWebView;
    /**
     * Maps view ids to views for findCachedView and is created on first use.
     */
    public HashMap viewCache;
    public DrawerView endDrawerView;
    public TwitterAuthClient twitterAuthClient;
    /**
     * Holds the exit dialog from the latest back press, so the sheet's button and onDestroy can
     * close it.
     */
    public Dialog dialog;
    /**
     * Holds the last intent to handle: the launch intent, a new intent, or one built from the
     * clipboard. showFragment reads its link when creating a fragment, and a successful login
     * handles it again.
     */
    public Intent mIntent;
    public InterstitialAd mInterstitialAd;
    /**
     * Holds the sheet built by the latest showFragment call. onBackPressed puts it in the exit
     * dialog, so a tab must have been shown before back can open that dialog.
     */
    public View mBottomSheetAd;
    public LinearLayout mProCancleButton;
    public ImageView mFinishButton;
    public final Lazy prefsLazy;
    public final BottomNavigationView.OnNavigationItemSelectedListener navListener;
    /**
     * Posted 7000 ms after a MAIN launch in onCreate, and cancelled in onWindowFocusChanged when a
     * clipboard link closes the splash early.
     */
    public final Runnable hideSplashRunnable;

    static {
        SECTION_HOME = 0;
    }

    public static final void showFragment(MainActivity activity, int sectionId, String tag) {
        Objects.requireNonNull(activity);
        // The tag is the section id in decimal, the same form onRequestPermissionsResult uses to
        // find the home fragment.
        String sectionIdTag = String.valueOf(sectionId);
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Hiding the old fragment instead of removing it keeps its views and state for the next
        // visit, while only the chosen one stays visible.
        Fragment current = manager.getPrimaryNavigationFragment();
        if (current != null) {
            transaction.hide(current);
        }
        Fragment fragment = manager.findFragmentByTag(sectionIdTag);
        // A fragment is created from its class name only on the first visit to a section; later
        // visits just show the tagged instance.
        if (fragment == null) {
            fragment = manager.getFragmentFactory().instantiate(activity.getClassLoader(), tag);
            Intent shared = activity.mIntent;
            Bundle extras;
            Object text;
            if (shared != null && (extras = shared.getExtras()) != null) {
                text = extras.get("android.intent.extra.TEXT");
            } else {
                text = null;
            }
            String url = text instanceof String ? (String) text : null;
            // Link arguments are attached only at creation, so a section that already exists never
            // receives a link through this path.
            if (Objects.equals(shared != null ? shared.getType() : null, "text/plain")) {
                int start;
                // Without a link, start becomes 0 and nothing is trimmed.
                if (url != null) {
                    start = StringsKt.indexOf(url, "http", 0, false);
                } else {
                    start = 0;
                }
                if (start > 0) {
                    url = url.substring(start);
                }
                // Both checks are case-sensitive because the last argument turns off ignoreCase.
                if (url != null && StringsKt.contains(url, "instagram", false)
                        || url != null && StringsKt.contains(url, "twitter", false)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    fragment.setArguments(bundle);
                }
            }
            transaction.add(R.id.content_layout, fragment, sectionIdTag);
        } else {
            transaction.show(fragment);
        }
        transaction.setPrimaryNavigationFragment(fragment);
        transaction.setReorderingAllowed(true);
        // The commit runs at once, not later. Code that selects a tab and then reads
        // getPrimaryNavigationFragment, as handleIntent does, therefore sees the new fragment.
        transaction.commitNowAllowingStateLoss();

        // Every call, including a switch back to an existing tab, inflates a fresh sheet and
        // replaces the previous one.
        View bottomSheet = activity.getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_ad, null);
        activity.mBottomSheetAd = bottomSheet;
        bottomSheet.findViewById(R.id.dismiss_button).setOnClickListener(new ActivityFinishListener(0, activity));

        WebView webView = (WebView) activity.mBottomSheetAd.findViewById(R.id.webview);
        activity.mWebView = webView;
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        // The sheet's page runs with JavaScript and DOM storage enabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // This replaces the listener set just above: the button dismisses the exit dialog and
        // then closes the app.
        activity.mBottomSheetAd.findViewById(R.id.dismiss_button).setOnClickListener(view -> {
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
            activity.finish();
        });
        // The page starts loading as soon as the tab is shown, before the exit dialog that
        // displays it ever opens.
        activity.mWebView.loadUrl("https://adf.acrosspf.com/adifr/33181.html?passback=");
    }

    public final void handleIntent(Intent intent) {
        // Null intents, extras that are not a String, and types other than text/plain are all
        // ignored without any message.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            Object text;
            if (extras != null) {
                text = extras.get("android.intent.extra.TEXT");
            } else {
                text = null;
            }
            String url = text instanceof String ? (String) text : null;
            if (url != null) {
                String type = intent.getType();
                if (type != null) {
                    if (Objects.equals(type, "text/plain")) {
                        int start = StringsKt.indexOf(url, "http", 0, false);
                        if (start > 0) {
                            url = url.substring(start);
                        }
                        boolean isInstagram = StringsKt.contains(url, "instagram", false);
                        int count = 1;
                        // A text/plain share that mentions neither site only gets a dismissible
                        // message and triggers no download.
                        if (!isInstagram && !StringsKt.contains(url, "twitter", false)) {
                            String message = getString(R.string.unsupported_url);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
                            builder.setTitle(null);
                            builder.setMessage(message);
                            builder.setCancelable(true);
                            builder.setPositiveButton(android.R.string.ok, NoOpClickListener.INSTANCE);
                            builder.create().show();
                        } else {
                            BottomNavigationView navView = (BottomNavigationView) findCachedView(R.id.nav_view);
                            // Home is reselected only when another tab is active. Selecting it
                            // runs navListener and showFragment, which makes HomeFragment the
                            // primary fragment before the lookup below.
                            if (navView.getSelectedItemId() != R.id.navigation_home) {
                                navView.setSelectedItemId(R.id.navigation_home);
                            }
                            FragmentManager manager = getSupportFragmentManager();
                            Fragment current = manager.getPrimaryNavigationFragment();
                            HomeFragment fragment = current instanceof HomeFragment
                                    ? (HomeFragment) current : null;
                            // The address field is filled only when the primary fragment is a
                            // HomeFragment and the field is found.
                            if (fragment != null) {
                                EditText addressEdit = (EditText) fragment.findCachedView(R.id.address_edit);
                                if (addressEdit != null) {
                                    addressEdit.setText(url);
                                }
                            }
                            // The download runs in DownloadService with the link passed as the
                            // "url" extra.
                            Intent service = new Intent(this, DownloadService.class);
                            service.putExtra("url", url);
                            startService(service);
                            Resources resources = getResources();
                            Locale locale = resources.getConfiguration().locale;
                            String language = locale.getLanguage();
                            Handler handler;
                            AdDelayRunnable showAd;
                            // Korean users get the local ad network on every fifth handled link
                            if (StringsKt.contains(language, "ko", false)) {
                                int stored = getPrefs().getInt("pref_inter_count", 1);
                                // A stored value above 2147483547 leaves count at 1, so the count
                                // + 1 written next cannot overflow and the counter restarts.
                                if (stored <= 2147483547) {
                                    count = stored;
                                }
                                getPrefs().edit().putInt("pref_inter_count", count + 1).apply();
                                // With a stored count of 5, the pref becomes 6, the local
                                // interstitial shows and the method returns without posting the
                                // delayed ad. With 7, it becomes 8 and AdDelayRunnable kind 0 is
                                // posted instead.
                                if (count % 5 == 0) {
                                    InterstitialAds interstitialAds = new InterstitialAds(this);
                                    interstitialAds.setListener(new AdEventListener());
                                    interstitialAds.showInterstitial();
                                    return;
                                }
                                handler = new Handler();
                                showAd = new AdDelayRunnable(0, this);
                            } else {
                                handler = new Handler();
                                showAd = new AdDelayRunnable(1, this);
                            }
                            // Either runnable kind runs 2000 ms after the download service is
                            // started.
                            handler.postDelayed(showAd, 2000L);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the guide started on first launch. Once it finishes with OK, storage
        // permissions are requested with code 2, whose answer onRequestPermissionsResult handles.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Utils utils = Utils.INSTANCE;
            if (!utils.hasPermissions(this,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"})) {
                utils.requestPermissions(this,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            }
            return;
        }
        // Code 3 returns a cookie and a user id. The session is verified on an IO thread and the
        // result handled on the main thread. Only success posts a Login event and retries mIntent,
        // so a shared link waiting for a login is processed. A null data intent does nothing.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                String cookie = data.getStringExtra("cookie");
                String userId = data.getStringExtra("user_id");
                LoadingDialog.show$default(LoadingDialog.Companion.getInstance(), this, null, false, null, 0L, false, null, null, 254);
                StoryRepository.Companion.getInstance().verifySession(cookie, userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) {
                        LoadingDialog.Companion.getInstance().dismiss();
                        if (value) {
                            EventBus.INSTANCE.post(new Login(true));
                            MainActivity activity = MainActivity.this;
                            activity.handleIntent(activity.mIntent);
                        }
                    }
                });
            }
            return;
        }
        // Code 140 is forwarded to the Twitter auth client when one exists. Any other code, and
        // codes 1 or 3 with a result that is not OK, go to the superclass.
        if (requestCode == 140) {
            TwitterAuthClient authClient = this.twitterAuthClient;
            if (authClient != null) {
                authClient.onActivityResult(requestCode, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When the current fragment leaves select mode, back does nothing more. Otherwise back closes
     * the end drawer, then returns to home, and only on home shows the exit dialog.
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment current = manager.getPrimaryNavigationFragment();
        SelectModeOwner selectModeOwner = current instanceof SelectModeOwner ? (SelectModeOwner) current : null;
        boolean leftSelectMode;
        if (selectModeOwner != null) {
            leftSelectMode = selectModeOwner.leaveSelectMode();
        } else {
            leftSelectMode = false;
        }
        // The two tests below run only when select mode was not left. An open end drawer is closed
        // first; otherwise a tab other than home switches back to home. Each case ends the press.
        if (!leftSelectMode) {
            if (((DrawerLayout) findCachedView(R.id.drawer)).isDrawerOpen(Gravity.END)) {
                ((DrawerLayout) findCachedView(R.id.drawer)).closeDrawer(Gravity.END);
                return;
            }
            if (!(manager.getPrimaryNavigationFragment() instanceof HomeFragment)) {
                BottomNavigationView navView = (BottomNavigationView) findCachedView(R.id.nav_view);
                navView.setSelectedItemId(R.id.navigation_home);
                return;
            }
        }
        // Reached only on the home tab with the drawer closed. The sheet from the latest
        // showFragment call becomes the content of a full-width dialog at the bottom of the
        // screen, on a transparent window with a 0.7 dim.
        if (!leftSelectMode) {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(mBottomSheetAd);
            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            wlp.copyFrom(window.getAttributes());
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(wlp);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setDimAmount(0.7F);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    // A view can have only one parent, so the sheet is detached from the dialog on
                    // dismiss. A later back press that reuses the same sheet can then set it as
                    // content again.
                    ViewParent parent = MainActivity.this.mBottomSheetAd.getParent();
                    ViewGroup group = (ViewGroup) parent;
                    group.removeView(MainActivity.this.mBottomSheetAd);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so every view is inflated with
        // it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findCachedView(R.id.toolbar));
        ((ImageButton) findCachedView(R.id.back_button)).setOnClickListener(new MainClickAction(1, this));
        RequestManager requestManager;
        int proDrawable;
        // Night mode picks a different pro image, and onStart and onResume load it again the same
        // way.
        if (App.getInstance().nightMode) {
            requestManager = Glide.with(this);
            proDrawable = R.drawable.pro_night;
        } else {
            requestManager = Glide.with(this);
            proDrawable = R.drawable.pro;
        }
        requestManager.load(proDrawable).override(0, 0).into((ImageView) findCachedView(R.id.pro_image));
        ((ImageView) findCachedView(R.id.pro_image)).setOnClickListener(new MainClickAction(2, this));

        // Mobile Ads SDK initialization
        MobileAds.initialize(this, AdsInitCallback.INSTANCE);

        (this.mInterstitialAd = new InterstitialAd(this)).setAdUnitId(getString(R.string.interstitialad_id));
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        this.mInterstitialAd.loadAd(requestBuilder.build());
        // After each close a new request is loaded, so an interstitial is ready for the next time
        // one is shown.
        this.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                InterstitialAd ad = MainActivity.getInterstitialAd(MainActivity.this);
                AdRequest.Builder builder = new AdRequest.Builder();
                ad.loadAd(builder.build());
            }
        });

        mRootLayout = (FrameLayout) findViewById(R.id.root_layout);
        endDrawerView = new DrawerView(this);
        FrameLayout rightDrawer = (FrameLayout) findCachedView(R.id.right_drawer);
        rightDrawer.addView(endDrawerView);
        DrawerLayout drawer = (DrawerLayout) findCachedView(R.id.drawer);
        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {}

            @Override
            public void onDrawerClosed(View drawerView) {
                FragmentManager manager = MainActivity.this.getSupportFragmentManager();
                Fragment current = manager.getPrimaryNavigationFragment();
                HomeFragment fragment = current instanceof HomeFragment ? (HomeFragment) current : null;
                if (fragment != null) {
                    fragment.updateSectionVisibility();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {}

            @Override
            public void onDrawerOpened(View drawerView) {}
        };
        Objects.requireNonNull(drawer);
        drawer.addDrawerListener(drawerListener);

        ThemeManager.Companion.getInstance().applyThemeToActivity(this);

        Twitter.initialize(new TwitterConfig.Builder(getApplicationContext()).logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET")).debug(true).build());

        // The guide flag is saved before the guide starts, so it shows only on the first launch;
        // its result arrives in onActivityResult with code 1. Later launches ask for storage
        // permissions directly when they are missing.
        if (!getPrefs().getBoolean("pref_guide", false)) {
            SharedPreferences preferences = getPrefs();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("pref_guide", true);
            editor.apply();
            Intent guideIntent = new Intent(this, GuideActivity.class);
            guideIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(guideIntent, 1);
        } else {
            Utils utils = Utils.INSTANCE;
            if (!utils.hasPermissions(this,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"})) {
                utils.requestPermissions(this,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            }
        }

        Intent launchIntent = getIntent();
        mIntent = launchIntent;
        // A plain MAIN launch shows the splash overlay; any other intent, such as a share, is
        // handled at once without a splash.
        if (Objects.equals(launchIntent != null ? launchIntent.getAction() : null, "android.intent.action.MAIN")) {
            // The splash overlay hides itself after a delay unless closed earlier
            if (Utils.mainHandler == null) {
                Utils.mainHandler = new Handler(Looper.getMainLooper());
            }
            Handler mainHandler = Utils.mainHandler;
            if (mainHandler != null) {
                mainHandler.postDelayed(hideSplashRunnable, 7000L);
            }
            mSplashView = View.inflate(this, R.layout.splash, null);
            mProCancleButton = (LinearLayout) mSplashView.findViewById(R.id.pro_cancle_button);
            mProStoreButton = (LinearLayout) mSplashView.findViewById(R.id.pro_store_button);
            (mFinishButton = (ImageView) mSplashView.findViewById(R.id.finish_button))
                    .setOnClickListener(new MainClickAction(3, this));
            mProCancleButton.setOnClickListener(new MainClickAction(4, this));
            mProStoreButton.setOnClickListener(new MainClickAction(0, this));
            ((FrameLayout) findCachedView(R.id.root_layout)).addView(mSplashView);
        } else {
            handleIntent(mIntent);
        }

        BottomNavigationView navView = (BottomNavigationView) findCachedView(R.id.nav_view);
        // A null tint list lets the navigation icons keep their own drawable colors.
        navView.setItemIconTintList(null);
        ((BottomNavigationView) findCachedView(R.id.nav_view)).setOnNavigationItemSelectedListener(navListener);
        // Selecting home runs navListener, which shows the home fragment and builds the bottom
        // sheet the exit dialog needs.
        navView.setSelectedItemId(R.id.navigation_home);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            boolean allGranted = true;
            // Any denied permission finishes the activity. An empty result array, as for a
            // cancelled request, leaves allGranted true and goes on to the restore.
            for (int index = 0; index < grantResults.length; index++) {
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (!allGranted) {
                finish();
            } else {
                DatabaseHelper db = DatabaseHelper.Companion.getInstance(this);
                DatabaseRestorer restorer = new DatabaseRestorer(db);
                // DatabaseRestorer runs on an IO thread and its result is read on the main thread.
                // Only a true result reloads history and bookmarks, and only when the home
                // fragment exists under its section tag.
                Single single = Single.fromCallable(restorer);
                single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object value) {
                        Boolean restored = (Boolean) value;
                        if (restored) {
                            Fragment found = MainActivity.this.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.navigation_home));
                            HomeFragment fragment = found instanceof HomeFragment ? (HomeFragment) found : null;
                            if (fragment != null) {
                                fragment.loadHistory();
                            }
                            if (fragment != null) {
                                fragment.loadBookmarks();
                            }
                        }
                    }
                });
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        RequestManager requestManager;
        int proDrawable;
        if (App.getInstance().nightMode) {
            requestManager = Glide.with(this);
            proDrawable = R.drawable.pro_night;
        } else {
            requestManager = Glide.with(this);
            proDrawable = R.drawable.pro;
        }
        requestManager.load(proDrawable).override(0, 0).into((ImageView) findCachedView(R.id.pro_image));
    }

    @Override
    public void onStart() {
        super.onStart();
        RequestManager requestManager;
        int proDrawable;
        if (App.getInstance().nightMode) {
            requestManager = Glide.with(this);
            proDrawable = R.drawable.pro_night;
        } else {
            requestManager = Glide.with(this);
            proDrawable = R.drawable.pro;
        }
        requestManager.load(proDrawable).override(0, 0).into((ImageView) findCachedView(R.id.pro_image));
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityTracker tracker = ActivityTracker.instance;
        // The database is exported only when the tracker reports BACKGROUND and both storage
        // permissions are granted. The export runs on an IO thread and nothing waits for it.
        if ((tracker != null ? tracker.state : null) == ActivityTracker.ForegroundState.BACKGROUND) {
            String[] requiredPermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            boolean allGranted = true;
            for (int index = 0; index < requiredPermissions.length; index++) {
                if (ContextCompat.checkSelfPermission(this, requiredPermissions[index]) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                DatabaseHelper db = DatabaseHelper.Companion.getInstance(this);
                ExportDatabaseAction exportAction = new ExportDatabaseAction(db);
                Completable completable = Completable.fromAction(exportAction);
                completable.subscribeOn(Schedulers.io()).subscribe();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ActivityTracker tracker = ActivityTracker.instance;
            // The clipboard is checked only when focus returns after the app came back to the
            // foreground, not on every focus change.
            if ((tracker != null ? tracker.state : null) == ActivityTracker.ForegroundState.RETURNED_TO_FOREGROUND) {
                Object systemService = getSystemService("clipboard");
                ClipboardManager clipboard = systemService instanceof ClipboardManager
                        ? (ClipboardManager) systemService : null;
                if (clipboard != null) {
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null) {
                        if (clip.getItemCount() > 0) {
                            ClipData.Item clipItem = clip.getItemAt(0);
                            CharSequence text = clipItem.getText();
                            String url;
                            if (text != null) {
                                url = text.toString();
                            } else {
                                url = null;
                            }
                            // The first clip item must contain "http" and one of the two site
                            // names; all three checks are case-sensitive.
                            if (url != null && StringsKt.contains(url, "http", false)
                                    && (StringsKt.contains(url, "instagram", false) || StringsKt.contains(url, "twitter", false))) {
                                // The clipboard is cleared so the same link is not picked up again
                                // on the next return to the foreground.
                                clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
                                // An open splash is closed at once, and its delayed hide is
                                // cancelled so it does not run on a removed view.
                                if (mSplashView != null) {
                                    if (Utils.mainHandler == null) {
                                        Utils.mainHandler = new Handler(Looper.getMainLooper());
                                    }
                                    Handler mainHandler = Utils.mainHandler;
                                    if (mainHandler != null) {
                                        mainHandler.removeCallbacks(hideSplashRunnable);
                                    }
                                    mRootLayout.removeView(mSplashView);
                                    mSplashView = null;
                                }
                                (this.mIntent = new Intent()).setType("text/plain");
                                Intent clipIntent = this.mIntent;
                                if (clipIntent != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("android.intent.extra.TEXT", url);
                                    clipIntent.putExtras(bundle);
                                }
                                handleIntent(this.mIntent);
                            }
                        }
                    }
                }
            }
        }
    }

    public MainActivity() {
        final class PrefsInitializer extends kotlin.jvm.internal.Lambda<SharedPreferences> implements kotlin.jvm.functions.Function0<SharedPreferences> {
            @Override
            public SharedPreferences invoke() {
                return PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            }

            public PrefsInitializer() {
                super(0);
            }
        }
        // The preferences need a Context, which the activity lacks while it is being constructed,
        // so they are read on the first getPrefs call.
        prefsLazy = kotlin.LazyKt.lazy(new PrefsInitializer());
        navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public final boolean onNavigationItemSelected(MenuItem item) {
                int itemId = item.getItemId();
                MainActivity activity;
                int sectionId;
                String name;
                // Only the gallery and home items are handled. Any other item returns false and is
                // not shown as selected. The gallery tab shows gallery_image and hides pro_image,
                // and the home tab does the opposite.
                if (itemId != R.id.navigation_gallery) {
                    if (itemId != R.id.navigation_home) {
                        return false;
                    }
                    View galleryImage = MainActivity.this.findCachedView(R.id.gallery_image);
                    galleryImage.setVisibility(View.GONE);
                    View proImage = MainActivity.this.findCachedView(R.id.pro_image);
                    proImage.setVisibility(View.VISIBLE);
                    activity = MainActivity.this;
                    sectionId = item.getItemId();
                    name = HomeFragment.class.getName();
                } else {
                    View galleryImage = MainActivity.this.findCachedView(R.id.gallery_image);
                    galleryImage.setVisibility(View.VISIBLE);
                    View proImage = MainActivity.this.findCachedView(R.id.pro_image);
                    proImage.setVisibility(View.GONE);
                    activity = MainActivity.this;
                    sectionId = item.getItemId();
                    name = GalleryFragment.class.getName();
                }
                MainActivity.showFragment(activity, sectionId, name);
                return true;
            }
        };
        hideSplashRunnable = new Runnable() {
            @Override
            public final void run() {
                MainActivity activity = MainActivity.this;
                View splashView = activity.mSplashView;
                if (splashView != null) {
                    // The splash fades to transparent, and OverlayRemover receives the animation
                    // events; a splash that was already closed is skipped.
                    splashView.animate().alpha(0.0F).setListener(new OverlayRemover(activity));
                }
            }
        };
    }

    /**
     * Lets the ad listener created in onCreate reach the interstitial so it can load the next ad.
     */
    public static final InterstitialAd getInterstitialAd(MainActivity activity) {
        return activity.mInterstitialAd;
    }

    public final void setSelectMode(boolean on) {
        // true swaps the title bar for the selection bar and false restores it.
        if (on) {
            View titleLayout = findCachedView(R.id.title_layout);
            titleLayout.setVisibility(View.GONE);
            View selectLayout = findCachedView(R.id.select_layout);
            selectLayout.setVisibility(View.VISIBLE);
        } else {
            View titleLayout = findCachedView(R.id.title_layout);
            titleLayout.setVisibility(View.VISIBLE);
            View selectLayout = findCachedView(R.id.select_layout);
            selectLayout.setVisibility(View.GONE);
        }
    }

    public final void updateSelectedCount(int count) {
        TextView selectText = (TextView) findCachedView(R.id.select_text);
        // The count is put before the localized word, so a count of 3 shows "3 " followed by the
        // select string.
        String text = String.format("%d " + getString(R.string.select),
                Arrays.copyOf(new Object[]{Integer.valueOf(count)}, 1));
        selectText.setText(text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Dialog current = this.dialog;
        // A dialog still showing when the activity is destroyed is dismissed here so its window
        // does not outlive the activity.
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces mIntent, so a fragment created later and a login retry both see
        // this link.
        this.mIntent = intent;
        handleIntent(intent);
    }

    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A view that is not found is stored as null, so each later call looks it up again.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final SharedPreferences getPrefs() {
        return (SharedPreferences) prefsLazy.getValue();
    }
}
