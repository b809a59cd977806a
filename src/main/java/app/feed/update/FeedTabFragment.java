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

import app.callback.StateCheck;
import app.core.EventBus;
import app.core.ItemViewHolder;
import app.core.SimpleAdapter;
import app.db.AppUtilKt;
import app.download2.StoryRepository;
import app.feed.model.Account;
import app.feed.model.Feed;
import app.feed.model.StoryDownloadState;
import app.feed.model.StoryDownloadingState;
import app.theme.ThemeManager;
import app.ui.adapters.FeedAdapter;

import c.f.b.c.a.k;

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

import o.c.z.b.s_2;
import o.c.z.f.e.e.n_2;

import q.m.b.q_2;

/**
 * Feed list tab with a selection mode for queueing downloads; adapter.hasMore is the
 * selection-mode flag that every menu and click path checks.
 */
public final class FeedTabFragment extends Fragment implements StateCheck {
    public final FeedAdapter adapter = new FeedAdapter();
    public HashMap viewCache;
    /**
     * The listener needs the list's layout manager, so it must not be built before the list exists
     * and has one; a missing manager ends in throw null.
     */
    public final q.c_2 scrollListener =
            o.c.z.i.a.l(new q.m.b.a<PaginationScrollListener>() {

                @Override
                public Object invoke() {
                    RecyclerView view = (RecyclerView) getCachedView(R.id.list);
                    q.m.c.g.b(view, "list");
                    RecyclerView.m_2 layoutManager = view.getLayoutManager();
                    if (layoutManager == null) {
                        q.m.c.g.e();
                        throw null;
                    }
                    q.m.c.g.b(layoutManager, "list.layoutManager!!");
                    return new PaginationScrollListener(this, layoutManager);
                }

            });

    public final q.c_2 prefs =
            o.c.z.i.a.l(new q.m.b.a<SharedPreferences>() {

                @Override
                public Object invoke() {
                    return n.u.a.a(FeedTabFragment.this.o0());
                }

            });

    public Account following;

    /**
     * Paging position; the refresh listener passes it to o.c.z.i.a.a before reloading the first
     * page.
     */
    public StringBuilder endCursor = new StringBuilder();

    public k interstitialAd;

    /**
     * Views are cached by id. When H is null nothing is cached and null is returned, so callers
     * that may run without H must null-check.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View viewCached = (View)viewCache.get(id);
        if (viewCached == null) {
            View root = H;
            if (root == null) {
                return null;
            }
            viewCached = root.findViewById(id);
            // A null lookup is stored too, but since get then yields null again, the id is looked
            // up afresh next time.
            viewCache.put(id, viewCached);
        }

        return viewCached;
    }

    /**
     * A null maxId means the first page: it shows the progress bar, resets paging state and later
     * replaces the list. Any other value appends the result.
     */
    public final void loadFeed(final String maxId) {

        if (maxId == null) {
            ProgressBar pb = (ProgressBar) this.getCachedView(R.id.progress_bar);

            q.m.c.g.b(pb, "progress_bar");
            pb.setVisibility(View.VISIBLE);

            PaginationScrollListener paginationScrollListener = (PaginationScrollListener) this.scrollListener.getValue();

            paginationScrollListener.resetState();
        }

        StoryRepository client = StoryRepository.Companion.getInstance();
        Account account = following;
        // Requires h0 to have set following from the "item" argument; otherwise this throws.
        if (account == null) {
            q.m.c.g.g("following");
            throw null;
        }
        StringBuilder cursor = endCursor;
        if (cursor == null) {
            q.m.c.g.f("endCursor");
            throw null;
        }
        StoryRepository repository = new StoryRepository<>(client, cursor, account, maxId);
        s_2 single = new o.c.z.f.e.f.d<>(repository);
        q.m.c.g.b(single, "Single.fromCallable {\n  \u2026 }\n\n        results\n    }");
        single.k(o.c.z.j.a.b_3).e(o.c.z.a.a.b.a()).i(new o.c.z.e.c_2() {
            @Override
            public void d(Object result) {
                List list = (List) result;
                ProgressBar progressBar = (ProgressBar) getCachedView(R.id.progress_bar);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getCachedView(R.id.refresh_layout);
                if (refreshLayout != null && refreshLayout.e) {
                    SwipeRefreshLayout layout = (SwipeRefreshLayout) getCachedView(R.id.refresh_layout);
                    if (layout != null) {
                        layout.setRefreshing(false);
                    }
                }
                // The first page replaces the list, later pages are appended
                if (maxId == null) {
                    FeedAdapter feedAdapter = adapter;
                    q.m.c.g.b(list, "result");
                    SimpleAdapter.replaceBodyItems$default(feedAdapter, list, false, 2, null);
                } else {
                    FeedAdapter feedAdapter = adapter;
                    q.m.c.g.b(list, "result");
                    SimpleAdapter.appendItems$default(feedAdapter, list, false, 2, null);
                }
            }
        }, o.c.z.f.b.a.e);
    }

