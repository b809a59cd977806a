/*
 * Shows one account's posts in a RecyclerView, loads them page by page in the background, and lets
 * the user pick items to send to StoryDownloadService. onViewCreated reads the Account from the
 * "item" argument. Only when that is present does it wire refresh, pagination, clicks, the
 * EventBus subscription, the first loadFeed call and the interstitial ad, and loadFeed and the
 * download action depend on that setup. The adapter carries three lists: items is what is shown,
 * pendingItems is the current selection, and snapshotItems holds items already handed to the
 * service, matched by feedId. Entering select mode (menu or long press) and leaving it
 * (leaveSelectMode) keep showSelect, the adapter rows, FeedActivity's toggleSelectMode and the
 * options menu in step.
 */
package app.feed.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callback.SelectModeOwner;
import app.core.EventBus;
import app.core.ItemViewHolder;
import app.core.SimpleAdapter;
import app.db.AppUtilKt;
import app.download2.StoryRepository;
import app.download2.UserPostsTask;
import app.feed.model.Account;
import app.feed.model.Feed;
import app.feed.model.StoryDownloadState;
import app.feed.model.StoryDownloadingState;
import app.theme.ThemeManager;
import app.ui.adapters.FeedAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.evsalia.sdk.ads.InterstitialAds;
import com.dalmetec.App;
import com.dalmetec.R;
import com.dalmetec.activity.FeedActivity;
import com.dalmetec.activity.FeedDetailActivity;
import com.dalmetec.service.StoryDownloadService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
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
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Feed list tab with a selection mode for queueing downloads; adapter.showSelect is the
 * selection-mode flag that every menu and click path checks.
 */
