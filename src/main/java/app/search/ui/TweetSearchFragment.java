/*
 * Runs a tweet search for text handed in through onResult and shows the hits as a three-column
 * grid of feeds, with a login prompt while no session is active. onViewCreated wires the list, its
 * click handler, the login button and a Login event subscription. onDestroyView removes that
 * subscription and empties the view cache that every view lookup goes through. A search needs an
 * active session. On success each tweet is built into a Feed and the list replaces the adapter
 * items, while a failure empties the list. Answers that arrive after the view is gone are dropped.
 */
package app.search.ui;

import android.content.Context;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.EventBus;
import app.core.ItemViewHolder;
import app.core.SimpleAdapter;
import app.db.AppUtilKt;
import app.download2.FeedBuilder;
import app.feed.detail.SearchLoginCallback;
import app.feed.model.Feed;
import app.feed.model.Login;
import app.callback.TextCallback;
import app.theme.ThemeManager;
import app.ui.adapters.FeedAdapter;

import com.dalmetec.R;
import com.dalmetec.activity.FeedDetailActivity;
import com.dalmetec.activity.SearchActivity;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * A simple [Fragment] subclass.
 */
public final class TweetSearchFragment extends Fragment implements TextCallback {
   /**
    * Maps view ids to views found in the current view. It is created on the first lookup and
    * cleared when the view is destroyed, so no view from an old layout is handed back.
    */
   public HashMap viewCache;
   /**
    * Default shared preferences, fetched on the first getValue() because requireContext() cannot
    * be used while the constructor runs.
    */
   public final Lazy prefs$delegate;
   /**
    * Lives as long as the fragment, not the view, so its items outlast a recreated view;
    * onViewCreated attaches it to each new list.
    */
   public final FeedAdapter adapter;

