/*
 * Builds the side drawer by inflating its layout into this LinearLayout and wiring every control
 * in the constructor. The mode, back and link buttons get DrawerClickListener, the three switches
 * get DrawerSwitchListener, and the account rows get InstagramClickListener or
 * TwitterClickListener. Those listeners receive this view as owner and reach its default
 * SharedPreferences through prefsOf and the MainActivity through the weak activityRef.
 * refreshInstagram and refreshTwitter rebuild each account section from stored preference keys;
 * they run at the end of the constructor, after each log-out, and on every Login event from
 * EventBus, whose subscription is removed when the view is detached.
 */
package app.drawer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.db.AppUtilKt;
import app.core.EventBus;
import app.feed.model.Login;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dalmetec.App;
import com.dalmetec.R;
import com.dalmetec.activity.MainActivity;
import com.dalmetec.view.ProfileView;
import com.twitter.sdk.android.core.TwitterCore;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import androidx.preference.PreferenceManager;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DrawerView extends LinearLayout {
    public static final int DEFAULT_ARG = 0;
    /**
     * Weak, so the drawer does not keep the activity alive; each listener checks for null before
     * using it.
     */
    public final WeakReference<MainActivity> activityRef;
    /**
     * Created on the first getPrefs call through the Prefs initializer; later calls reuse the same
     * SharedPreferences.
     */
    public final kotlin.Lazy prefsLazy;
    /**
     * Maps view ids to the views filled in by getCachedView; it is created on first use.
     */
    public HashMap viewCache;

    /**
     * Initializer for prefsLazy; it returns the default SharedPreferences of this view's context.
     */
    private final class Prefs extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            return PreferenceManager.getDefaultSharedPreferences(DrawerView.this.getContext());
        }

        public Prefs() {
            super(0);
        }
    }

    /**
     * Gives the listener classes access to the lazily loaded preferences, since they hold this
     * view only as an Object owner.
     */
    public static final SharedPreferences prefsOf(DrawerView view) {
        return view.getPrefs();
    }

    private final SharedPreferences getPrefs() {
        return (SharedPreferences) this.prefsLazy.getValue();
    }

    public final void refreshInstagram() {
        int visibility;
        LinearLayout loginButton = (LinearLayout) getCachedView(R.id.instagram_login_button);
        Intrinsics.checkNotNullExpressionValue(loginButton, "instagram_login_button");
        // A stored insta_user_id means logged in; for example, user id "42" hides the login row
        // and, below, shows the account row filled from the other insta_ keys.
        if (getPrefs().getString("insta_user_id", null) == null) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        loginButton.setVisibility(visibility);
        boolean loginShown = false;
        LinearLayout accountLayout = (LinearLayout) getCachedView(R.id.instagram_layout);
        Intrinsics.checkNotNullExpressionValue(accountLayout, "instagram_layout");
        LinearLayout shownLoginButton = (LinearLayout) getCachedView(R.id.instagram_login_button);
        Intrinsics.checkNotNullExpressionValue(shownLoginButton, "instagram_login_button");
        // The account row's visibility is derived from the login row's, so one of the two rows is
        // shown and the other hidden.
        if (shownLoginButton.getVisibility() == View.VISIBLE) {
            loginShown = true;
        }
        if (!loginShown) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        accountLayout.setVisibility(visibility);
        LinearLayout shownAccountLayout = (LinearLayout) getCachedView(R.id.instagram_layout);
        Intrinsics.checkNotNullExpressionValue(shownAccountLayout, "instagram_layout");
        // Only a visible account row is filled: Glide loads the stored picture URL with a circle
        // crop, and a null name or subinfo leaves that text empty.
        if (shownAccountLayout.getVisibility() == View.VISIBLE) {
            ((ProfileView) getCachedView(R.id.instagram_profile_view)).setBackgroundColorResource(R.color.instagram);
            ((RequestBuilder) Glide.with(((ProfileView) getCachedView(R.id.instagram_profile_view)).getImageView()).load(getPrefs().getString("insta_profile_pic_url", null)).circleCrop()).into(((ProfileView) getCachedView(R.id.instagram_profile_view)).getImageView());
            TextView nameText = (TextView) getCachedView(R.id.instagram_name);
            Intrinsics.checkNotNullExpressionValue(nameText, "instagram_name");
            nameText.setText(getPrefs().getString("insta_username", null));
            TextView subinfoText = (TextView) getCachedView(R.id.instagram_subinfo);
            Intrinsics.checkNotNullExpressionValue(subinfoText, "instagram_subinfo");
            subinfoText.setText(getPrefs().getString("insta_subinfo", null));
        }
        ((LinearLayout) getCachedView(R.id.instagram_login_button)).setOnClickListener(new InstagramClickListener(0, this));
        ((LinearLayout) getCachedView(R.id.instagram_logout_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Asks for confirmation with the log-out string as the message and passes
                // LogOutInstagram as the action.
                Context context = DrawerView.this.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                AppUtilKt.showConfirmDialog(context, null, DrawerView.this.getContext().getString(R.string.log_out), new LogOutInstagram());
            }

            private final class LogOutInstagram extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    {
                        // Clears all five stored Instagram values, session id included, then
                        // refreshes so that the login row comes back.
                        SharedPreferences prefs = DrawerView.this.getPrefs();
                        Intrinsics.checkNotNullExpressionValue(prefs, "prefs");
                        SharedPreferences.Editor editor = prefs.edit();
                        Intrinsics.checkNotNullExpressionValue(editor, "editor");
                        editor.putString("insta_user_id", null);
                        editor.putString("insta_subinfo", null);
                        editor.putString("insta_profile_pic_url", null);
                        editor.putString("insta_username", null);
                        editor.putString("insta_session_id", null);
                        editor.apply();
                        DrawerView.this.refreshInstagram();
                        return Unit.INSTANCE;
                    }
                }

                public LogOutInstagram() {
                    super(0);
                }
            }
        });
        ((LinearLayout) getCachedView(R.id.instagram_follower_button)).setOnClickListener(new InstagramClickListener(1, this));
    }

    /**
     * Same logic as refreshInstagram, applied to the twitter_ keys; logging out here also clears
     * the Twitter SDK's active session.
     */
    public final void refreshTwitter() {
        int visibility;
        LinearLayout loginButton = (LinearLayout) getCachedView(R.id.twitter_login_button);
        Intrinsics.checkNotNullExpressionValue(loginButton, "twitter_login_button");
        if (getPrefs().getString("twitter_user_id", null) == null) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        loginButton.setVisibility(visibility);
        boolean loginShown = false;
        LinearLayout accountLayout = (LinearLayout) getCachedView(R.id.twitter_layout);
        Intrinsics.checkNotNullExpressionValue(accountLayout, "twitter_layout");
        LinearLayout shownLoginButton = (LinearLayout) getCachedView(R.id.twitter_login_button);
        Intrinsics.checkNotNullExpressionValue(shownLoginButton, "twitter_login_button");
        if (shownLoginButton.getVisibility() == View.VISIBLE) {
            loginShown = true;
        }
        if (!loginShown) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        accountLayout.setVisibility(visibility);
        LinearLayout shownAccountLayout = (LinearLayout) getCachedView(R.id.twitter_layout);
        Intrinsics.checkNotNullExpressionValue(shownAccountLayout, "twitter_layout");
        if (shownAccountLayout.getVisibility() == View.VISIBLE) {
            ((ProfileView) getCachedView(R.id.twitter_profile_view)).setBackgroundColorResource(R.color.twitter);
            ((RequestBuilder) Glide.with(((ProfileView) getCachedView(R.id.twitter_profile_view)).getImageView()).load(getPrefs().getString("twitter_profile_pic_url", null)).circleCrop()).into(((ProfileView) getCachedView(R.id.twitter_profile_view)).getImageView());
            TextView nameText = (TextView) getCachedView(R.id.twitter_name);
            Intrinsics.checkNotNullExpressionValue(nameText, "twitter_name");
            nameText.setText(getPrefs().getString("twitter_username", null));
            TextView subinfoText = (TextView) getCachedView(R.id.twitter_subinfo);
            Intrinsics.checkNotNullExpressionValue(subinfoText, "twitter_subinfo");
            subinfoText.setText(getPrefs().getString("twitter_subinfo", null));
        }
        ((LinearLayout) getCachedView(R.id.twitter_login_button)).setOnClickListener(new TwitterClickListener(0, this));
        ((LinearLayout) getCachedView(R.id.twitter_logout_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Context context = DrawerView.this.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                AppUtilKt.showConfirmDialog(context, null, DrawerView.this.getContext().getString(R.string.log_out), new LogOutTwitter());
            }

            private final class LogOutTwitter extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    {
                        SharedPreferences prefs = DrawerView.this.getPrefs();
                        Intrinsics.checkNotNullExpressionValue(prefs, "prefs");
                        SharedPreferences.Editor editor = prefs.edit();
                        Intrinsics.checkNotNullExpressionValue(editor, "editor");
                        // Only four keys are cleared here; the session itself is held by
                        // TwitterCore's session manager and is cleared below.
                        editor.putString("twitter_user_id", null);
                        editor.putString("twitter_subinfo", null);
                        editor.putString("twitter_profile_pic_url", null);
                        editor.putString("twitter_username", null);
                        editor.apply();
                        TwitterCore instance = TwitterCore.getInstance();
                        Intrinsics.checkNotNullExpressionValue(instance, "TwitterCore.getInstance()");
                        instance.getSessionManager().clearActiveSession();
                        // Runs after the writes, and apply has already updated the in-memory
                        // values, so the refresh sees the user as logged out.
                        DrawerView.this.refreshTwitter();
                        return Unit.INSTANCE;
                    }
                }

                public LogOutTwitter() {
                    super(0);
                }
            }
        });
        ((LinearLayout) getCachedView(R.id.twitter_follower_button)).setOnClickListener(new TwitterClickListener(1, this));
    }

    // Caches findViewById lookups by id.
    public View getCachedView(int id) {
        // Returns the cached view or looks it up; a null result is stored as null, so a missing id
        // is searched again on every call, and entries are never removed.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // Keys are the autoboxed Integer ids.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View found = findViewById(id);
            this.viewCache.put(id, found);
            return found;
        }
        return view;
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes the subscription that the constructor registered under this view.
        super.onDetachedFromWindow();
        EventBus.INSTANCE.unsubscribe(this);
    }

    /**
     * Order matters: activityRef and prefsLazy are set before inflation and before any getPrefs
     * call, and inflating with attachToRoot set to true must come before every getCachedView
     * lookup.
     */
    public DrawerView(MainActivity activity) {
        super(activity, null, 0);
        String versionName;
        this.activityRef = new WeakReference(activity);
        this.prefsLazy = LazyKt.lazy(new Prefs());
        LayoutInflater.from(getContext()).inflate(R.layout.view_drawer, this, true);
        ((ImageButton) getCachedView(R.id.mode_button)).setImageResource(App.getInstance().nightMode ? 2131165469 : 2131165468);
        ((ImageButton) getCachedView(R.id.mode_button)).setOnClickListener(new DrawerClickListener(0, this));
        ((ImageButton) getCachedView(R.id.back_button)).setOnClickListener(new DrawerClickListener(1, this));
        // Each switch is set from its stored value, default true, before its listener is attached,
        // so setting the initial state writes nothing back.
        SwitchCompat historySwitch = (SwitchCompat) getCachedView(R.id.history_switch);
        Intrinsics.checkNotNullExpressionValue(historySwitch, "history_switch");
        historySwitch.setChecked(getPrefs().getBoolean("pref_history", true));
        ((SwitchCompat) getCachedView(R.id.history_switch)).setOnCheckedChangeListener(new DrawerSwitchListener(0, this));
        SwitchCompat bookmarkSwitch = (SwitchCompat) getCachedView(R.id.bookmark_switch);
        Intrinsics.checkNotNullExpressionValue(bookmarkSwitch, "bookmark_switch");
        bookmarkSwitch.setChecked(getPrefs().getBoolean("pref_bookmark", true));
        ((SwitchCompat) getCachedView(R.id.bookmark_switch)).setOnCheckedChangeListener(new DrawerSwitchListener(1, this));
        SwitchCompat autoplaySwitch = (SwitchCompat) getCachedView(R.id.autoplay_switch);
        Intrinsics.checkNotNullExpressionValue(autoplaySwitch, "autoplay_switch");
        autoplaySwitch.setChecked(getPrefs().getBoolean("pref_channel_auto_play", true));
        ((SwitchCompat) getCachedView(R.id.autoplay_switch)).setOnCheckedChangeListener(new DrawerSwitchListener(2, this));
        // Every Login event rebuilds both account sections, since the event itself is not
        // inspected.
        EventBus.INSTANCE.subscribe(this, Login.class, new Consumer() {
            @Override
            public void accept(Object event) {
                DrawerView.this.refreshInstagram();
                DrawerView.this.refreshTwitter();
            }
        });
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // getPackageInfo declares a checked NameNotFoundException; rethrowUnchecked throws it
        // unchanged instead of wrapping it.
        PackageManager packageManager = context.getPackageManager();
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context2.getPackageName(), 0);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
        Intrinsics.checkNotNullExpressionValue(packageInfo, "context.packageManager.g\u2026o(context.packageName, 0)");
        versionName = packageInfo.versionName;
        TextView versionText = (TextView) getCachedView(R.id.app_version);
        Intrinsics.checkNotNullExpressionValue(versionText, "app_version");
        // A null versionName would show as "App Version null".
        versionText.setText("App Version " + versionName);
        ((TextView) getCachedView(R.id.action_feed)).setOnClickListener(new DrawerClickListener(2, this));
        ((TextView) getCachedView(R.id.action_privacy)).setOnClickListener(new DrawerClickListener(3, this));
        ((TextView) getCachedView(R.id.action_exption)).setOnClickListener(new DrawerClickListener(4, this));
        // These calls set the initial account sections and also attach the account button
        // listeners.
        refreshInstagram();
        refreshTwitter();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original Throwable is thrown as it is; the return type only lets callers write throw,
        // and the method never returns.
        throw (T) thrown;
    }
}
