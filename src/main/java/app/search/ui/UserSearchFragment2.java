/*
 * Searches Twitter users page by page for text handed in through onResult and lists them as
 * Account rows, with a login prompt while no session is active. onResult records the query in
 * lastQuery and asks for page 1. searchUsers sends the request with the active session and maps
 * each returned user to an Account. The accounts replace the list for page 1 and are appended for
 * later pages. Answers that arrive after the view is gone, or for a query other than lastQuery,
 * are dropped, so only the newest query reaches the list. onViewCreated builds the scroll listener
 * and wires the list, clicks, the login button and a Login event subscription, which onDestroyView
 * removes along with the view cache.
 */
package app.search.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.EventBus;
import app.core.ItemViewHolder;
import app.core.SimpleAdapter;
import app.feed.detail.SearchLoginCallback;
import app.feed.model.Account;
import app.feed.model.Login;
import app.callback.TextCallback;
import app.theme.ThemeManager;
import app.twitter.TwitterClient;
import app.ui.adapters.AccountAdapter;

import com.dalmetec.R;
import com.dalmetec.activity.FeedActivity;
import com.dalmetec.activity.SearchActivity;
import com.dalmetec.api.TwitterUsersSearchService;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * A simple [Fragment] subclass.
 */
public final class UserSearchFragment2 extends Fragment implements TextCallback {
   /**
    * Maps view ids to views in the current view. It is cleared when the view is destroyed, so
    * views from an old layout are never handed back.
    */
   public HashMap viewCache;
   /**
    * Default shared preferences, fetched on the first getValue(), since requireContext() is not
    * usable during construction.
    */
   public final Lazy prefs$delegate;
   /**
    * Outlives the view; onViewCreated attaches it to each new list, and pages are added to its
    * items.
    */
   public final AccountAdapter adapter;
   /**
    * Built on the first getValue() in onViewCreated from the list's layout manager at that moment.
    * Lazy then keeps that same listener for the fragment's life.
    */
   public final Lazy scrollListener$delegate;
   /**
    * The query whose answers are still wanted. It starts as "" and onResult sets it before page 1
    * is asked for. A later page must be requested with this same string, or its answer is ignored.
    */
   public String lastQuery;

   // Looks a view up once by id and remembers it until the view is destroyed
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      View view = cached;
      // A miss, including a stored null, looks the view up again. Before the view exists this
      // returns null without caching, so dereferencing callers must run while the view is present.
      if (cached == null) {
         View root = this.getView();
         if (root != null) {
            view = root.findViewById(id);
            this.viewCache.put(id, view);
         } else {
            view = null;
         }
      }

