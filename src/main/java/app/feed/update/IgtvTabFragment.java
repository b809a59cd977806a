/*
 * Shows one account's IGTV posts in a list and lets the user pick posts to hand to
 * StoryDownloadService. onViewCreated reads the account from the arguments, wires the list, click
 * handlers and download-state events, then loads the first page. loadFeed(null) replaces the list,
 * and a non-null cursor appends a further page. Selection state lives in the shared FeedAdapter:
 * showSelect switches select mode, pendingItems holds what is picked, and snapshotItems, matched
 * by feedId, keeps already queued posts out of any new selection. FeedActivity mirrors select mode
 * and the picked count, and the options menu is rebuilt whenever the mode changes.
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
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.SelectModeOwner;
import app.core.EventBus;
import app.core.ItemViewHolder;
import app.core.SimpleAdapter;
import app.db.AppUtilKt;
import app.download2.IgtvTask;
import app.download2.StoryRepository;
import app.feed.model.Account;
import app.feed.model.Feed;
import app.feed.model.StoryDownloadState;
import app.feed.model.StoryDownloadingState;
import app.loading.LoadingDialog;
import app.theme.ThemeManager;
import app.ui.adapters.FeedAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evsalia.sdk.ads.InterstitialAds;
import com.dalmetec.App;
import com.dalmetec.R;
import com.dalmetec.activity.FeedActivity;
import com.dalmetec.service.StoryDownloadService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * IGTV tab for one account. adapter.showSelect is the select-mode flag, pendingItems is the current
 * selection, and snapshotItems holds items already handed to the download service.
 */
public final class IgtvTabFragment extends Fragment implements SelectModeOwner {

    public static final int DEFAULT_PAGE = 0;
    /**
     * The account whose posts are listed. It is set from the "item" argument in onViewCreated and
     * passed to each IgtvTask.
     */
    public Account following;
    /**
     * The Google interstitial is created in onViewCreated and reloaded after each close, so one
     * can be ready for the next download.
     */
    public InterstitialAd mInterstitialAd;
    public HashMap<Integer, View> viewCache;
    public final FeedAdapter adapter = new FeedAdapter();
    /**
     * The same builder is passed to every IgtvTask this fragment builds.
     */
    public StringBuilder endCursor = new StringBuilder();
    /**
     * Lazy because requireContext only works once the fragment is attached, so the first read must
     * come after that.
     */
    public final Lazy<SharedPreferences> preferences;
    /**
     * Built on first use in onViewCreated, after the list exists, because the factory needs the
     * list's layout manager.
     */
    public final Lazy<IgtvScrollListener> scrollListener;
    // The page loads of this view; cleared with the view.
    public final CompositeDisposable disposables = new CompositeDisposable();

    public IgtvTabFragment() {
        preferences = LazyKt.lazy(() -> PreferenceManager.getDefaultSharedPreferences(requireContext()));
        scrollListener = LazyKt.lazy(new ScrollListenerFactory());
    }

    public final SharedPreferences getPreferences() {
        return preferences.getValue();
    }

