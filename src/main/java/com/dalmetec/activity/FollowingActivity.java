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
import app.download2.StoryRepository;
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

import n.b.c.h;

import o.c.z.b.s_2;
import o.c.z.f.e.f.d;

import q.c_2;
import q.i;
import q.m.b.q_2;
import app.collections.g;

/**
 * Lists the accounts the account from the "item" extra follows. Instagram accounts load through
 * FollowersTask, and every other sns value loads through the Twitter friends service.
 */
public final class FollowingActivity extends h {
    public HashMap viewCache;
    /**
     * One builder instance is handed to FollowersTask and appended to by the Twitter callback. It
     * is never reassigned here, so both sides see the same contents.
     */
    public StringBuilder endCursor = new StringBuilder();
    public Account account;
    public final AccountAdapter adapter = new AccountAdapter();
    /**
     * The factory reads the list's layout manager, so the value must only be requested after
     * setContentView has inflated the list.
     */
    public final c_2 presenter;

    public FollowingActivity() {
        this.presenter = o.c.z.i.a.l(new PresenterFactory());
    }

    public final FollowingScrollListener getPresenter() {
        return (FollowingScrollListener) this.presenter.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_following);
        v((Toolbar) this.findCachedView(R.id.toolbar));
        ThemeManager.getInstance().applyThemeToActivity(this);