    @Override
    public void M(Menu menu, MenuInflater inflater) {
        if (menu == null) {
            q.m.c.g.f("menu");
            throw null;
        }
        if (inflater == null) {
            q.m.c.g.f("inflater");
            throw null;
        }
        inflater.inflate(App.getInstance().nightMode ?
                        adapter.hasMore ? R.menu.feed_edit_night
                            : R.menu.feed_night
                        : adapter.hasMore ? R.menu.feed_edit
                                    : R.menu.feed,
                menu);
    }

    @Override
    public View N(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (inflater == null) {
            q.m.c.g.f("inflater");
            throw null;
        }
        t0(true);

        return inflater.inflate(R.layout.fragment_instagram_feed,
                container, false);
    }

    @Override
    public void O() {
        F = true;

        EventBus.INSTANCE.unsubscribe(this);
    }

    @Override
    public void P() {

        F = true;
        // Drops cached views so later lookups resolve against the current H instead of views held
        // from before.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public boolean W(MenuItem item) {
        if (item == null) {
            q.m.c.g.f("item");
            throw null;
        }
        switch (item.getItemId()) {
            // Select-all toggle. Only items not downloaded and not already queued, matched by
            // feedId against snapshotItems, can be selected.
            case R.id.action_all:
                List<Feed> selected = new ArrayList<>();

                for (Object obj : adapter.items) {
                    if (!((Feed)obj).downloaded) {
                        selected.add((Feed) obj);
                    }
                }

                List<Feed> refined = selected;

                selected = new ArrayList<>();

                for (Object obj : refined) {
                    Feed element = (Feed) obj;

                    Iterable snapshot = adapter.snapshotItems;

                    List snapshotFeedIds = new ArrayList<String>(o.c.z.i.a.c(snapshot, 10));

                    for (Feed feed : (Iterable<Feed>) snapshot) {
                        snapshotFeedIds.add(feed.feedId);
                    }

                    if (!snapshotFeedIds.contains(element.feedId)) {
                        selected.add((Feed) obj);
                    }
                }

                // Only sizes are compared: if every selectable item is already pending, a second
                // tap clears the selection; otherwise pending becomes exactly the selectable set.
                if (adapter.pendingItems.size() == selected.size()) {
                    adapter.pendingItems.clear();
                } else {
                    adapter.pendingItems.clear();
                    adapter.pendingItems.addAll(selected);
                }

                this.adapter.notifyDataSetChanged();
                ((FeedActivity) this.n0()).updateSelectedCount
                        (adapter.pendingItems.size());
                return true;
            case R.id.action_download:
                // Enters selection mode only once; repeated taps do nothing.
                if (!adapter.hasMore) {
                    adapter.hasMore = true;
                    adapter.notifyDataSetChanged();
                    ((FeedActivity)this.n0()).toggleSelectMode(true);
                    ((FeedActivity)this.n0()).updateSelectedCount(
                            adapter.pendingItems.size());
                    this.n0().invalidateOptionsMenu();
                }
                return true;
            case R.id.action_download_on:
                // With nothing selected, only a toast is shown and no service is started.
                if (adapter.pendingItems.isEmpty()) {
                    Context context = o0();
                    q.m.c.g.b(context, "requireContext()");
                    AppUtilKt.toast(context,
                            x(R.string.select_item_to_download), 0, 2);
                    return true;
                } else {
                    // Queued items go into snapshotItems first, so the selection paths will not
                    // offer them again.
                    adapter.snapshotItems.addAll(adapter.pendingItems);

                    Context ctxt = o0();

                    Intent serviceIntent = new Intent(o0(),
                            StoryDownloadService.class);

                    serviceIntent.putParcelableArrayListExtra
                                    ("items", adapter.pendingItems);

                    ctxt.startService(serviceIntent);
                    // Leaves selection mode, which clears pendingItems.
                    this.isReady();
                    Context c2 = o0();
                    q.m.c.g.b(c2,"requireContext()");
                    AppUtilKt.toast(c2,
                            x(R.string.added_to_donwload_list), 0, 2);

                    Resources res = s();
                    q.m.c.g.b(res, "this.resources");
                    Locale systemLocale =
                            res.getConfiguration().locale;
                    q.m.c.g.b(systemLocale, "systemLocale");
                    String systemLanguage = systemLocale.getLanguage();
                    q.m.c.g.b(systemLanguage,
                            "systemLocale.language");

                    boolean loaded;
                    // For a language q.s.k.a matches against "ko", a stored counter decides on
                    // every fifth tap. The first read gets the default 1 and stores 2, so the
                    // fifth tap reads 5 and shows InterstitialAds.
                    if (q.s.k.a(systemLanguage, "ko", false, 2)) {
                        int intCount = ((SharedPreferences)this.prefs.getValue())
                                .getInt("pref_inter_count", 1);
                        // Resets well before Integer.MAX_VALUE so intCount + 1 cannot overflow.
                        if (intCount > Integer.MAX_VALUE - 100) {
                            intCount = 1;
                        }

                        ((SharedPreferences)this.prefs.getValue()).edit().
                                putInt("pref_inter_count", intCount + 1).apply();
                        // Returning here skips the ad.a() check below for this tap.
                        if (intCount % 5 == 0) {
                            InterstitialAds interstitialAd =
                                    new InterstitialAds(n0());
                            interstitialAd.
                                    setListener(new InterstitialListener());
                            interstitialAd.showInterstitial();
                            return true;
                        }

                        k ad = this.interstitialAd;
                        if (ad == null) {
                            q.m.c.g.g("mInterstitialAd");
                            throw null;
                        }

                        loaded = ad.a();
                    } else {
                        k ad = this.interstitialAd;

                        if (ad == null) {
                            q.m.c.g.g("mInterstitialAd");
                            throw null;
                        }

                        loaded = ad.a();
                    }

                    k ad ;
                    // ad.f() is called only when ad.a() returned true.
                    if (loaded) {
                        ad = this.interstitialAd;
                        if (ad == null) {
                            q.m.c.g.g("mInterstitialAd");
                            throw null;
                        }

                        ad.f();
                    }

                    return true;
                }
        }

        return false;
    }