    // Looks up views under the fragment's root view and caches them by id
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null lookup is stored but still counts as a miss, so the next call searches again.
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Without a root view there is nothing to search, and nothing is cached.
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops page loads still in flight so their callbacks don't reach views of the destroyed
        // hierarchy. The view cache is emptied because its entries belong to that hierarchy, and a
        // recreated view needs fresh lookups.
        disposables.clear();
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the fragment always ends select mode and drops any unfinished selection.
        if (adapter.showSelect) {
            leaveSelectMode();
        }
    }

    public final void loadFeed(final String endCursor) {
        // A null cursor means the first page: the spinner is shown and the scroll listener's
        // paging state is reset.
        if (endCursor == null) {
            View progressBar = (ProgressBar) findCachedView(R.id.progress_bar);
            progressBar.setVisibility(View.VISIBLE);
            scrollListener.getValue().resetState();
        }
        StoryRepository.Companion.getInstance();
        // The task runs on an io thread, and its result is delivered on the main thread, where the
        // adapter may be touched.
        Single<List<Feed>> single = Single.fromCallable(new IgtvTask(this.endCursor, following, endCursor));
        // Added to disposables so onDestroyView can cancel it. On error only the spinner is
        // hidden, and the list is left as it was.
        disposables.add(single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Feed>>() {
                    @Override
                    public void accept(List<Feed> result) {
                        View progressBar = (ProgressBar) findCachedView(R.id.progress_bar);
                        progressBar.setVisibility(View.GONE);
                        // The first page replaces the list and any later page is appended. Mask 2
                        // in these Kotlin default-argument helpers leaves the boolean parameter at
                        // its default, so the false passed here is not used.
                        if (endCursor == null) {
                            SimpleAdapter.setItems$default(adapter, result, false, 2, null);
                        } else {
                            SimpleAdapter.addItems$default(adapter, result, false, 2, null);
                        }
                    }
                }, error -> findCachedView(R.id.progress_bar).setVisibility(View.GONE)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription made in onViewCreated is only removed here, when the fragment itself is
        // destroyed, not when its view is.
        EventBus.INSTANCE.unsubscribe(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Picks one of four menus by night mode and select mode. Callers invalidate the options
        // menu after flipping showSelect, so this runs again with the new mode.
        inflater.inflate(
                App.getInstance().nightMode
                        ? adapter.showSelect ? R.menu.feed_edit_night : R.menu.feed_night
                        : adapter.showSelect ? R.menu.feed_edit : R.menu.feed,
                menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so this fragment's onCreateOptionsMenu and onOptionsItemSelected are called.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_instagram_igtv, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Enters select mode with nothing picked. A second press while already selecting does
            // nothing.
            case R.id.action_download: {
                if (!adapter.showSelect) {
                    adapter.showSelect = true;
                    adapter.notifyDataSetChanged();
                    ((FeedActivity) requireActivity()).toggleSelectMode(true);
                    ((FeedActivity) requireActivity()).updateSelectedCount(adapter.pendingItems.size());
                    requireActivity().invalidateOptionsMenu();
                }
                break;
            }
            case R.id.action_download_on: {
                // With nothing picked, a toast is shown and select mode stays on.
                if (adapter.pendingItems.isEmpty()) {
                    AppUtilKt.toast(requireContext(), getString(R.string.select_item_to_download), 0, 2);
                    return true;
                }
                // snapshotItems is filled and the service started before leaveSelectMode clears
                // pendingItems. This keeps these items from being selected again.
                adapter.snapshotItems.addAll(adapter.pendingItems);
                Context context = requireContext();
                Intent intent = new Intent(requireContext(), StoryDownloadService.class);
                // A copy of the picked items is sent because leaveSelectMode clears pendingItems
                // right after.
                intent.putParcelableArrayListExtra("items", new ArrayList<>(adapter.pendingItems));
                context.startService(intent);
                leaveSelectMode();
                AppUtilKt.toast(requireContext(), getString(R.string.added_to_donwload_list), 0, 2);
                Resources resources = getResources();
                Locale systemLocale = resources.getConfiguration().locale;
                String language = systemLocale.getLanguage();
                // The ad choice depends on the device language. For Korean, a stored counter
                // decides between the two ad SDKs; for any other language only the Google
                // interstitial is tried.
                if (language.startsWith("ko")) {
                    // Every fifth download shows a EvsaLia interstitial instead of the AdMob one
                    int count = getPreferences().getInt("pref_inter_count", 1);
                    // The stored counter starts at 1, so the 5th, 10th, 15th… download shows the
                    // EvsaLia ad. It resets to 1 before count + 1 could overflow.
                    if (count > Integer.MAX_VALUE - 100) {
                        count = 1;
                    }
                    getPreferences().edit().putInt("pref_inter_count", count + 1).apply();
                    // Example: a stored 5 is written back as 6 and shows the other SDK's ad, and
                    // the break then skips the Google one for this download.
                    if (count % 5 == 0) {
                        InterstitialAds ad = new InterstitialAds(requireActivity());
                        ad.setListener(new IgtvAdListener());
                        ad.showInterstitial();
                        break;
                    }
                    // Shown only if loading has finished; otherwise this download shows no ad.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                break;
            }
            case R.id.action_all: {
                // Select all works as a toggle. Selectable posts are those not yet downloaded
                // whose feedId is not in snapshotItems.
                ArrayList<Feed> notDownloaded = new ArrayList<>();
                for (Feed feed : adapter.items) {
                    if (!feed.downloaded) {
                        notDownloaded.add(feed);
                    }
                }
                ArrayList<Feed> selectable = new ArrayList<>();
                Iterator<Feed> iterator = notDownloaded.iterator();
                while (iterator.hasNext()) {
                    Feed feed = iterator.next();
                    ArrayList<Object> queued = new ArrayList<>(adapter.snapshotItems.size());
                    for (Feed snapshot : adapter.snapshotItems) {
                        queued.add(snapshot.feedId);
                    }
                    if (!queued.contains(feed.feedId)) {
                        selectable.add(feed);
                    }
                }
                // Only sizes are compared. Example: 10 posts with 3 downloaded and 2 queued leave
                // 5 selectable; with 5 picked the selection is cleared, and with 2 picked it
                // becomes all 5.
                boolean allSelected = adapter.pendingItems.size() == selectable.size();
                if (allSelected) {
                    adapter.pendingItems.clear();
                } else {
                    adapter.pendingItems.clear();
                    adapter.pendingItems.addAll(selectable);
                }
                // A full rebind so every row's check state follows the new selection.
                adapter.notifyDataSetChanged();
                ((FeedActivity) requireActivity()).updateSelectedCount(adapter.pendingItems.size());
                break;
            }
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ThemeManager.Companion.getInstance().applyThemeToFragment(this);
        Bundle arguments = getArguments();
        // Without arguments or an account, nothing is wired or loaded and the list stays empty.
        if (arguments == null) {
            return;
        }
        Account account = arguments.getParcelable("item");
        if (account == null) {
            return;
        }
        following = account;
        ((RecyclerView) findCachedView(R.id.list)).addOnScrollListener(scrollListener.getValue());
        RecyclerView list = (RecyclerView) findCachedView(R.id.list);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener());
        // A long press outside select mode enters it and pre-picks the pressed post, unless it is
        // downloaded or its feedId is already queued. During select mode a long press changes
        // nothing.
        adapter.setOnItemLongClickListener((holder, itemView, position) -> {
            int index = position;
            if (!adapter.showSelect) {
                adapter.showSelect = true;
                Feed item = adapter.items.get(index);
                if (!item.downloaded) {
                    boolean notQueued = true;
                    for (Feed queued : adapter.snapshotItems) {
                        if (Objects.equals(queued.feedId, item.feedId)) {
                            notQueued = false;
                            break;
                        }
                    }
                    if (notQueued) {
                        adapter.pendingItems.add(adapter.items.get(index));
                    }
                }
                adapter.notifyDataSetChanged();
                ((FeedActivity) requireActivity()).toggleSelectMode(true);
                ((FeedActivity) requireActivity()).updateSelectedCount(adapter.pendingItems.size());
                requireActivity().invalidateOptionsMenu();
            }
            return Boolean.TRUE;
        });
        EventBus bus = EventBus.INSTANCE;
        bus.subscribe(this, StoryDownloadState.class, new DownloadStateConsumer());
        bus.post(new StoryDownloadingState(6));

        // Runs after the list and adapter are wired, so the first page lands in a bound adapter.
        loadFeed(null);

        // onOptionsItemSelected reads mInterstitialAd on every download press, so it is set here,
        // on each view creation that has an account.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitialad_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // Each closed ad is replaced by a fresh load, so the next download can show one.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public boolean leaveSelectMode() {
        // Returns whether select mode was on, so callers can tell whether anything changed.
        if (adapter.showSelect) {
            adapter.showSelect = false;
            // Clears the picks but not snapshotItems, so queued posts stay out of later
            // selections.
            adapter.pendingItems.clear();
            adapter.notifyDataSetChanged();
            ((FeedActivity) requireActivity()).toggleSelectMode(false);
            requireActivity().invalidateOptionsMenu();
            return true;
        }
        return false;
    }

    // Opens the detail screen, or toggles the item's selection while in select mode
    public final class ItemClickListener implements Function3<ItemViewHolder<?>, View, Integer, Unit> {
        /**
         * Handed to DetailOpener and ItemDetailFetcher, which need the fragment rather than this
         * listener.
         */
        public final IgtvTabFragment owner = IgtvTabFragment.this;

        @Override
        public Unit invoke(ItemViewHolder<?> holder, View view, Integer position) {
            int index = position;
            Feed item = adapter.items.get(index);
            // Outside select mode, a tap shows the loading dialog and fetches details off the main
            // thread. DetailOpener then opens the detail screen and dismisses the dialog.
            if (!adapter.showSelect) {
                LoadingDialog loadingDialog = LoadingDialog.Companion.getInstance();
                Context context = requireContext();
                LoadingDialog.show$default(loadingDialog, context, null, false, null, 0L, false, null, null, 254);
                Single<Feed> single = Single.fromCallable(new ItemDetailFetcher(owner, item));
                single.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DetailOpener(this));
            } else if (!item.downloaded) {
                // In select mode, a tap on a downloaded post does nothing. Otherwise it toggles
                // the post, adding it only when its feedId is not already queued.
                if (adapter.pendingItems.contains(item)) {
                    adapter.pendingItems.remove(item);
                } else {
                    boolean notQueued = true;
                    for (Feed queued : adapter.snapshotItems) {
                        if (Objects.equals(queued.feedId, item.feedId)) {
                            notQueued = false;
                            break;
                        }
                    }
                    if (notQueued) {
                        adapter.pendingItems.add(item);
                    }
                }
                // Rebinds only the tapped row, with its position as the payload.
                adapter.notifyItemChanged(index, Integer.valueOf(index));
                ((FeedActivity) requireActivity()).updateSelectedCount(adapter.pendingItems.size());
            }
            return Unit.INSTANCE;
        }
    }

    public final class ScrollListenerFactory implements Function0<IgtvScrollListener> {
        @Override
        public IgtvScrollListener invoke() {
            RecyclerView list = (RecyclerView) findCachedView(R.id.list);
            // The list's layout manager must be set by this point, or requireNonNull throws.
            RecyclerView.LayoutManager layoutManager = Objects.requireNonNull(list.getLayoutManager());
            return new IgtvScrollListener(IgtvTabFragment.this, layoutManager);
        }
    }

    public final class DownloadStateConsumer implements Consumer<StoryDownloadState> {
        @Override
        public void accept(StoryDownloadState state) {
            // Moves the update onto the main thread before IgtvTabUpdateConsumer runs, whatever
            // thread the event bus delivered it on.
            Observable.just(state)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new IgtvTabUpdateConsumer(IgtvTabFragment.this, state));
        }
    }
}
