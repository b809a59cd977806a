/*
 * Drives the home screen's download view from each DownloadState, switching on its numeric state.
 * 1 resets and shows the progress views, 2 animates the circular bar and percent text, and 3 shows
 * the finished feed and calls stop on the fragment. 4 and 5 show a LoginDialog whose confirm
 * action is WebViewOpener or TwitterLoginAction, and any other value does nothing. Every view is
 * reached through owner.fragment.findCachedView, so the fragment's view must still exist when a
 * state arrives.
 */
package app.feed;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.feed.model.DownloadState;
import app.login.dialog.LoginDialog;

import com.dalmetec.R;

public final class ProgressUpdater implements io.reactivex.rxjava3.functions.Consumer<DownloadState> {
    public final HomeFragment.DownloadStateListener owner;

    @Override
    public void accept(DownloadState state) {
        switch (state.state) {
            case 1: {
                // Download started: show the progress view from zero
                owner.fragment.findCachedView(R.id.download_view).setVisibility(View.VISIBLE);
                // The media image and profile are hidden so that only the progress layout is
                // visible during the download.
                owner.fragment.findCachedView(R.id.progress_layout).setVisibility(View.VISIBLE);
                owner.fragment.findCachedView(R.id.media_image).setVisibility(View.GONE);
                owner.fragment.findCachedView(R.id.profile_layout).setVisibility(View.GONE);
                ((ProgressBar) owner.fragment.findCachedView(R.id.circular_progressbar)).setProgress(0);
                ((ScrollView) owner.fragment.findCachedView(R.id.root_scroll_view)).smoothScrollTo(0, 0);
                break;
            }
            case 2: {
                // Progress changed
                if (owner.fragment.findCachedView(R.id.download_view).getVisibility() != View.VISIBLE) {
                    owner.fragment.findCachedView(R.id.download_view).setVisibility(View.VISIBLE);
                }
                if (owner.fragment.findCachedView(R.id.progress_layout).getVisibility() != View.VISIBLE) {
                    owner.fragment.findCachedView(R.id.progress_layout).setVisibility(View.VISIBLE);
                }
                if (owner.fragment.findCachedView(R.id.media_image).getVisibility() == View.VISIBLE) {
                    owner.fragment.findCachedView(R.id.media_image).setVisibility(View.GONE);
                }
                if (owner.fragment.findCachedView(R.id.profile_layout).getVisibility() == View.VISIBLE) {
                    owner.fragment.findCachedView(R.id.profile_layout).setVisibility(View.GONE);
                }
                ProgressBar progressBar = (ProgressBar) owner.fragment.findCachedView(R.id.circular_progressbar);
                // Animates from the bar's current value to the new one over 100 ms. For example,
                // at 40 with state.progress 55 it runs 40 to 55, and the text then reads "55%".
                ObjectAnimator anim = ObjectAnimator.ofInt(
                        progressBar,
                        "progress",
                        ((ProgressBar) owner.fragment.findCachedView(R.id.circular_progressbar)).getProgress(),
                        state.progress);
                anim.setDuration(100L);
                anim.start();
                ((TextView) owner.fragment.findCachedView(R.id.percent_text))
                        .setText(String.format("%d%%", state.progress));
                break;
            }
            case 3: {
                // The fragment binds the finished feed into the download view before stop is
                // called.
                owner.fragment.bindDownloadView(state.feed);
                owner.fragment.stop();
                break;
            }
            case 4: {
                // The confirm actions reach the fragment back through this updater's owner. The
                // string is only the fragment manager tag, "instagram" here and "twitter" below.
                new LoginDialog(new WebViewOpener(this)).show(owner.fragment.getParentFragmentManager(), "instagram");
                break;
            }
            case 5: {
                new LoginDialog(new TwitterLoginAction(this)).show(owner.fragment.getParentFragmentManager(), "twitter");
                break;
            }
            default:
                break;
        }
    }

    public ProgressUpdater(HomeFragment.DownloadStateListener owner) {
        this.owner = owner;
    }
}