    @Override
    public void Y() {
        // Coming back to this fragment in selection mode leaves it, discarding any pending
        // selection.
        F = true;
        if (adapter.hasMore) {
            this.isReady();
        }
    }

    @Override
    public void h0(View view, Bundle savedInstanceState) {
        if (view == null) {
            q.m.c.g.f("view");
            throw null;
        }

        ThemeManager.Companion.
                getInstance().applyThemeToFragment(this);
        Bundle args = this.h_2;

        // All set-up below depends on an Account under "item"; without one no listeners are
        // attached and no feed is loaded.
        Account account = args != null ? (Account) args.getParcelable("item") : null;
        if (account != null) {
            Account item = account;
            this.following = item;

            SwipeRefreshLayout refreshLayout =
                    (SwipeRefreshLayout)this.getCachedView(R.id.refresh_layout);

            refreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.h() {

                        @Override
                        public final void a() {
                            // Start again from the first page
                            o.c.z.i.a.a(endCursor);
                            loadFeed(null);
                        }

                    });

            ((RecyclerView) this.getCachedView(R.id.list)).h((PaginationScrollListener) this.scrollListener.getValue());
            RecyclerView list = (RecyclerView) this.getCachedView(R.id.list);
            q.m.c.g.b(list, "list");
            list.setAdapter(this.adapter);
            adapter.setOnItemClickListener((q_2) (new
                    q_2<ItemViewHolder<?>, View, Integer, q.i>() {
                
                        @Override
                        public Object a(Object holderArg, Object viewArg, Object positionArg) {
                            ItemViewHolder holder = (ItemViewHolder) holderArg;
                            View itemView = (View) viewArg;
                            // position indexes adapter.items directly.
                            int position = ((Number) positionArg).intValue();

                            if (holder == null) {
                                q.m.c.g.f("<anonymous parameter 0>");
                                throw null;
                            }

                            final Feed feed = adapter.items.get(position);

                            // Outside selection mode a tap opens the detail screen; inside it,
                            // downloaded items ignore taps.
                            if (!adapter.hasMore) {
                                Intent intent = new Intent(o0(), FeedDetailActivity.class);
                                intent.putExtra("item", feed);
                                FeedTabFragment.this.A0(intent);
                            } else if (!feed.
                                    downloaded) {
                                // Toggles the item; it is added only when its feedId is not
                                // already in snapshotItems.
                                if (adapter.pendingItems.contains(feed)) {

                                    adapter.pendingItems.remove(feed);

                                } else {
                                    ArrayList<Feed> snapshot = adapter.snapshotItems;
                                    boolean isNew = true;
                                    if (!(snapshot instanceof Collection) || !snapshot.isEmpty()) {
                                        Iterator<Feed> iterator = snapshot.iterator();

                                        while (iterator.hasNext()) {
                                            if (q.m.c.g.a(iterator.next().feedId, feed.feedId)) {
                                                isNew = false;
                                                break;
                                            }
                                        }
                                    }

                                    if (isNew) {
                                        adapter.pendingItems.add(feed);
                                    }
                                }

                                // Only the tapped row is redrawn, and the selected count shown by
                                // the activity is kept in step.
                                adapter.notifyItemChanged(position);
                                ((FeedActivity) FeedTabFragment.this.n0())
                                        .updateSelectedCount(adapter.pendingItems.size());
                            }

                            return q.i.a;
                        }

                    }));

            adapter.setOnItemLongClickListener((q_2) (new
                    q_2< ItemViewHolder<?>, View, Integer, Boolean>() {

                        @Override
                        public Object a(Object holderArg, Object viewArg, Object positionArg) {
                            ItemViewHolder holder = (ItemViewHolder) holderArg;
                            View itemView = (View) viewArg;
                            int position = ((Number) positionArg).intValue();

                            if (holder == null) {
                                q.m.c.g.f("<anonymous parameter 0>");
                                throw null;
                            }

                            FeedAdapter feedAdapter = adapter;
                            // A long press only enters selection mode and preselects the pressed
                            // item if it is not downloaded or queued; once in selection mode it
                            // does nothing more. It always returns true.
                            if (!feedAdapter.hasMore) {
                                feedAdapter.hasMore = true;

                                boolean isNew;
                                Feed feed = feedAdapter.items.get(position);

                                if (!feed.downloaded) {
                                    ArrayList<Feed> snapshot = adapter.snapshotItems;

                                    if (snapshot instanceof Collection && snapshot.isEmpty()) {
                                        isNew = true;
                                    } else {
                                        Iterator<Feed> iterator = snapshot.iterator();

                                        do {
                                            if (!iterator.hasNext()) {
                                                isNew = true;
                                                break;
                                            }
                                        } while (!q.m.c.g.a(iterator.next().feedId, feed.feedId));

                                        if (iterator.hasNext() || true) {
                                            isNew = false;
                                        }
                                    }

                                    if (isNew) {
                                        adapter.pendingItems.add(adapter.items.get(position));
                                    }
                                }

                                adapter.notifyDataSetChanged();
                                ((FeedActivity) FeedTabFragment.this.n0()).
                                        toggleSelectMode(true);
                                ((FeedActivity) FeedTabFragment.this.n0())
                                        .updateSelectedCount(adapter.pendingItems.size());
                                FeedTabFragment.this.n0().invalidateOptionsMenu();
                            }

                            return true;
                        }

                    }));

            EventBus eventBus = EventBus.INSTANCE;

            eventBus.subscribe(this,
                                        StoryDownloadState.class,
                                    new o.c.z.e.c_2() {
                        @Override
                        public void d(Object event) {
                            StoryDownloadState v = (StoryDownloadState) event;
                            // A null event throws NullPointerException with "item is null".
                            Objects.requireNonNull(v, "item is null");
                            new n_2<>(
                                          v).m(o.c.z.a.a.b.a()).
                                 o(
                                    new ListUpdateConsumer<>(this, v),
                                    o.c.z.f.b.a.e, o.c.z.f.b.a.c);
                        }
                    });

            eventBus.post(new StoryDownloadingState(6));
            // Loads the first page after the listeners are in place.
            loadFeed(null);

            // Set up after the feed load, so it exists before the download menu action reads it.
            k interstitialAd = new k(this.j());
            this.interstitialAd = interstitialAd;
            this.interstitialAd.d(this.x(R.string.interstitialad_id));
            interstitialAd = this.interstitialAd;
            if (interstitialAd == null) {
                q.m.c.g.g("mInterstitialAd");
                throw null;
            }

            c.f.b.c.a.e.a builder = new c.f.b.c.a.e.a();

            interstitialAd.b(new c.f.b.c.a.e(builder));
            interstitialAd = this.interstitialAd;
            if (interstitialAd == null) {
                q.m.c.g.g("mInterstitialAd");
                throw null;
            }

            // Request the next ad once the shown one is closed
            interstitialAd.c(new c.f.b.c.a.c_2() {
                @Override
                public void d() {
                    k ad = FeedTabFragment.this.interstitialAd;
                    if (ad == null) {
                        q.m.c.g.g("mInterstitialAd");
                        throw null;
                    }

                    c.f.b.c.a.e.a requestBuilder = new c.f.b.c.a.e.a();

                    ad.b(new c.f.b.c.a.e(requestBuilder));
                }
            });
        }
    }

    @Override
    public boolean isReady() {
        if (adapter.hasMore) {
            adapter.hasMore = false;
            this.adapter.pendingItems.clear();
            this.adapter.notifyDataSetChanged();
            ((FeedActivity) this.n0()).toggleSelectMode(false);
            this.n0().invalidateOptionsMenu();
            return true;
        }
        return false;
    }
}
