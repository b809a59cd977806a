/*
 * Shows a bottom-sheet login prompt from inside a fragment. onCreate picks the day or night sheet
 * theme. onCreateDialog builds the BottomSheetDialog with that theme and attaches ShowListener so
 * the sheet opens fully expanded. onViewCreated fills the inflated layout according to the tag and
 * wires three views to ClickHandler. Views are looked up through findCachedView, whose map is
 * emptied in onDestroyView so that a recreated view never gets stale entries.
 */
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

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.dalmetec.App;
import com.dalmetec.R;

import java.util.HashMap;

/**
 * Login prompt whose icons and button text follow the tag. The caller learns of a confirm click
 * through ConfirmListener.
 */
public final class LoginDialog extends BottomSheetDialogFragment {
    /**
     * Raw map from boxed Integer id to View. It stays null until the first findCachedView call
     * creates it.
     */
    public HashMap viewCache;
    public final ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The night-mode flag is read only here, when onCreate runs, not on each display.
        int theme = R.style.AppBottomSheetDialogTheme;
        if (App.getInstance().nightMode) {
            theme = R.style.AppBottomSheetDialogTheme_Night;
        }

        // normal dialog style
        setStyle(STYLE_NORMAL, theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built with the theme stored by setStyle during onCreate.
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), getTheme());

        // One shared listener is enough because it keeps no state; it runs each time this dialog
        // is shown.
        dialog.setOnShowListener(ShowListener.INSTANCE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the returned view to its dialog
        // itself.
        return inflater.inflate(R.layout.fragment_login_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap cache = this.viewCache;
        // The map is cleared rather than set to null, so it is reused for the next view. It is
        // still null if no lookup ever ran.
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onViewCreated(View view,
                   Bundle savedInstanceState) {
        ThemeManager.getInstance().applyThemeToFragment(this);

        // getTag() is null when no tag was given; equals on the literal then returns false, so any
        // tag but this one takes the else branch.
        if ("instagram".equals(getTag())) {
            ((ImageView) findCachedView(R.id.lock_image)).setImageResource(R.drawable.instagram_lock_icon);
            ((LinearLayout) findCachedView(R.id.ok_button)).setBackgroundResource(R.drawable.instagram_button_bg);
            ((ImageView) findCachedView(R.id.button_image)).setImageResource(R.drawable.instagram_icon);

            TextView buttonText = (TextView) findCachedView(R.id.button_text);
            buttonText.setText(getString(R.string.instagram_is));

        } else {
            ((ImageView) findCachedView(R.id.lock_image)).setImageResource(R.drawable.twitter_lock_icon);
            ((LinearLayout) findCachedView(R.id.ok_button)).setBackgroundResource(R.drawable.twitter_button_bg);
            ((ImageView) findCachedView(R.id.button_image)).setImageResource(R.drawable.twitter_icon);

            TextView buttonText = (TextView) findCachedView(R.id.button_text);
            buttonText.setText(getString(R.string.twitter_is));
        }

        ((LinearLayout) this.findCachedView(R.id.ok_button)).setOnClickListener((new ClickHandler(0, this)));
        ((TextView) this.findCachedView(R.id.privacy_policy)).setOnClickListener((new ClickHandler(1, this)));
        ((LinearLayout) this.findCachedView(R.id.howto_login)).setOnClickListener((new ClickHandler(2, this)));
    }

    /**
     * Finds a view under getView() once and caches it by id. Returns null without caching when
     * there is no view.
     * A null lookup is stored, but the next call finds it again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is boxed to an Integer key. For example, a second call with the same id after
        // a successful lookup returns the same View without searching the tree again.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            // getView() is null before onCreateView returns and after the view is destroyed; the
            // lookup then returns null and nothing is stored.
            View root = getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * The listener is fixed for the fragment's lifetime; case 0 of ClickHandler calls it on each
     * confirm click.
     */
    public LoginDialog(ConfirmListener listener) {
        this.listener = listener;
    }
}
