/*
 * Handles taps on a ChannelView row and its avatar, choosing an action by the integer kind fixed
 * at construction. For the post kinds, it sends an ACTION_VIEW intent for the feed's URL,
 * restricted to one app package, and logs ActivityNotFoundException when that app is absent. For
 * the channel kinds, it fills an Account from the feed's sns, username and profile picture plus
 * fixed userId and subinfo strings, and starts FeedActivity with it under the "item" extra. The
 * fields are typed Object and cast in onClick, so they must hold a ChannelView and a Feed.
 */
package com.dalmetec.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.feed.model.Account;
import app.feed.model.Feed;

import com.dalmetec.activity.FeedActivity;

/**
 * Kinds 0 and 2 open the post in the Instagram or Twitter app,
 * kinds 1 and 3 open the channel's own feed.
 */
public final class ClickListener implements View.OnClickListener {
    /**
     * A value outside 0 to 3 reaches the default branch, where throw null raises a
     * NullPointerException on the click.
     */
    public final int kind;
    public final Object channelView;
    public final Object feed;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                try {
                    Uri uri = Uri.parse(((Feed) this.feed).url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // setPackage limits resolution to that one app, so when the app is missing,
                    // startActivity throws instead of offering a browser.
                    intent.setPackage("com.instagram.android");
                    ChannelView channel = (ChannelView) this.channelView;
                    Context context = channel.getContext();
                    context.startActivity(intent, null);
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                // After construction, only sns, userId, username, profilePicUrl and subinfo are
                // changed. Every other value stays as passed here.
                Account account = new Account(0, null, null, null, null, null, null, 0L, 255);
                Feed feed = (Feed) this.feed;
                account.sns = feed.sns;
                // This userId is a fixed string rather than one from the feed, and kind 3 uses a
                // different one.
                account.userId = "12345678901";
                account.username = feed.username;
                account.profilePicUrl = feed.profilePic;
                account.subinfo = "dalmetec.ins";
                Context context2 = ((ChannelView) this.channelView).getContext();
                Intent intent2 = new Intent(context2, FeedActivity.class);
                // This overload compiles only because Account is Parcelable or Serializable.
                intent2.putExtra("item", account);
                context2.startActivity(intent2, null);
                return;
            case 2:
                try {
                    Uri uri = Uri.parse(((Feed) this.feed).url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Unlike kind 0, this case has one return after the catch for both outcomes.
                    intent.setPackage("com.twitter.android");
                    ChannelView channel = (ChannelView) this.channelView;
                    Context context = channel.getContext();
                    context.startActivity(intent, null);
                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                }
                return;
            case 3:
                Account account2 = new Account(0, null, null, null, null, null, null, 0L, 255);
                Feed feed2 = (Feed) this.feed;
                account2.sns = feed2.sns;
                account2.userId = "1234567890";
                account2.username = feed2.username;
                account2.profilePicUrl = feed2.profilePic;
                account2.subinfo = "dalmetec.ins";
                Context context5 = ((ChannelView) this.channelView).getContext();
                Intent intent4 = new Intent(context5, FeedActivity.class);
                intent4.putExtra("item", account2);
                context5.startActivity(intent4, null);
                return;
            default:
                throw null;
        }
    }

    public ClickListener(int kind, Object channelView, Object feed) {
        this.kind = kind;
        this.channelView = channelView;
        this.feed = feed;
    }
}