   // Looks a view up once by id and remembers it until the view is destroyed
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      View view = cached;
      // A miss triggers a fresh findViewById, and so does a stored null for an id that is not in
      // the layout. While getView() is null the lookup returns null without caching, so callers
      // that dereference the result must run while the view exists.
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
      // The cached views belong to the old hierarchy; the emptied map is filled again by lookups
      // on the next view.
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   /**
    * Does nothing when no session is active, so a query entered before login is neither kept nor
    * retried.
    */
   @Override
   public void onResult(String query) {
      TwitterCore core = TwitterCore.getInstance();
      SessionManager<TwitterSession> sessionManager = core.getSessionManager();
      if (sessionManager.getActiveSession() != null) {
         ProgressBar progressBar = (ProgressBar)this.findCachedView(R.id.progress_bar);
         // 0 is View.VISIBLE. The spinner stays up until one of the callbacks hides it with 8,
         // View.GONE.
         progressBar.setVisibility(0);
         TwitterCore apiCore = TwitterCore.getInstance();
         TwitterApiClient apiClient = apiCore.getApiClient();
         // Asks for up to 100 tweets of the "popular" result type for the query, with every other
         // argument passed as null.
         apiClient.getSearchService().tweets(query, null, null, null, "popular", 100, null, null, null, null).F(new Callback<Search>() {
            @Override
            public void failure(TwitterException exception) {
               // An answer that comes after the view is gone has nothing to show.
               if (TweetSearchFragment.this.getView() == null) {
                  return;
               }
               // Without a view, findCachedView returns null and setVisibility would throw, which
               // the check above prevents.
               ProgressBar progressBar = (ProgressBar)TweetSearchFragment.this.findCachedView(R.id.progress_bar);
               progressBar.setVisibility(8);
               // A failed search empties the grid, so hits from an earlier query do not stay under
               // the new one.
               SimpleAdapter.clearItems(TweetSearchFragment.this.adapter, false, 1, null);
            }

            @Override
            public void success(Result<Search> result) {
               if (TweetSearchFragment.this.getView() == null) {
                  return;
               }
               ProgressBar progressBar = (ProgressBar)TweetSearchFragment.this.findCachedView(R.id.progress_bar);
               progressBar.setVisibility(8);
               // A success with no data only hides the spinner and keeps whatever the grid showed
               // before.
               if ((result != null ? result.data : null) != null) {
                  List<Tweet> tweets = result.data.tweets;
                  // tweets are turned into feeds off the main thread, the list is shown on it
                  AppUtilKt.toObservable(tweets).j(new o.c.z.e.d() {
                     @Override
                     public Object d(Object item) {
                        // requireContext() throws if the fragment has been detached by the time
                        // this runs.
                        Tweet tweet = (Tweet)item;
                        FeedBuilder builder = FeedBuilder.Companion.getInstance();
                        Context context = TweetSearchFragment.this.requireContext();
                        return builder.buildFeed(context, tweet);
                     }
                  }).q(o.c.z.j.a.c).m(o.c.z.a.a.b.a()).r().i(new o.c.z.e.c_2() {
                     @Override
                     public void d(Object value) {
                        // The value arrives as one List of all the built feeds, which replaces the
                        // adapter items rather than being appended.
                        List items = (List)value;
                        FeedAdapter feedAdapter = TweetSearchFragment.this.adapter;
                        SimpleAdapter.setItems$default(feedAdapter, items, false, 2, null);
                     }
                  }, o.c.z.f.b.a.e);
               }

            }
         });
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      ThemeManager.Companion.getInstance().applyThemeToFragment(this);
      RecyclerView list = (RecyclerView)this.findCachedView(R.id.list);
      // Set on every new view, because each view brings a new list widget.
      list.setLayoutManager(new GridLayoutManager(this.requireContext(), 3));
      list = (RecyclerView)this.findCachedView(R.id.list);
      list.setAdapter(this.adapter);
      this.adapter.setOnItemClickListener(new Function3<ItemViewHolder<?>, View, Integer, Unit>() {
         @Override
         public Unit invoke(ItemViewHolder<?> holder, View itemView, Integer position) {
            // position indexes adapter.items directly, so it must match the list as shown. The
            // Feed goes to FeedDetailActivity under the "item" extra.
            Feed feed = (Feed)TweetSearchFragment.this.adapter.items.get(position.intValue());
            Fragment fragment = TweetSearchFragment.this;
            fragment.startActivity(new Intent(TweetSearchFragment.this.requireContext(), FeedDetailActivity.class).putExtra("item", feed));
            return Unit.INSTANCE;
         }
      });
      ((LinearLayout)this.findCachedView(R.id.login_button)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clicked) {
            // The cast needs the host to be a SearchActivity, otherwise the click throws
            // ClassCastException. Each click makes a new auth client and keeps it on the activity.
            SearchActivity activity = (SearchActivity)TweetSearchFragment.this.requireActivity();
            activity.authClient = new TwitterAuthClient();
            activity.authClient.authorize(activity, new SearchLoginCallback(activity));
         }
      });
      LinearLayout loginLayout = (LinearLayout)this.findCachedView(R.id.login_layout);
      TwitterCore core = TwitterCore.getInstance();
      SessionManager<TwitterSession> sessionManager = core.getSessionManager();
      // the login prompt is shown only while no one is logged in
      int visibility;
      if (sessionManager.getActiveSession() == null) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      loginLayout.setVisibility(visibility);
      // After a Login event the prompt follows the stored "twitter_user_id" preference, not the
      // session manager: hidden once an id is stored, shown while it is missing.
      EventBus.INSTANCE.subscribe(this, Login.class, new o.c.z.e.c_2() {
         @Override
         public void d(Object event) {
            LinearLayout layout = (LinearLayout)TweetSearchFragment.this.findCachedView(R.id.login_layout);
            int visibility;
            if (((SharedPreferences)TweetSearchFragment.this.prefs$delegate.getValue()).getString("twitter_user_id", null) == null) {
               visibility = 0;
            } else {
               visibility = 8;
            }

            layout.setVisibility(visibility);
         }
      });
   }

   public TweetSearchFragment() {
      super();
      // prefs$delegate is a Lazy built from this function, so the preferences are fetched on its
      // first getValue().
      this.prefs$delegate = o.c.z.i.a.l(new Function0<SharedPreferences>() {
         @Override
         public SharedPreferences invoke() {
            return PreferenceManager.getDefaultSharedPreferences(TweetSearchFragment.this.requireContext());
         }
      });
      this.adapter = new FeedAdapter();
   }
}
