/*
 * Runs when the login dialog shown for download state 4 is confirmed. It starts WebViewActivity
 * from the hosting MainActivity for a result, with request code 3.
 */
package app.feed;

import android.content.Intent;

import app.login.dialog.LoginDialog;

import com.dalmetec.activity.MainActivity;
import com.dalmetec.activity.WebViewActivity;

public final class WebViewOpener implements LoginDialog.ConfirmListener {
    public final ProgressUpdater updater;

    @Override
    public void onConfirm() {
        MainActivity activity = (MainActivity) updater.owner.fragment.requireActivity();
        activity.startActivityForResult(new Intent(activity, WebViewActivity.class), 3);
    }

    public WebViewOpener(ProgressUpdater updater) {
        this.updater = updater;
    }
}
