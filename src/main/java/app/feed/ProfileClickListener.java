/*
 * Opens the detail screen for the profile behind a clicked feed. A click looks up a stored profile
 * feed for the clicked feed's url and falls back to the clicked feed itself. If the result is not
 * of type profile, it builds a profile feed from it and downloads that under a loading dialog
 * before FeedDetailActivity opens. The query runs on the IO scheduler, and everything after
 * observeOn runs on the main thread, so the dialog and the activity start happen there.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.db.DatabaseHelper;
import app.db.FeedQuery;
import app.download2.FeedDownloader;
import app.loading.LoadingDialog;
import app.feed.model.Feed;
import app.feed.model.FeedItem;

import com.dalmetec.activity.FeedDetailActivity;

import java.util.ArrayList;

public final class ProfileClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final Feed feed;

    public ProfileClickListener(HomeFragment fragment, Feed feed) {
        this.fragment = fragment;
        this.feed = feed;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DatabaseHelper.Companion companion = DatabaseHelper.Companion;
        Context requireContext = this.fragment.requireContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        DatabaseHelper helper = companion.getInstance(requireContext);
        String profileUrl = this.feed.url;
        // The query is lazy. fromCallable runs it only once subscribe below is reached, and on an
        // IO thread because of subscribeOn.
        FeedQuery feedQuery = new FeedQuery(helper, "profile", profileUrl);
        io.reactivex.rxjava3.core.Single querySingle = io.reactivex.rxjava3.core.Single.fromCallable(feedQuery);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(querySingle, "Single.fromCallable {\n  \u2026     }\n        item\n    }");
        // A null lookup result, turned into an error by FeedOrErrorFunction, and any query failure
        // are both replaced by the clicked feed. The chain therefore continues with either the
        // stored profile or this.feed.
        querySingle.flatMap(FeedOrErrorFunction.INSTANCE).onErrorReturnItem(this.feed).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).flatMap(new io.reactivex.rxjava3.functions.Function() {
            // Turns a non-profile feed into a profile feed and downloads it first
            @Override
            public Object apply(Object value) {
                Feed source = (Feed) value;
                io.reactivex.rxjava3.core.Single result;
                if (!kotlin.jvm.internal.Intrinsics.areEqual(source.type, "profile")) {
                    // A fresh Feed built with default values. The fields copied next carry the
                    // clicked feed's identity, and its own feedItems list must be non-null for the
                    // add below.
                    Feed profileFeed = new Feed(0, null, null, null, 0, null, null, null, null, null, 0L, 0L, null, false, false, null, null, 131071);
                    profileFeed.sns = source.sns;
                    profileFeed.type = "profile";
                    profileFeed.isPrivate = source.isPrivate;
                    profileFeed.url = source.url;
                    profileFeed.text = source.text;
                    profileFeed.userId = source.userId;
                    profileFeed.username = source.username;
                    profileFeed.profilePic = source.profilePic;
                    profileFeed.timestamp = source.timestamp;
                    // The single item stands for the profile picture: a photo whose source is the
                    // profile picture url and whose id is the clicked feed's feedId.
                    FeedItem feedItem = new FeedItem(0, 0, null, null, null, null, 63);
                    feedItem.itemId = source.feedId;
                    feedItem.type = "photo";
                    feedItem.src = source.profilePic;
                    ArrayList<FeedItem> items = profileFeed.feedItems;
                    if (items == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                    items.add(feedItem);
                    LoadingDialog loadingDialog = LoadingDialog.Companion.getInstance();
                    Context requireContext = ProfileClickListener.this.fragment.requireContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    // The success and error handlers below dismiss this dialog.
                    LoadingDialog.show$default(loadingDialog, requireContext, null, false, null, 0L, false, null, null, 254);
                    FeedDownloader.Companion companion = FeedDownloader.Companion;
                    Context requireContext2 = ProfileClickListener.this.fragment.requireContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
                    io.reactivex.rxjava3.core.Observable download = companion.getInstance(requireContext2).download(profileFeed, true).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
                    // fromObservable ignores the download's emitted items and completes when the
                    // download completes; andThen then emits profileFeed. The activity therefore
                    // opens only after the download finishes, and a download error goes to the
                    // error handler, which only dismisses the dialog.
                    io.reactivex.rxjava3.core.Completable downloadCompletable = io.reactivex.rxjava3.core.Completable.fromObservable(download);
                    io.reactivex.rxjava3.core.Single feedSingle = io.reactivex.rxjava3.core.Single.just(profileFeed);
                    result = downloadCompletable.andThen(feedSingle);
                } else {
                    // A stored profile feed is used as is, with no dialog and no download.
                    result = io.reactivex.rxjava3.core.Single.just(source);
                }
                return result;
            }
        }).subscribe(new io.reactivex.rxjava3.functions.Consumer() {
            @Override
            public void accept(Object value) {
                // Runs on the main thread; the chosen feed goes to FeedDetailActivity under the
                // extra key item.
                Feed profile = (Feed) value;
                LoadingDialog.Companion.getInstance().dismiss();
                Fragment hostFragment = ProfileClickListener.this.fragment;
                Intent intent = new Intent(ProfileClickListener.this.fragment.requireContext(), FeedDetailActivity.class);
                intent.putExtra("item", profile);
                hostFragment.startActivity(intent);
            }
        }, error -> LoadingDialog.Companion.getInstance().dismiss());
    }
}
