/*
 * Account search screen with the same layout and lifecycle as the hashtag screen, but it sends a
 * query only when the "insta_session_id" preference is stored. Without it onResult does nothing
 * and the login panel stays visible. Requests run on the io scheduler and parse through
 * UserJsonParser and UserListMapper on computation. The accounts then reach AccountAdapter on the
 * main thread, where SuccessHandler sets the rows and ErrorHandler clears them. Tapping a row
 * opens FeedActivity with that Account, and onDestroyView cancels searches, unsubscribes from
 * EventBus and empties the view cache.
 */
package app.search.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.AccountAdapter;
import app.callback.TextCallback;
import app.core.EventBus;
import app.core.HttpClient;
import app.core.ItemViewHolder;
import app.core.SimpleAdapter;
import app.feed.model.Account;
import app.feed.model.Login;
import app.theme.ThemeManager;

import com.dalmetec.R;
import com.dalmetec.activity.FeedActivity;
import com.dalmetec.activity.SearchActivity;
import com.dalmetec.activity.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UserSearchFragment extends Fragment implements TextCallback {
    /**
     * Maps layout id to looked-up view for findCachedView; emptied in onDestroyView so lookups
     * follow the new layout.
     */
    public HashMap viewCache;
    /**
     * Collects search subscriptions so their results cannot arrive after the view is destroyed.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Lives as long as the fragment; onViewCreated attaches it to each new RecyclerView.
     */
    public final AccountAdapter adapter = new AccountAdapter();
    /**
     * Needs the fragment attached on first use, because PreferencesProvider calls requireContext.
     */
    public final Lazy preferences = LazyKt.lazy(new PreferencesProvider());

    public final SharedPreferences getPreferences() {
        return (SharedPreferences) this.preferences.getValue();
    }

    /**
     * Memoized view lookup: returns null when there is no view, and a cached null is looked up
     * again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.fragment_search, viewGroup, false);
        }
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Without this clear, lookups after the view is recreated would return views from the
        // destroyed hierarchy. The search and the login subscription that touch it end here too.
        super.onDestroyView();
        // clear keeps the container usable for searches after the view is recreated, which dispose
        // would not.
        this.compositeDisposable.clear();
        EventBus.INSTANCE.unsubscribe(this);
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // app.callback.TextCallback
    public void onResult(String query) {
        try {
            if (query != null) {
                // Read first, so that without a session no progress bar appears, no request is
                // made and the current rows stay.
                String sessionId = getPreferences().getString("insta_session_id", null);
                if (sessionId != null) {
                    Intrinsics.checkNotNullExpressionValue(sessionId, "prefs.getString(Constant\u2026SSION_ID, null) ?: return");
                    ProgressBar progressBar = (ProgressBar) findCachedView(R.id.progress_bar);
                    Intrinsics.checkNotNullExpressionValue(progressBar, "progress_bar");
                    progressBar.setVisibility(View.VISIBLE);
                    HttpClient httpClient = new HttpClient();
                    httpClient.cookie = sessionId;
                    // The raw query is encoded without a '#', e.g. "john doe" becomes
                    // query=john+doe. The fetch runs on io, parsing on computation, and the
                    // handlers on the main thread.
                    Maybe<ArrayList<Account>> request = HttpClient.requestMaybe$default(httpClient, "https://www.instagram.com/web/search/topsearch/?query=" + URLEncoder.encode(query, "utf-8"), null, false, 6).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).map(UserJsonParser.INSTANCE).map(UserListMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread());
                    Intrinsics.checkNotNullExpressionValue(request, "client.rxGet(\"https://ww\u2026dSchedulers.mainThread())");
                    SuccessHandler successHandler = new SuccessHandler();
                    // Subscriptions accumulate here until onDestroyView clears them.
                    this.compositeDisposable.add(request.subscribe(successHandler, new ErrorHandler(this)));
                }
            } else {
                Intrinsics.checkNotNullParameter(query, "query");
                throw null;
            }
        } catch (UnsupportedEncodingException e) {
            // "utf-8" is always supported on Java, so this rethrow of the checked exception is not
            // expected to run.
            throw sneakyThrow(e);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            ThemeManager.Companion.getInstance().applyThemeToFragment(this);
            RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.list);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "list");
            recyclerView.setAdapter(this.adapter);
            // Row taps go to ItemClickHandler, which reads the adapter's items by position.
            this.adapter.setOnItemClickListener(new ItemClickHandler());
            ((LinearLayout) findCachedView(R.id.login_button)).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    // The host must be a SearchActivity, and the login result is delivered to that
                    // activity.
                    SearchActivity searchActivity = (SearchActivity) UserSearchFragment.this.requireActivity();
                    searchActivity.startActivityForResult(new Intent(searchActivity, WebViewActivity.class), 3);
                }
            });
            ((ImageView) findCachedView(R.id.lock_image)).setImageResource(2131165490);
            TextView loginMessageText = (TextView) findCachedView(R.id.login_msg_text);
            Intrinsics.checkNotNullExpressionValue(loginMessageText, "login_msg_text");
            loginMessageText.setText(getString(R.string.need_to_login_instagram_officaial_webpage));
            ((LinearLayout) findCachedView(R.id.login_button)).setBackgroundResource(R.drawable.instagram_button_bg);
            ((ImageView) findCachedView(R.id.icon_image)).setImageResource(2131165431);
            TextView loginButtonText = (TextView) findCachedView(R.id.login_button_text);
            Intrinsics.checkNotNullExpressionValue(loginButtonText, "login_button_text");
            loginButtonText.setText(getString(R.string.lnstagram_login));
            LinearLayout loginLayout = (LinearLayout) findCachedView(R.id.login_layout);
            Intrinsics.checkNotNullExpressionValue(loginLayout, "login_layout");
            // Visible only while no session id is stored, the same condition onResult checks
            // before searching.
            loginLayout.setVisibility(getPreferences().getString("insta_session_id", null) == null ? View.VISIBLE : View.GONE);
            // Removed in onDestroyView; each Login event re-reads the stored session instead of
            // using the event's content.
            EventBus.INSTANCE.subscribe(this, Login.class, new Consumer() {
                @Override // io.reactivex.rxjava3.functions.Consumer
                public void accept(Object event) {
                    LinearLayout loginLayout = (LinearLayout) UserSearchFragment.this.findCachedView(R.id.login_layout);
                    Intrinsics.checkNotNullExpressionValue(loginLayout, "login_layout");
                    loginLayout.setVisibility(UserSearchFragment.this.getPreferences().getString("insta_session_id", null) == null ? View.VISIBLE : View.GONE);
                }
            });
            return;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        throw null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked because of erasure, so the original exception is thrown as it is.
        throw (T) thrown;
    }

    private final class PreferencesProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
        public PreferencesProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final SharedPreferences invoke() {
            // Runs once, on the first getPreferences call; the lazy field keeps the result.
            return PreferenceManager.getDefaultSharedPreferences(UserSearchFragment.this.requireContext());
        }
    }

    private final class ItemClickHandler extends Lambda<Unit> implements Function3<ItemViewHolder<?>, View, Integer, Unit> {
        public ItemClickHandler() {
            super(3);
        }

        @Override // kotlin.jvm.functions.Function3
        public Unit invoke(ItemViewHolder<?> itemViewHolder, View view, Integer position) {
            // A null position would throw while unboxing.
            invoke(itemViewHolder, view, position.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(ItemViewHolder<?> itemViewHolder, View view, int position) {
            if (itemViewHolder == null) {
                Intrinsics.checkNotNullParameter(itemViewHolder, "<anonymous parameter 0>");
                throw null;
            }
            // position must lie within the list the last SuccessHandler call set.
            Account account = UserSearchFragment.this.adapter.items.get(position);
            Intrinsics.checkNotNullExpressionValue(account, "adapter.items[position]");
            Fragment fragment = UserSearchFragment.this;
            Intent intent = new Intent(UserSearchFragment.this.requireContext(), FeedActivity.class);
            // The whole Account goes under the "item" extra, so FeedActivity receives the object
            // rather than an id.
            intent.putExtra("item", account);
            fragment.startActivity(intent);
        }
    }

    private static final class ErrorHandler implements Consumer<Throwable> {
        final UserSearchFragment fragment;

        public ErrorHandler(UserSearchFragment userSearchFragment) {
            this.fragment = userSearchFragment;
        }

        @Override // io.reactivex.rxjava3.functions.Consumer
        public void accept(Throwable error) {
            invoke(error);
        }

        public final void invoke(Throwable error) {
            if (error != null) {
                ProgressBar progressBar = (ProgressBar) this.fragment.findCachedView(R.id.progress_bar);
                Intrinsics.checkNotNullExpressionValue(progressBar, "progress_bar");
                progressBar.setVisibility(View.GONE);
                // A failed search hides the progress bar and empties the list rather than leaving
                // rows from an earlier query.
                SimpleAdapter.clearItems$default(this.fragment.adapter, false, 1, null);
                return;
            }
            Intrinsics.checkNotNullParameter(error, "it");
            throw null;
        }
    }

    private final class SuccessHandler implements Consumer<ArrayList<Account>> {
        public SuccessHandler() {
        }

        @Override // io.reactivex.rxjava3.functions.Consumer
        public void accept(ArrayList<Account> accounts) {
            invoke(accounts);
        }

        public final void invoke(ArrayList<Account> accounts) {
            ProgressBar progressBar = (ProgressBar) UserSearchFragment.this.findCachedView(R.id.progress_bar);
            Intrinsics.checkNotNullExpressionValue(progressBar, "progress_bar");
            progressBar.setVisibility(View.GONE);
            AccountAdapter accountAdapter = UserSearchFragment.this.adapter;
            Intrinsics.checkNotNullExpressionValue(accounts, "it");
            // The adapter receives this response's whole list, so an empty response shows no rows.
            SimpleAdapter.setItems$default(accountAdapter, accounts, false, 2, null);
        }
    }
}