public final class FeedTabFragment extends Fragment implements SelectModeOwner {
    /**
     * Shared by the list, both click listeners and the menu handler, which read and change its
     * items, pendingItems, snapshotItems and showSelect directly.
     */
    public final FeedAdapter adapter = new FeedAdapter();
    /**
     * Created on first use by findCachedView and emptied in onDestroyView; maps view ids to views
     * found under getView().
     */
    public HashMap<Integer, View> viewCache;
    /**
     * Built on first read from the list's layout manager, so it must not be read before the view
     * exists and the RecyclerView has a layout manager. The same instance is attached in
     * onViewCreated and reset by loadFeed(null).
     */
    public final Lazy<PaginationScrollListener> scrollListener =
            LazyKt.lazy(new Function0<PaginationScrollListener>() {

                @Override
                public PaginationScrollListener invoke() {
                    RecyclerView view = (RecyclerView) findCachedView(R.id.list);
                    Intrinsics.checkNotNullExpressionValue(view, "list");
                    RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                    // A list without a layout manager throws a NullPointerException here instead
                    // of producing a listener.
                    if (layoutManager == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkNotNullExpressionValue(layoutManager, "list.layoutManager!!");
                    return new PaginationScrollListener(FeedTabFragment.this, layoutManager);
                }

            });

    /**
     * Created on first read because requireContext() only succeeds while the fragment is attached;
     * stores pref_inter_count for the download action.
     */
    public final Lazy<SharedPreferences> prefs =
            LazyKt.lazy(new Function0<SharedPreferences>() {

                @Override
                public SharedPreferences invoke() {
                    return PreferenceManager.getDefaultSharedPreferences(FeedTabFragment.this.requireContext());
                }

            });

    /**
     * Set only in onViewCreated from the "item" argument and left null when that argument is
     * missing.
     */
    public Account following;

    /**
     * Paging position; the refresh listener passes it to StringsKt.clear before reloading the first
     * page.
     */
    public StringBuilder endCursor = new StringBuilder();

    /**
     * Created and first loaded in onViewCreated; the download action throws if it was never set.
     */
    public InterstitialAd interstitialAd;

    /**
     * Views are cached by id. When getView() is null nothing is cached and null is returned, so
     * callers that may run without a view must null-check.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View viewCached = viewCache.get(id);
        if (viewCached == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            viewCached = root.findViewById(id);
            viewCache.put(id, viewCached);
        }

        return viewCached;
    }

    /**
     * Loads one page of posts for following with UserPostsTask on the io scheduler and applies the
     * result on the main thread. A null maxId means a fresh first page: the progress bar is shown
     * and the pagination listener is reset before the request, and the result replaces the adapter
     * items. Any other maxId appends the result. The shared endCursor builder is handed to the
     * task together with maxId.
     */
    public final void loadFeed(final String maxId) {

        if (maxId == null) {
            ProgressBar progressBar = (ProgressBar) this.findCachedView(R.id.progress_bar);

            Intrinsics.checkNotNullExpressionValue(progressBar, "progress_bar");
            progressBar.setVisibility(View.VISIBLE);

            PaginationScrollListener paginationScrollListener = this.scrollListener.getValue();

            paginationScrollListener.resetState();
        }

        StoryRepository repository = StoryRepository.Companion.getInstance();
        Account account = following;
        // Requires onViewCreated to have set following from the "item" argument; otherwise this
        // throws.
        if (account == null) {
            Intrinsics.throwUninitializedPropertyAccessException("following");
            throw null;
        }
        StringBuilder cursor = endCursor;
        if (cursor == null) {
            Intrinsics.checkNotNullParameter(endCursor, "endCursor");
            throw null;
        }
        UserPostsTask task = new UserPostsTask(repository, cursor, account, maxId);
        // fromCallable defers the task until subscription, so the work runs on the io thread
        // chosen by subscribeOn.
        Single single = Single.fromCallable(task);
        Intrinsics.checkNotNullExpressionValue(single, "Single.fromCallable {\n  \u2026 }\n\n        results\n    }");
        // Callbacks can arrive after the view is destroyed; findCachedView then returns null,
        // which is why each view is null-checked before use.
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object result) {
                List list = (List) result;
                ProgressBar progressBar = (ProgressBar) findCachedView(R.id.progress_bar);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findCachedView(R.id.refresh_layout);
                // The spinner is only switched off when it is active, so the first load started
                // from onViewCreated leaves the refresh layout untouched.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    SwipeRefreshLayout layout = (SwipeRefreshLayout) findCachedView(R.id.refresh_layout);
                    if (layout != null) {
                        layout.setRefreshing(false);
                    }
                }
                // The first page replaces the list, later pages are appended
                if (maxId == null) {
                    FeedAdapter feedAdapter = adapter;
                    Intrinsics.checkNotNullExpressionValue(list, "result");
                    // The flag value 2 selects the default for the second parameter, so the false
                    // passed here is not used.
                    SimpleAdapter.setItems$default(feedAdapter, list, false, 2, null);
                } else {
                    FeedAdapter feedAdapter = adapter;
                    Intrinsics.checkNotNullExpressionValue(list, "result");
                    SimpleAdapter.addItems$default(feedAdapter, list, false, 2, null);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                // A failed load ends the progress bar and the pull-to-refresh spinner.
                ProgressBar progressBar = (ProgressBar) findCachedView(R.id.progress_bar);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findCachedView(R.id.refresh_layout);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Picks one of four menus from two flags: night mode chooses the night variant and showSelect
     * chooses the edit variant. For example, night mode on while selecting gives feed_edit_night.
     * The choice is remade whenever invalidateOptionsMenu is called, which is how entering and
     * leaving select mode swap the menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu == null) {
            Intrinsics.checkNotNullParameter(menu, "menu");
            throw null;
        }
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }
        inflater.inflate(App.getInstance().nightMode ?
                        adapter.showSelect ? R.menu.feed_edit_night
                            : R.menu.feed_night
                        : adapter.showSelect ? R.menu.feed_edit
                                    : R.menu.feed,
                menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }
        // Without this, the menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.fragment_instagram_feed,
                container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the StoryDownloadState subscription that onViewCreated registers with this
        // fragment as its owner.
        EventBus.INSTANCE.unsubscribe(this);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Drops cached views so later lookups resolve against the current view instead of views held
        // from before.
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Returns true for the three handled actions and false for any other id. action_all toggles
     * select-all, action_download enters select mode, and action_download_on sends pendingItems to
     * StoryDownloadService.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        }
        switch (item.getItemId()) {
            case R.id.action_all:
                // Candidates are items not marked downloaded whose feedId is not in snapshotItems,
                // so items already sent for download are never reselected.
                List<Feed> selected = new ArrayList<>();

                for (Feed feed : adapter.items) {
                    if (!feed.downloaded) {
                        selected.add(feed);
                    }
                }

                List<Feed> refined = selected;

                selected = new ArrayList<>();

                for (Feed element : refined) {

                    Iterable snapshot = adapter.snapshotItems;

                    List snapshotFeedIds = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(snapshot, 10));

                    for (Feed feed : (Iterable<Feed>) snapshot) {
                        snapshotFeedIds.add(feed.feedId);
                    }

                    if (!snapshotFeedIds.contains(element.feedId)) {
                        selected.add(element);
                    }
                }

                // Select-all toggles by count. If pendingItems already holds as many items as
                // there are candidates, the selection is cleared; otherwise it is replaced by the
                // candidates. For example, with 3 candidates and 3 pending, the next tap empties
                // the selection; with 1 pending, it becomes all 3 candidates.
                if (adapter.pendingItems.size() == selected.size()) {
                    adapter.pendingItems.clear();
                } else {
                    adapter.pendingItems.clear();
                    adapter.pendingItems.addAll(selected);
                }

                // A full refresh is used because any row's selected state may have changed.
                this.adapter.notifyDataSetChanged();
                ((FeedActivity) this.requireActivity()).updateSelectedCount
                        (adapter.pendingItems.size());
                return true;
            case R.id.action_download:
                // Only the first tap has an effect; while already selecting, the tap returns true
                // and changes nothing.
                if (!adapter.showSelect) {
                    adapter.showSelect = true;
                    adapter.notifyDataSetChanged();
                    ((FeedActivity)this.requireActivity()).toggleSelectMode(true);
                    ((FeedActivity)this.requireActivity()).updateSelectedCount(
                            adapter.pendingItems.size());
                    this.requireActivity().invalidateOptionsMenu();
                }
                return true;
            case R.id.action_download_on:
                // An empty selection only shows a toast and stays in select mode.
                if (adapter.pendingItems.isEmpty()) {
                    Context context = requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    AppUtilKt.toast(context,
                            getString(R.string.select_item_to_download), 0, 2);
                    return true;
                } else {
                    // Recording the items in snapshotItems before the selection is cleared keeps
                    // them out of later selections, since every selection path skips feedIds found
                    // there.
                    adapter.snapshotItems.addAll(adapter.pendingItems);

                    Context context = requireContext();

                    Intent serviceIntent = new Intent(requireContext(),
                            StoryDownloadService.class);

                    // A new list is built from pendingItems, so the extra does not share the list
                    // that leaveSelectMode clears right after.
                    serviceIntent.putParcelableArrayListExtra
                                    ("items", new ArrayList<>(adapter.pendingItems));

                    context.startService(serviceIntent);
                    this.leaveSelectMode();
                    Context toastContext = requireContext();
                    Intrinsics.checkNotNullExpressionValue(toastContext,"requireContext()");
                    AppUtilKt.toast(toastContext,
                            getString(R.string.added_to_donwload_list), 0, 2);

                    Resources resources = getResources();
                    Intrinsics.checkNotNullExpressionValue(resources, "this.resources");
                    Locale systemLocale =
                            resources.getConfiguration().locale;
                    Intrinsics.checkNotNullExpressionValue(systemLocale, "systemLocale");
                    String systemLanguage = systemLocale.getLanguage();
                    Intrinsics.checkNotNullExpressionValue(systemLanguage,
                            "systemLocale.language");

                    boolean loaded;
                    // For a language containing "ko", a stored counter decides on
                    // every fifth tap. The first read gets the default 1 and stores 2, so the
                    // fifth tap reads 5 and shows InterstitialAds.
                    if (StringsKt.contains(systemLanguage, "ko", false)) {
                        int intCount = this.prefs.getValue()
                                .getInt("pref_inter_count", 1);
                        // Resets the counter near Integer.MAX_VALUE so that intCount + 1 below
                        // cannot overflow into a negative value.
                        if (intCount > Integer.MAX_VALUE - 100) {
                            intCount = 1;
                        }

                        // The increment is saved before the modulo check, so the count advances on
                        // every tap whether or not an ad is shown.
                        this.prefs.getValue().edit().
                                putInt("pref_inter_count", intCount + 1).apply();
                        // Returning here skips the isLoaded() check below for this tap.
                        if (intCount % 5 == 0) {
                            InterstitialAds interstitialAd =
                                    new InterstitialAds(requireActivity());
                            interstitialAd.
                                    setListener(new InterstitialListener());
                            interstitialAd.showInterstitial();
                            return true;
                        }

                        InterstitialAd ad = this.interstitialAd;
                        if (ad == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
                            throw null;
                        }

                        loaded = ad.isLoaded();
                    } else {
                        InterstitialAd ad = this.interstitialAd;

                        if (ad == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
                            throw null;
                        }

                        loaded = ad.isLoaded();
                    }

                    InterstitialAd ad ;
                    // ad.show() is called only when ad.isLoaded() returned true.
                    if (loaded) {
                        ad = this.interstitialAd;
                        if (ad == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
                            throw null;
                        }

                        ad.show();
                    }

                    return true;
                }
        }

        return false;
    }

    /**
     * Leaving the screen ends select mode, which discards any selection not yet sent.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter.showSelect) {
            this.leaveSelectMode();
        }
    }

    /**
     * Everything after reading the argument runs only when an Account is present. Without one, the
     * list gets no adapter, no listeners and no load, and interstitialAd stays null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }

        ThemeManager.Companion.
                getInstance().applyThemeToFragment(this);
        Bundle args = getArguments();

        Account account = args != null ? (Account) args.getParcelable("item") : null;
        if (account != null) {
            this.following = account;

            SwipeRefreshLayout refreshLayout =
                    (SwipeRefreshLayout)this.findCachedView(R.id.refresh_layout);

            refreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {

                        @Override
                        public final void onRefresh() {
                            // Start again from the first page
                            StringsKt.clear(endCursor);
                            loadFeed(null);
                        }

                    });

            ((RecyclerView) this.findCachedView(R.id.list)).addOnScrollListener(this.scrollListener.getValue());
            RecyclerView list = (RecyclerView) this.findCachedView(R.id.list);
            Intrinsics.checkNotNullExpressionValue(list, "list");
            list.setAdapter(this.adapter);
            // A tap outside select mode opens FeedDetailActivity with the feed. In select mode, a
            // tap toggles the item in pendingItems unless it is downloaded. Adding is refused when
            // snapshotItems holds the same feedId, while removal matches by equals on the Feed
            // itself.
            adapter.setOnItemClickListener((Function3) (new
                    Function3<ItemViewHolder<?>, View, Integer, Unit>() {
                
                        @Override
                        public Unit invoke(ItemViewHolder<?> holder, View itemView, Integer index) {
                            int position = index;

                            if (holder == null) {
                                Intrinsics.checkNotNullParameter(holder, "<anonymous parameter 0>");
                                throw null;
                            }

                            final Feed feed = adapter.items.get(position);

                            if (!adapter.showSelect) {
                                Intent intent = new Intent(requireContext(), FeedDetailActivity.class);
                                intent.putExtra("item", feed);
                                FeedTabFragment.this.startActivity(intent);
                            } else if (!feed.
                                    downloaded) {
                                if (adapter.pendingItems.contains(feed)) {

                                    adapter.pendingItems.remove(feed);

                                } else {
                                    ArrayList<Feed> snapshot = adapter.snapshotItems;
                                    boolean isNew = true;
                                    // The instanceof test is always true for an ArrayList, so only
                                    // the emptiness test decides whether the scan runs.
                                    if (!(snapshot instanceof Collection) || !snapshot.isEmpty()) {
                                        Iterator<Feed> iterator = snapshot.iterator();

                                        while (iterator.hasNext()) {
                                            if (Intrinsics.areEqual(iterator.next().feedId, feed.feedId)) {
                                                isNew = false;
                                                break;
                                            }
                                        }
                                    }

                                    if (isNew) {
                                        adapter.pendingItems.add(feed);
                                    }
                                }

                                // Only the tapped row is redrawn, unlike the full refresh used
                                // when select mode starts.
                                adapter.notifyItemChanged(position);
                                ((FeedActivity) FeedTabFragment.this.requireActivity())
                                        .updateSelectedCount(adapter.pendingItems.size());
                            }

                            return Unit.INSTANCE;
                        }

                    }));

            // A long press outside select mode enters it and preselects the pressed item, under
            // the same downloaded and snapshotItems rules as a tap. During select mode it does
            // nothing. It returns true in both cases, so the long press is always consumed.
            adapter.setOnItemLongClickListener((Function3) (new
                    Function3< ItemViewHolder<?>, View, Integer, Boolean>() {

                        @Override
                        public Boolean invoke(ItemViewHolder<?> holder, View itemView, Integer index) {
                            int position = index;

                            if (holder == null) {
                                Intrinsics.checkNotNullParameter(holder, "<anonymous parameter 0>");
                                throw null;
                            }

                            FeedAdapter feedAdapter = adapter;
                            if (!feedAdapter.showSelect) {
                                feedAdapter.showSelect = true;

                                boolean isNew;
                                Feed feed = feedAdapter.items.get(position);

                                if (!feed.downloaded) {
                                    ArrayList<Feed> snapshot = adapter.snapshotItems;

                                    if (snapshot instanceof Collection && snapshot.isEmpty()) {
                                        isNew = true;
                                    } else {
                                        Iterator<Feed> iterator = snapshot.iterator();

                                        // The loop sets isNew to false before each comparison. It
                                        // exits either on a feedId match, with isNew still false,
                                        // or when the iterator runs out, with isNew true. For
                                        // example, with snapshot feedIds [a, b] and b pressed, the
                                        // first pass compares a, the second compares b and stops
                                        // with isNew false.
                                        do {
                                            if (!iterator.hasNext()) {
                                                isNew = true;
                                                break;
                                            }
                                            isNew = false;
                                        } while (!Intrinsics.areEqual(iterator.next().feedId, feed.feedId));
                                    }

                                    if (isNew) {
                                        adapter.pendingItems.add(adapter.items.get(position));
                                    }
                                }

                                // A full refresh so every row redraws in select mode, not just the
                                // pressed one.
                                adapter.notifyDataSetChanged();
                                ((FeedActivity) FeedTabFragment.this.requireActivity()).
                                        toggleSelectMode(true);
                                ((FeedActivity) FeedTabFragment.this.requireActivity())
                                        .updateSelectedCount(adapter.pendingItems.size());
                                FeedTabFragment.this.requireActivity().invalidateOptionsMenu();
                            }

                            return true;
                        }

                    }));

            // Each StoryDownloadState from the bus is moved to the main thread and handed to
            // FeedTabUpdateConsumer. With ON_ERROR_MISSING, a failure in that consumer goes to
            // RxJava's global error handler.
            EventBus eventBus = EventBus.INSTANCE;

            eventBus.subscribe(this,
                                        StoryDownloadState.class,
                                    new Consumer() {
                        @Override
                        public void accept(Object event) {
                            StoryDownloadState v = (StoryDownloadState) event;
                            Objects.requireNonNull(v, "item is null");
                            Observable.just(
                                          v).observeOn(AndroidSchedulers.mainThread()).subscribe(
                                    new FeedTabUpdateConsumer(FeedTabFragment.this, v),
                                    Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
                        }
                    });

            // Posted only after the subscription above is registered, then the first page is
            // requested.
            eventBus.post(new StoryDownloadingState(6));
            loadFeed(null);

            // The ad is created, given its unit id from resources and asked to load at once, so it
            // can already be loaded by the time the download action checks isLoaded().
            InterstitialAd interstitialAd = new InterstitialAd(this.getContext());
            this.interstitialAd = interstitialAd;
            this.interstitialAd.setAdUnitId(this.getString(R.string.interstitialad_id));
            interstitialAd = this.interstitialAd;
            if (interstitialAd == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
                throw null;
            }

            AdRequest.Builder builder = new AdRequest.Builder();

            interstitialAd.loadAd(builder.build());
            interstitialAd = this.interstitialAd;
            if (interstitialAd == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
                throw null;
            }

            // Request the next ad once the shown one is closed
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    InterstitialAd ad = FeedTabFragment.this.interstitialAd;
                    if (ad == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAd");
                        throw null;
                    }

                    AdRequest.Builder requestBuilder = new AdRequest.Builder();

                    ad.loadAd(requestBuilder.build());
                }
            });
        }
    }

    /**
     * Returns true only when select mode was active and has now ended, and false otherwise, so a
     * caller can tell whether anything was closed. The selection is discarded but snapshotItems is
     * kept, so items already sent stay excluded.
     */
    @Override
    public boolean leaveSelectMode() {
        if (adapter.showSelect) {
            adapter.showSelect = false;
            this.adapter.pendingItems.clear();
            this.adapter.notifyDataSetChanged();
            ((FeedActivity) this.requireActivity()).toggleSelectMode(false);
            this.requireActivity().invalidateOptionsMenu();
            return true;
        }
        return false;
    }
}