        // Without an Account under "item", the header, refresh and list are never set up and
        // nothing loads.
        Parcelable item = this.getIntent().getParcelableExtra("item");
        if (item != null) {
            this.account = (Account) item;
            ((ImageButton) this.findCachedView(R.id.back_button)).setOnClickListener(view -> this.g_3.a());
            Account current = this.account;
            if (current == null) {
                g.g("account");
            }
            ProfileView profileView;
            int colorInt;
            // Only the exact string "instagram" gets the Instagram colour. Any other sns value,
            // including null, gets the Twitter colour.
            if (g.a(current.sns, "instagram")) {
                profileView = (ProfileView) this.findCachedView(R.id.profile_view);
                colorInt = R.color.instagram;
            } else {
                profileView = (ProfileView) this.findCachedView(R.id.profile_view);
                colorInt = R.color.twitter;
            }
            profileView.setBackgroundColorResource(colorInt);
            c.e.a.b
                .e(((ProfileView) this.findCachedView(R.id.profile_view)).getImageView())
                .l(this.account.profilePicUrl)
                .v(((ProfileView) this.findCachedView(R.id.profile_view)).getImageView());
            TextView titleText = (TextView) this.findCachedView(R.id.title_text);
            g.b(titleText, "title_text");
            titleText.setText(this.account.username);
            TextView subtitleText = (TextView) this.findCachedView(R.id.subtitle_text);
            g.b(subtitleText, "subtitle_text");
            subtitleText.setText(this.account.subinfo);
            ((SwipeRefreshLayout) this.findCachedView(R.id.refresh_layout)).setOnRefreshListener(new SwipeRefreshLayout.h() {
                @Override
                public final void a() {
                    // A refresh always reloads from the first page. The null cursor below replaces
                    // the list instead of appending to it.
                    o.c.z.i.a.a(FollowingActivity.this.endCursor);
                    FollowingActivity.this.loadFollowing(null);
                }
            });
            ((RecyclerView) this.findCachedView(R.id.list))
                    .h(this.getPresenter());
            RecyclerView list = (RecyclerView) this.findCachedView(R.id.list);
            g.b(list, "list");
            list.setAdapter(this.adapter);
            // Tapping a row opens FeedActivity for that account.
            this.adapter.setOnItemClickListener(new ItemClickHandler());
            // The first load uses a null cursor, so it fills the list from the start.
            this.loadFollowing(null);
        }
    }

    // A null cursor reloads the list from the start; otherwise the next page is appended.
    public final void loadFollowing(String cursor) {
        if (this.account == null) {
            g.g("account");
        }

        // Any sns other than "instagram" takes the Twitter branch below.
        if (g.a(this.account.sns, "instagram")) {
            // Resetting the scroll listener only on a fresh load lets an appended page keep the
            // current scroll state.
            if (cursor == null) {

                this.getPresenter().resetState();
            }

            StoryRepository.Companion.getInstance();
            Account current = this.account;
            if (current == null) {
                g.g("account");
            }

            StringBuilder currentEndCursor = this.endCursor;
            if (currentEndCursor == null) {
                g.f("endCursor");
            }

            // The task receives the shared endCursor, the account and the requested cursor, which
            // is null for the first page.
            FollowersTask task = new FollowersTask<>(currentEndCursor, current, cursor);
            s_2 single = new d<>(task);
            g.b(single, "Single.fromCallable {\n  \u2026 }\n\n        results\n    }");
            // The result handler touches the refresh layout and the adapter, so it must run on the
            // main thread.
            single.k(o.c.z.j.a.b_3).e(o.c.z.a.a.b.a()).i(new o.c.z.e.c_2() {
                @Override
                public void d(Object value) {
                    List results = (List) value;
                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) FollowingActivity.this.findCachedView(R.id.refresh_layout);
                    g.b(refreshLayout, "refresh_layout");
                    if (refreshLayout.e) {
                        refreshLayout = (SwipeRefreshLayout) FollowingActivity.this.findCachedView(R.id.refresh_layout);
                        g.b(refreshLayout, "refresh_layout");
                        refreshLayout.setRefreshing(false);
                    }

                    // A null cursor means a fresh load, so the page replaces the list. Any other
                    // cursor appends the page.
                    if (cursor == null) {
                        SimpleAdapter.setItems(FollowingActivity.this.adapter, results, false, 2, null);
                    } else {
                        SimpleAdapter.addItems(FollowingActivity.this.adapter, results, false, 2, null);
                    }

                }
            }, o.c.z.f.b.a.e);
        } else {
            TwitterCore twitterCore = TwitterCore.getInstance();
            g.b(twitterCore, "TwitterCore.getInstance()");
            SessionManager<TwitterSession> sessionManager = twitterCore.getSessionManager();
            g.b(sessionManager, "TwitterCore.getInstance().sessionManager");
            // With no logged-in Twitter session, nothing is requested and the list keeps its
            // current items.
            TwitterSession session = sessionManager.getActiveSession();
            if (session != null) {
                if (cursor == null) {

                    getPresenter().resetState();
                }

                TwitterFriendsService service = (TwitterFriendsService) (new TwitterClient(session)).getService(TwitterFriendsService.class);
                // Requests friends of the session user, 100 per page, starting at the given
                // cursor. A null cursor starts at the first page.
                v.b<Followers> call = service.show(session.getUserId(), session.getUserName(), Boolean.TRUE, Boolean.FALSE, cursor, 100);
                // A null call sends no request.
                if (call != null) {
                    call.F(new Callback<Followers>() {
                        @Override
                        public void success(Result<Followers> result) {
                            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) FollowingActivity.this.findCachedView(R.id.refresh_layout);
                            g.b(refreshLayout, "refresh_layout");
                            if (refreshLayout.e) {
                                refreshLayout = (SwipeRefreshLayout) FollowingActivity.this.findCachedView(R.id.refresh_layout);
                                g.b(refreshLayout, "refresh_layout");
                                refreshLayout.setRefreshing(false);
                            }

                            o.c.z.i.a.a(FollowingActivity.this.endCursor);
                            ArrayList items;
                            // A null result or null data leaves the list and the next cursor
                            // unchanged.
                            if ((result != null ? result.data : null) != null) {
                                Followers followers = result.data;
                                String nextCursor = followers.nextCursor;
                                // The next cursor is appended only when the response carries one.
                                if (nextCursor != null) {
                                    FollowingActivity.this.endCursor.append(nextCursor);
                                }

                                Iterable users = followers.users;
                                // Null users yield an empty page, which on a fresh load empties
                                // the list.
                                if (users != null) {
                                    ArrayList results = new ArrayList(o.c.z.i.a.c(users, 10));

                                    for (Object element : users) {
                                        results.add(user2Account((User) element));
                                    }

                                    items = results;
                                } else {
                                    items = new ArrayList();
                                }

                                if (cursor == null) {
                                    SimpleAdapter.setItems(FollowingActivity.this.adapter, items, false, 2, null);
                                } else {
                                    SimpleAdapter.addItems(FollowingActivity.this.adapter, items, false, 2, null);
                                }
                            }

                        }

                        @Override
                        public void failure(TwitterException exception) {
                            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) FollowingActivity.this.findCachedView(R.id.refresh_layout);
                            g.b(refreshLayout, "refresh_layout");
                            if (refreshLayout.e) {
                                refreshLayout = (SwipeRefreshLayout) FollowingActivity.this.findCachedView(R.id.refresh_layout);
                                g.b(refreshLayout, "refresh_layout");
                                refreshLayout.setRefreshing(false);
                            }
                            // On failure the list keeps its previous items and only the error
                            // message is shown.
                            AppUtilKt.toast(FollowingActivity.this, exception != null ? exception.getLocalizedMessage() : null, 0, 2);
                        }
                    });
                }
            }
        }
    }

    /**
     * Maps a Twitter user to an Account. The display name becomes username and the screen name
     * becomes subinfo, which is shown as the subtitle.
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

        View view = (View) this.viewCache.get(id);
        // A null lookup is not remembered, so an id missing from the layout is searched again on
        // every call.
        if (view == null) {

            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Builds the scroll listener from the list's layout manager. The layout must already give the
     * list a layout manager when this runs.
     */
    private final class PresenterFactory extends q.m.c.h implements q.m.b.a<FollowingScrollListener> {
        @Override
        public final FollowingScrollListener invoke() {
            RecyclerView list = (RecyclerView) FollowingActivity.this.findCachedView(R.id.list);
            g.b(list, "list");
            RecyclerView.m_2 layoutManager = list.getLayoutManager();
            if (layoutManager == null) {
                g.e();
            }

            g.b(layoutManager, "list.layoutManager!!");
            return new FollowingScrollListener(this, layoutManager);
        }

        PresenterFactory() {
            super(0);
        }
    }

    /**
     * Opens FeedActivity with the tapped row's Account as "item". Position must index
     * adapter.items, and every entry must be an Account.
     */
    public final class ItemClickHandler extends q.m.c.h implements q_2<ItemViewHolder<?>, View, Integer, i> {

        ItemClickHandler() {
            super(3);
        }

        @Override
        public i a(ItemViewHolder<?> holder, View view, Integer position) {
            this.invoke(holder, view, position.intValue());
            return i.a;
        }

        public final void invoke(ItemViewHolder<?> holder, View view, int position) {
            if (holder == null) {
                g.f("<anonymous parameter 0>");
            }

            Object selected = FollowingActivity.this.adapter.items.get(position);
            g.b(selected, "adapter.items[position]");
            Account item = (Account) selected;
            FollowingActivity.this.startActivity((new Intent(FollowingActivity.this, FeedActivity.class)).putExtra("item", item));
        }
    }
}
