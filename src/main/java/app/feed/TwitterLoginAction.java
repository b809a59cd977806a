/*
 * Runs when the Twitter login dialog is confirmed. It stores a new TwitterAuthClient on the
 * hosting MainActivity and starts authorization with a MainLoginCallback for that activity.
 */
package app.feed;

import app.feed.detail.MainLoginCallback;
import app.login.dialog.LoginDialog;

import com.dalmetec.activity.MainActivity;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public final class TwitterLoginAction implements LoginDialog.ConfirmListener {
    public final ProgressUpdater updater;

    @Override
    public void onConfirm() {
        // The host activity must be a MainActivity, or this cast throws.
        MainActivity activity = (MainActivity) updater.owner.fragment.requireActivity();
        activity.twitterAuthClient = new TwitterAuthClient();
        activity.twitterAuthClient.authorize(activity, new MainLoginCallback(activity));
    }

    public TwitterLoginAction(ProgressUpdater updater) {
        this.updater = updater;
    }
}