      return view;
   }

   /**
    * page counts from 1: only page 1 shows the spinner and replaces the list, and any other page
    * appends. Nothing is sent when there is no TwitterCore, session manager or active session.
    */
   public final void searchUsers(final String query, final int page) {
      TwitterCore core = TwitterCore.getInstance();
      SessionManager<TwitterSession> sessionManager;
      TwitterSession session;
      if (core != null && (sessionManager = core.getSessionManager()) != null) {
         session = sessionManager.getActiveSession();
      } else {
         session = null;
      }

      if (session != null) {
         if (page == 1) {
            ProgressBar progressBar = (ProgressBar)this.findCachedView(R.id.progress_bar);
            progressBar.setVisibility(0);
         }

         // A TwitterClient is built around the current session on each call, and each page asks
         // for 30 users.
         TwitterUsersSearchService service = (TwitterUsersSearchService)(new TwitterClient(session)).getService(TwitterUsersSearchService.class);
         // Each callback holds its own query and page, and the query is checked against lastQuery.
         // Example: "cat" then "cats" is entered. If the "cat" answer arrives second, "cat" does
         // not equal lastQuery "cats", so it is ignored.
         service.show(query, page, 30, Boolean.FALSE).F(new Callback<List<User>>() {
            @Override
            public void failure(TwitterException exception) {
               // An answer that comes after the view is gone, or for a query that a newer one
               // replaced, has nothing to show.
               if (UserSearchFragment2.this.getView() == null || !query.equals(UserSearchFragment2.this.lastQuery)) {
                  return;
               }
               ProgressBar progressBar = (ProgressBar)UserSearchFragment2.this.findCachedView(R.id.progress_bar);
               // The spinner is hidden on every failure, although a later page never showed it.
               progressBar.setVisibility(8);
               // Only a failed first page empties the list; a failed later page keeps the pages
               // already shown.
               if (page == 1) {
                  UserSearchFragment2.this.adapter.items.clear();
                  UserSearchFragment2.this.adapter.notifyDataSetChanged();
               }
            }

            @Override
            public void success(Result<List<User>> result) {
               if (UserSearchFragment2.this.getView() == null || !query.equals(UserSearchFragment2.this.lastQuery)) {
                  return;
               }
               ProgressBar progressBar = (ProgressBar)UserSearchFragment2.this.findCachedView(R.id.progress_bar);
               progressBar.setVisibility(8);
               // When result.data is null an empty list is used: for page 1 this clears the grid,
               // and for a later page it adds nothing.
               List<User> users = result.data;
               ArrayList<Account> accounts;
               if (users != null) {
                  // Null entries are dropped before mapping, so each Account is built from an
                  // actual User.
                  ArrayList<User> nonNullUsers = new ArrayList<>();
                  for (User user : users) {
                     if (user != null) {
                        nonNullUsers.add(user);
                     }
                  }

                  // The call's result serves only as the starting capacity of the list.
                  accounts = new ArrayList<>(o.c.z.i.a.c(nonNullUsers, 10));
                  for (User user : nonNullUsers) {
                     // mask 255: every constructor argument takes its default
                     Account account = new Account(0, null, null, null, null, null, null, 0L, 255);
                     // Only these five fields are filled: idStr keeps the id as text, screenName
                     // goes into subinfo, and sns marks every account as "twitter".
                     account.userId = user.idStr;
                     account.username = user.name;
                     account.subinfo = user.screenName;
                     account.profilePicUrl = user.profileImageUrl;
                     account.sns = "twitter";
                     accounts.add(account);
                  }
               } else {
                  accounts = new ArrayList<>();
               }

               // the first page replaces the list, later pages are appended
               if (page == 1) {
                  SimpleAdapter.setItems$default(UserSearchFragment2.this.adapter, accounts, false, 2, null);
               } else {
                  SimpleAdapter.addItems$default(UserSearchFragment2.this.adapter, accounts, false, 2, null);
               }

            }
         });
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_search, container, false);
   }

   @Override
   public void onStop() {
      super.onStop();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // The login subscription made in onViewCreated ends with the view, so a login made while the
      // screen was stopped still updates the prompt.
      EventBus.INSTANCE.unsubscribe(this);
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onResult(String query) {
      // Set before the request goes out, so any answer still pending for an older query is dropped
      // on arrival. With no active session the query is recorded but nothing is sent.
      this.lastQuery = query;
      this.searchUsers(query, 1);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      ThemeManager.Companion.getInstance().applyThemeToFragment(this);
      ((RecyclerView)this.findCachedView(R.id.list)).h((LoadMoreListener)this.scrollListener$delegate.getValue());
      RecyclerView list = (RecyclerView)this.findCachedView(R.id.list);
      list.setAdapter(this.adapter);
      this.adapter.setOnItemClickListener(new Function3<ItemViewHolder<?>, View, Integer, Unit>() {
         @Override
         public Unit invoke(ItemViewHolder<?> holder, View itemView, Integer position) {
            // position indexes adapter.items, which grows as pages are appended. The Account opens
            // FeedActivity under the "item" extra.
            Account account = (Account)UserSearchFragment2.this.adapter.items.get(position.intValue());
            Fragment fragment = UserSearchFragment2.this;
            fragment.startActivity(new Intent(UserSearchFragment2.this.requireContext(), FeedActivity.class).putExtra("item", account));
            return Unit.INSTANCE;
         }
      });
      ((LinearLayout)this.findCachedView(R.id.login_button)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            // The host must be a SearchActivity or the cast throws ClassCastException. Each click
            // stores a fresh auth client on the activity.
            SearchActivity activity = (SearchActivity)UserSearchFragment2.this.requireActivity();
            activity.authClient = new TwitterAuthClient();
            activity.authClient.authorize(activity, new SearchLoginCallback(activity));
         }
      });
      LinearLayout loginLayout = (LinearLayout)this.findCachedView(R.id.login_layout);
      // This is the same null-guarded lookup as in searchUsers, so a missing TwitterCore or
      // session manager counts as logged out and shows the prompt.
      TwitterSession session = null;
      TwitterCore core = TwitterCore.getInstance();
      if (core != null) {
         SessionManager<TwitterSession> sessionManager = core.getSessionManager();
         if (sessionManager != null) {
            session = sessionManager.getActiveSession();
         }
      }

      // the login prompt is shown only while no one is logged in
      int visibility;
      if (session == null) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      loginLayout.setVisibility(visibility);
      // After a Login event the prompt depends on the stored "twitter_user_id" preference, not on
      // the session: it is hidden once an id is stored.
      EventBus.INSTANCE.subscribe(this, Login.class, new o.c.z.e.c_2() {
         @Override
         public void d(Object event) {
            LinearLayout layout = (LinearLayout)UserSearchFragment2.this.findCachedView(R.id.login_layout);
            int visibility;
            if (((SharedPreferences)UserSearchFragment2.this.prefs$delegate.getValue()).getString("twitter_user_id", null) == null) {
               visibility = 0;
            } else {
               visibility = 8;
            }

            layout.setVisibility(visibility);
         }
      });
   }

   public UserSearchFragment2() {
      super();
      this.prefs$delegate = o.c.z.i.a.l(new Function0<SharedPreferences>() {
         @Override
         public SharedPreferences invoke() {
            return PreferenceManager.getDefaultSharedPreferences(UserSearchFragment2.this.requireContext());
         }
      });
      this.adapter = new AccountAdapter();
      // The function runs only when the listener is first read. It reads the list through
      // findCachedView, which would return null before the view exists.
      this.scrollListener$delegate = o.c.z.i.a.l(new Function0<LoadMoreListener>() {
         @Override
         public LoadMoreListener invoke() {
            RecyclerView list = (RecyclerView)UserSearchFragment2.this.findCachedView(R.id.list);
            RecyclerView.LayoutManager layoutManager = list.getLayoutManager();
            if (layoutManager == null) {
               throw new NullPointerException();
            }

            return new LoadMoreListener(this, layoutManager);
         }
      });
      // Starting at "" keeps lastQuery non-null for the equals checks in the callbacks.
      this.lastQuery = "";
   }
}
