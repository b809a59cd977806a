package app.login.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.ThemeManager;

import c.f.b.d.i.c_2;
import c.f.b.d.i.d;

import com.dalmetec.App;
import com.dalmetec.R;

import java.util.HashMap;

/**
 * Login prompt whose icons and button text follow z_2. The caller learns of a confirm click
 * through Callback2.
 */
public final class LoginDialog extends d {
    public HashMap viewCache;
    public final Callback2 listener;

    public interface Callback2 {
        void onConfirm();
    }

    @Override
    public void J(Bundle savedInstanceState) {
        super.J(savedInstanceState);

        // The night-mode flag is read only here, when J runs, not on each display.
        int theme = R.style.AppBottomSheetDialogTheme;
        if (App.getInstance().nightMode) {
            theme = R.style.AppBottomSheetDialogTheme_Night;
        }

        // normal dialog style
        a0 = 0;
        b0 = theme;
    }

    @Override
    public Dialog C0(Bundle savedInstanceState) {
        // Built with the theme stored in b0 during J.
        c_2 dialog = new c_2(o0(), b0);

        dialog.setOnShowListener(ShowListener.INSTANCE);
        return dialog;
    }

    @Override
    public View N(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_dialog, container, false);
    }

    @Override
    public void P() {
        super.P();
        // Clearing makes later lookups query the current root again instead of returning views
        // found earlier.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void h0(View view,
                   Bundle savedInstanceState) {
        ThemeManager.getInstance().register(this);

        // Null-safe comparison: any other value, including null, takes the else branch.
        if ("instagram".equals(z_2)) {
            ((ImageView) findCachedView(R.id.lock_image)).setImageResource(R.drawable.instagram_lock_icon);
            ((LinearLayout) findCachedView(R.id.ok_button)).setBackgroundResource(R.drawable.instagram_button_bg);
            ((ImageView) findCachedView(R.id.button_image)).setImageResource(R.drawable.instagram_icon);

            TextView buttonText = (TextView) findCachedView(R.id.button_text);
            buttonText.setText(x(R.string.instagram_is));

        } else {
            ((ImageView) findCachedView(R.id.lock_image)).setImageResource(R.drawable.twitter_lock_icon);
            ((LinearLayout) findCachedView(R.id.ok_button)).setBackgroundResource(R.drawable.twitter_button_bg);
            ((ImageView) findCachedView(R.id.button_image)).setImageResource(R.drawable.twitter_icon);

            TextView buttonText = (TextView) findCachedView(R.id.button_text);
            buttonText.setText(x(R.string.twitter_is));
        }

        ((LinearLayout) this.findCachedView(R.id.ok_button)).setOnClickListener((new app.login.dialog.ClickHandler(0, this)));
        ((TextView) this.findCachedView(R.id.privacy_policy)).setOnClickListener((new app.login.dialog.ClickHandler(1, this)));
        ((LinearLayout) this.findCachedView(R.id.howto_login)).setOnClickListener((new app.login.dialog.ClickHandler(2, this)));
    }

    /**
     * Finds a view under H once and caches it by id. Returns null without caching when H is null.
     * A null lookup is stored, but the next call finds it again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = H;
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public LoginDialog(Callback2 listener) {
        this.listener = listener;
    }
}
