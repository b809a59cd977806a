/*
 * Shows the accounts that a given account follows, in a swipe-to-refresh list that pages as the
 * user scrolls. The account comes from the "item" Parcelable extra. onCreate fills in the header,
 * attaches the refresh, scroll and click listeners, and then calls loadFollowing(null) to get the
 * first page. loadFollowing branches on the account's sns field: "instagram" runs FollowersTask on
 * the io scheduler and handles its result on the main thread, while any other value asks the
 * Twitter friends service through the active session for up to 100 users. The shared endCursor
 * builder holds the next-page cursor; refresh clears it, the Twitter callback rewrites it, and
 * FollowersTask receives it. A null cursor replaces the adapter's items and any other cursor
 * appends to them; tapping a row opens FeedActivity for that account.
 */
package com.dalmetec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.adapters.AccountAdapter;
import app.download2.FollowersTask;
import app.core.ItemViewHolder;
import app.core.SimpleAdapter;
import app.feed.model.Account;
import app.feed.model.Followers;
import app.feed.detail.FollowingScrollListener;
import app.twitter.TwitterClient;
import app.theme.ThemeManager;
import app.db.AppUtilKt;

import com.dalmetec.R;
import com.dalmetec.api.TwitterFriendsService;
import com.dalmetec.view.ProfileView;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FollowingActivity extends AppCompatActivity {
    /**
     * Created on first use by findCachedView and keyed by view id.
     */
    public HashMap viewCache;
    /**
     * Next-page cursor shared across loads; after a Twitter response it is empty when no further
     * page was reported.
     */
    public StringBuilder endCursor = new StringBuilder();
    public Account account;
    /**
     * The same adapter instance is set on the list and read by ItemClickHandler, so its items are
     * what the click positions index into.
     */
    public final AccountAdapter adapter = new AccountAdapter();
    /**
     * Lazy because the listener needs the list's layout manager, which exists only after
     * setContentView; the first getScrollListener call comes after that.
     */
    public final Lazy scrollListener;

    public FollowingActivity() {
        this.scrollListener = LazyKt.lazy(new ScrollListenerFactory());
    }

    public final FollowingScrollListener getScrollListener() {
        return (FollowingScrollListener) this.scrollListener.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_following);
        setSupportActionBar((Toolbar) this.findCachedView(R.id.toolbar));
        ThemeManager.getInstance().applyThemeToActivity(this);

        // With no "item" extra, nothing is wired up: account stays unset and no load runs.
        Parcelable item = this.getIntent().getParcelableExtra("item");
        if (item != null) {
            this.account = (Account) item;
            ((ImageButton) this.findCachedView(R.id.back_button)).setOnClickListener(view -> this.onBackPressed());
            Account current = this.account;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("account");
            }
            ProfileView profileView;
            int colorRes;
            // Only the exact value "instagram" gets that colour; every other sns value falls to
            // the Twitter colour.
            if (Intrinsics.areEqual(current.sns, "instagram")) {
                profileView = (ProfileView) this.findCachedView(R.id.profile_view);
                colorRes = R.color.instagram;
            } else {
                profileView = (ProfileView) this.findCachedView(R.id.profile_view);
                colorRes = R.color.twitter;
            }
            profileView.setBackgroundColorResource(colorRes);
            // Glide is scoped to the image view, so the request follows that view's lifecycle.
            Glide
                .with(((ProfileView) this.findCachedView(R.id.profile_view)).getImageView())
                .load(this.account.profilePicUrl)
                .into(((ProfileView) this.findCachedView(R.id.profile_view)).getImageView());
            TextView titleText = (TextView) this.findCachedView(R.id.title_text);
            Intrinsics.checkNotNullExpressionValue(titleText, "title_text");
            titleText.setText(this.account.username);
            TextView subtitleText = (TextView) this.findCachedView(R.id.subtitle_text);
            Intrinsics.checkNotNullExpressionValue(subtitleText, "subtitle_text");
            subtitleText.setText(this.account.subinfo);
            ((SwipeRefreshLayout) this.findCachedView(R.id.refresh_layout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // The cursor is cleared before reloading so the fresh first page doesn't carry
                    // over the old next-page position.
                    StringsKt.clear(FollowingActivity.this.endCursor);
                    FollowingActivity.this.loadFollowing(null);
                }
            });
            ((RecyclerView) this.findCachedView(R.id.list))
                    .addOnScrollListener(this.getScrollListener());
            RecyclerView list = (RecyclerView) this.findCachedView(R.id.list);
            Intrinsics.checkNotNullExpressionValue(list, "list");
            list.setAdapter(this.adapter);
            this.adapter.setOnItemClickListener(new ItemClickHandler());
            // A null cursor marks this as a first-page load.
            this.loadFollowing(null);
        }
    }

    // A null cursor reloads the list from the start; otherwise the next page is appended.
    public final void loadFollowing(String cursor) {
        if (this.account == null) {
            Intrinsics.throwUninitializedPropertyAccessException("account");
        }

        if (Intrinsics.areEqual(this.account.sns, "instagram")) {
            if (cursor == null) {

                // A fresh load resets the scroll listener's paging state so it starts over from
                // the top.
                this.getScrollListener().resetState();
            }

            Account current = this.account;
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("account");
            }

            StringBuilder currentEndCursor = this.endCursor;
            if (currentEndCursor == null) {
                Intrinsics.checkNotNullParameter(endCursor, "endCursor");
            }

            // The task gets the shared cursor builder as well as the requested cursor, and runs as
            // the Single's callable.
            FollowersTask task = new FollowersTask(currentEndCursor, current, cursor);
            Single single = Single.fromCallable(task);
            Intrinsics.checkNotNullExpressionValue(single, "Single.fromCallable {\n  \u2026 }\n\n        results\n    }");
            // Work runs on the io scheduler and the result comes back on the main thread, where
            // the views and adapter can be touched.
            single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object value) {
                    List results = (List) value;
                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) FollowingActivity.this.findCachedView(R.id.refresh_layout);
                    Intrinsics.checkNotNullExpressionValue(refreshLayout, "refresh_layout");
                    // The spinner is turned off only if a pull-to-refresh started it.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout = (SwipeRefreshLayout) FollowingActivity.this.findCachedView(R.id.refresh_layout);
                        Intrinsics.checkNotNullExpressionValue(refreshLayout, "refresh_layout");
                        refreshLayout.setRefreshing(false);
                    }

                    // The captured cursor decides replace versus append; in Kotlin's $default
                    // calls the mask 2 makes the boolean flag take its default, so the false
                    // passed is not used.
                    if (cursor == null) {
                        SimpleAdapter.setItems$default(FollowingActivity.this.adapter, results, false, 2, null);
                    } else {
                        SimpleAdapter.addItems$default(FollowingActivity.this.adapter, results, false, 2, null);
                    }

                }
            }, Functions.ON_ERROR_MISSING);
        } else {
            TwitterCore twitterCore = TwitterCore.getInstance();
            Intrinsics.checkNotNullExpressionValue(twitterCore, "TwitterCore.getInstance()");
            SessionManager<TwitterSession> sessionManager = twitterCore.getSessionManager();
            Intrinsics.checkNotNullExpressionValue(sessionManager, "TwitterCore.getInstance().sessionManager");
            TwitterSession session = sessionManager.getActiveSession();
            // With no active Twitter session, no request is made and the list is left as it is.
            if (session != null) {
                if (cursor == null) {

                    getScrollListener().resetState();
                }

                TwitterFriendsService service = new TwitterClient(session).getService(TwitterFriendsService.class);
                // The query uses the active session's user id and name, skips one flag and sets
                // the other, passes the cursor, and asks for up to 100 users.
                retrofit2.Call<Followers> call = service.show(session.getUserId(), session.getUserName(), Boolean.TRUE, Boolean.FALSE, cursor, 100);
                if (call != null) {
                    call.enqueue(new Callback<Followers>() {
                        @Override
                        public void success(Result<Followers> result) {
                            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) FollowingActivity.this.findCachedView(R.id.refresh_layout);
                            Intrinsics.checkNotNullExpressionValue(refreshLayout, "refresh_layout");
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout = (SwipeRefreshLayout) FollowingActivity.this.findCachedView(R.id.refresh_layout);
                                Intrinsics.checkNotNullExpressionValue(refreshLayout, "refresh_layout");
                                refreshLayout.setRefreshing(false);
                            }

                            ArrayList items;
                            // A response with no data leaves both the list and endCursor
                            // untouched.
                            if ((result != null ? result.data : null) != null) {
                                StringsKt.clear(FollowingActivity.this.endCursor);
                                Followers followers = result.data;
                                String nextCursor = followers.nextCursor;
                                // A null cursor or "0" leaves endCursor empty; for example, next
                                // cursor "1234" is stored, but "0" stores nothing.
                                if (nextCursor != null && !"0".equals(nextCursor)) {
                                    FollowingActivity.this.endCursor.append(nextCursor);
                                }

                                Iterable users = followers.users;
                                if (users != null) {
                                    // Pre-sized to the collection's size, or 10 when users is a
                                    // plain Iterable.
                                    ArrayList results = new ArrayList(CollectionsKt.collectionSizeOrDefault(users, 10));

                                    for (Object element : users) {
                                        results.add(user2Account((User) element));
                                    }

                                    items = results;
                                } else {
                                    // A null users list becomes empty, so a first-page load then
                                    // clears the adapter.
                                    items = new ArrayList();
                                }

                                if (cursor == null) {
                                    SimpleAdapter.setItems$default(FollowingActivity.this.adapter, items, false, 2, null);
                                } else {
                                    SimpleAdapter.addItems$default(FollowingActivity.this.adapter, items, false, 2, null);
                                }
                            }

                        }

                        @Override
                        public void failure(TwitterException exception) {
                            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) FollowingActivity.this.findCachedView(R.id.refresh_layout);
                            Intrinsics.checkNotNullExpressionValue(refreshLayout, "refresh_layout");
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout = (SwipeRefreshLayout) FollowingActivity.this.findCachedView(R.id.refresh_layout);
                                Intrinsics.checkNotNullExpressionValue(refreshLayout, "refresh_layout");
                                refreshLayout.setRefreshing(false);
                            }
                            AppUtilKt.toast(FollowingActivity.this, exception != null ? exception.getLocalizedMessage() : null, 0, 2);
                        }
                    });
                }
            }
        }
    }

    /**
     * Maps name to username, screenName to subinfo and idStr to userId, and tags the result with
     * sns "twitter".
     */
    private Account user2Account(User user) {
        // Starts from an all-default account and fills in the Twitter fields.
        Account followed = new Account(0, null, null, null, null, null, null, 0L, 255);
        followed.userId = user.idStr;
        followed.username = user.name;
        followed.subinfo = user.screenName;
        followed.profilePicUrl = user.profileImageUrl;
        followed.sns = "twitter";
        return followed;
    }

    // Caches view lookups by id.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A missing view is stored as null, so the get returns null again and the lookup repeats
        // on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {

            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Builds the scroll listener from the list's layout manager; it throws if the list has none
     * when the listener is first needed.
     */
    private final class ScrollListenerFactory extends Lambda<FollowingScrollListener> implements Function0<FollowingScrollListener> {
        @Override
        public final FollowingScrollListener invoke() {
            RecyclerView list = (RecyclerView) FollowingActivity.this.findCachedView(R.id.list);
            Intrinsics.checkNotNullExpressionValue(list, "list");
            RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
            if (layoutManager == null) {
                Intrinsics.throwNpe();
            }

            Intrinsics.checkNotNullExpressionValue(layoutManager, "list.layoutManager!!");
            return new FollowingScrollListener(FollowingActivity.this, layoutManager);
        }

        ScrollListenerFactory() {
            super(0);
        }
    }

    /**
     * Row-click callback for the adapter; the boxed Integer overload unboxes the position and
     * passes it to the int overload.
     */
    public final class ItemClickHandler extends Lambda<Unit> implements Function3<ItemViewHolder<?>, View, Integer, Unit> {

        ItemClickHandler() {
            super(3);
        }

        @Override
        public Unit invoke(ItemViewHolder<?> holder, View view, Integer position) {
            this.invoke(holder, view, position.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(ItemViewHolder<?> holder, View view, int position) {
            if (holder == null) {
                Intrinsics.checkNotNullParameter(holder, "<anonymous parameter 0>");
            }

            // The position indexes adapter.items directly, so it must be inside the current item
            // range.
            Object selected = FollowingActivity.this.adapter.items.get(position);
            Intrinsics.checkNotNullExpressionValue(selected, "adapter.items[position]");
            Account item = (Account) selected;
            FollowingActivity.this.startActivity((new Intent(FollowingActivity.this, FeedActivity.class)).putExtra("item", item));
        }
    }
}
