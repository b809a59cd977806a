/*
 * Shows one followed account's highlights and stories and lets the user select stories to
 * download. onViewCreated takes the Account from the "item" argument and wires both lists, their
 * click handlers, the login button, the download-state subscription and the interstitial ad. It
 * then calls refreshContent, which shows a login prompt when no session id is stored, or else
 * loads highlights into reelAdapter and stories into storyAdapter off the main thread. Selection
 * state lives in storyAdapter: showSelect, pendingItems for the current selection and
 * snapshotItems for items already handed to StoryDownloadService; the menu, the click handlers and
 * leaveSelectMode share it.
 */
package app.feed.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.FeedAdapter;
import app.callback.SelectModeOwner;
import app.core.EventBus;
import app.core.ItemViewHolder;
import app.core.SimpleAdapter;
import app.download2.HighlightsTask;
import app.download2.StoryRepository;
import app.loading.LoadingDialog;
import app.feed.model.Account;
import app.feed.model.Feed;
import app.feed.model.Login;
import app.feed.model.Reel;
import app.feed.model.StoryDownloadState;
import app.feed.model.StoryDownloadingState;
import app.theme.ThemeManager;
import app.db.AppUtilKt;
import app.feed.ErrorLoggerFunction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.evsalia.sdk.ads.InterstitialAds;
import com.dalmetec.App;
import com.dalmetec.R;
import com.dalmetec.activity.FeedActivity;
import com.dalmetec.activity.WebViewActivity;
import com.dalmetec.service.StoryDownloadService;
import com.dalmetec.view.ProfileView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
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

public final class StoryTabFragment extends Fragment implements SelectModeOwner {
    public static final int DEFAULT_VALUE = 0;

    /**
     * The account whose content is shown; stays unset if the fragment was created without an
     * Account argument.
     */
    public Account following;
    /**
     * Created and first loaded in onViewCreated and loaded again after each close; the download
     * action shows it only when isLoaded() is true.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Views by id for findCachedView, created on first use and emptied in onDestroyView.
     */
    public HashMap<Integer, View> viewCache;
    public final FeedAdapter storyAdapter = new FeedAdapter();
    /**
     * Adapter of the highlights row; its items are replaced only when a non-empty highlights
     * result arrives.
     */
    public final ReelAdapter reelAdapter = new ReelAdapter();
    /**
     * Resolved on the first getPrefs() call rather than in the constructor, because
     * requireContext() throws while the fragment is not attached.
     */
    public final Lazy<SharedPreferences> prefsLazy;
    // The highlights and stories loads of this view; cleared with the view.
    public final CompositeDisposable disposables = new CompositeDisposable();

    public StoryTabFragment() {
        final class PrefsLoader extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
            @Override
            public SharedPreferences invoke() {
                return PreferenceManager.getDefaultSharedPreferences(StoryTabFragment.this.requireContext());
            }

            public PrefsLoader() {
                super(0);
            }
        }
        this.prefsLazy = LazyKt.lazy(new PrefsLoader());
    }

    /**
     * Returns false when select mode is already off, so the caller can tell nothing changed.
     * Otherwise it drops the selection, redraws every row, tells the activity and rebuilds the
     * menu so onCreateOptionsMenu picks the non-edit menu.
     */
    @Override
    public boolean leaveSelectMode() {
        final FeedAdapter feedAdapter = this.storyAdapter;
        // In this class showSelect is the selection-mode flag. The menu choice, the click handlers
        // and the long-click handler all read it.
        if (!feedAdapter.showSelect) {
            return false;
        }
        feedAdapter.showSelect = false;
        feedAdapter.pendingItems.clear();
        this.storyAdapter.notifyDataSetChanged();
        ((FeedActivity)this.requireActivity()).toggleSelectMode(false);
        this.requireActivity().invalidateOptionsMenu();
        return true;
    }

    /**
     * Returns the view with this id from the current view hierarchy, caching it. With no view yet
     * it returns null and caches nothing. A null from findViewById is stored, but get also returns
     * null for it, so the lookup simply runs again on the next call.
     */
    public View findCachedView(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view;
        if ((view = this.viewCache.get(id)) == null) {
            View root;
            if ((root = this.getView()) == null) {
                view = null;
            }
            else {
                view = root.findViewById(id);
                this.viewCache.put(id, view);
            }
        }
        return view;
    }

    /**
     * Leaving the screen ends select mode, so a selection that was never sent to download is
     * dropped.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.storyAdapter.showSelect) {
            this.leaveSelectMode();
        }
    }

    /**
     * Picks between the login prompt and the content by whether "insta_session_id" is present in
     * the default preferences.
     */
    public final void refreshContent() {
        if (this.getPrefs().getString("insta_session_id", null) == null) {
            final LinearLayout storyLayout = (LinearLayout)this.findCachedView(R.id.story_layout);
            Intrinsics.checkNotNullExpressionValue(storyLayout, "story_layout");
            storyLayout.setVisibility(View.GONE);
            final LinearLayout loginLayout = (LinearLayout)this.findCachedView(R.id.login_layout);
            Intrinsics.checkNotNullExpressionValue(loginLayout, "login_layout");
            loginLayout.setVisibility(View.VISIBLE);
            // Without a session only the account's profile picture is loaded, into the profile
            // view of the login layout.
            final RequestManager imageRequests = Glide.with(((ProfileView)this.findCachedView(R.id.profile_view)).getImageView());
            final Account account = this.following;
            // following is set in onViewCreated from the "item" argument, and this call throws if
            // that has not happened.
            if (account == null) {
                Intrinsics.throwUninitializedPropertyAccessException("following");
                throw null;
            }
            imageRequests.load(account.profilePicUrl).into(((ProfileView)this.findCachedView(R.id.profile_view)).getImageView());
        }
        else {
            final LinearLayout storyLayout = (LinearLayout)this.findCachedView(R.id.story_layout);
            Intrinsics.checkNotNullExpressionValue(storyLayout, "story_layout");
            storyLayout.setVisibility(View.VISIBLE);
            final LinearLayout loginLayout = (LinearLayout)this.findCachedView(R.id.login_layout);
            Intrinsics.checkNotNullExpressionValue(loginLayout, "login_layout");
            loginLayout.setVisibility(View.GONE);
            final StoryRepository.Companion companion = StoryRepository.Companion;
            companion.getInstance();
            final Account account = this.following;
            if (account == null) {
                Intrinsics.throwUninitializedPropertyAccessException("following");
                throw null;
            }
            final String userId = account.userId;
            // Highlights for the account's user id are built by HighlightsTask on the IO
            // scheduler, and the result list is delivered on the main thread.
            final HighlightsTask highlightsTask = new HighlightsTask(userId);
            final Single single = Single.fromCallable(highlightsTask);
            Intrinsics.checkNotNullExpressionValue(single, "Single.fromCallable {\n  \u2026  }\n        results\n    }");
            final Scheduler ioScheduler = Schedulers.io();
            final Single observedSingle = single.subscribeOn(ioScheduler).observeOn(AndroidSchedulers.mainThread());
            final Consumer highlightsConsumer = new Consumer() {
                @Override
                public void accept(Object value) {
                    final List list = (List)value;
                    // An empty result shows the no-highlights text and leaves reelAdapter's
                    // previous items in place.
                    if (list.isEmpty()) {
                        final TextView highlightText = (TextView)StoryTabFragment.this.findCachedView(R.id.highlight_text);
                        Intrinsics.checkNotNullExpressionValue(highlightText, "highlight_text");
                        highlightText.setVisibility(View.VISIBLE);
                    }
                    else {
                        final TextView highlightText = (TextView)StoryTabFragment.this.findCachedView(R.id.highlight_text);
                        Intrinsics.checkNotNullExpressionValue(highlightText, "highlight_text");
                        highlightText.setVisibility(View.GONE);
                        final ReelAdapter adapter = StoryTabFragment.this.reelAdapter;
                        Intrinsics.checkNotNullExpressionValue(list, "result");
                        SimpleAdapter.setItems$default((SimpleAdapter)adapter, list, false, 2, (Object)null);
                    }
                }
            };
            // A failure in either load goes to ErrorLoggerFunction, and the adapters keep what
            // they had.
            final Consumer<Throwable> onError = ErrorLoggerFunction.INSTANCE::invoke;
            // Clearing these in onDestroyView matters: a result arriving after the view is gone
            // would get null from findCachedView, and the not-null check would then throw.
            disposables.add(observedSingle.subscribe(highlightsConsumer, onError));
            // Stories are fetched for the same user id with null as the third argument, on the IO
            // scheduler, and delivered on the main thread like the highlights.
            disposables.add(companion.getInstance().fetchStories(this.requireContext(), this.following.userId, null)
                    .subscribeOn(ioScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object value) {
                    final List list = (List)value;
                    // An empty result shows story_text_layout and keeps storyAdapter's previous
                    // items.
                    if (list.isEmpty()) {
                        final LinearLayout storyTextLayout = (LinearLayout)StoryTabFragment.this.findCachedView(R.id.story_text_layout);
                        Intrinsics.checkNotNullExpressionValue(storyTextLayout, "story_text_layout");
                        storyTextLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        final LinearLayout storyTextLayout = (LinearLayout)StoryTabFragment.this.findCachedView(R.id.story_text_layout);
                        Intrinsics.checkNotNullExpressionValue(storyTextLayout, "story_text_layout");
                        storyTextLayout.setVisibility(View.GONE);
                        final FeedAdapter adapter = StoryTabFragment.this.storyAdapter;
                        Intrinsics.checkNotNullExpressionValue(list, "result");
                        SimpleAdapter.setItems$default((SimpleAdapter)adapter, list, false, 2, (Object)null);
                    }
                }
            }, onError));
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Request code 1 is the one the ok_button listener uses. A missing
        // intent or a cancelled login is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && intent != null) {
            // The login screen returns the cookie and user id as extras, and verifySession checks
            // them off the main thread while the loading dialog is up.
            final String cookie = intent.getStringExtra("cookie");
            final String userId = intent.getStringExtra("user_id");
            final LoadingDialog loadingDialog = LoadingDialog.Companion.getInstance();
            final Context requireContext = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            LoadingDialog.show$default(loadingDialog, requireContext, null, false, null, 0L, false, null, null, 254);
            StoryRepository.Companion.getInstance().verifySession(cookie, userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(final Object value) {
                    final Boolean verified = (Boolean)value;
                    // The dialog is dismissed on a true result, a false result and an error alike.
                    // Only a true result posts Login(true) and reloads, which swaps the login
                    // prompt for the content.
                    LoadingDialog.Companion.getInstance().dismiss();
                    Intrinsics.checkNotNullExpressionValue(verified, "result");
                    if (verified) {
                        EventBus.INSTANCE.post(new Login(true));
                        StoryTabFragment.this.refreshContent();
                    }
                }
            }, error -> LoadingDialog.Companion.getInstance().dismiss());
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        if (menu == null) {
            Intrinsics.checkNotNullParameter(menu, "menu");
            throw null;
        }
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }
        // Four menus: night or day theme, each with an edit variant while select mode is on. The
        // invalidateOptionsMenu calls elsewhere in this class rerun this method so the variant
        // follows showSelect.
        inflater.inflate(App.getInstance().nightMode ? (this.storyAdapter.showSelect ? R.menu.feed_edit_night : R.menu.feed_night) : (this.storyAdapter.showSelect ? R.menu.feed_edit : R.menu.feed), menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        this.setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_instagram_story, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.INSTANCE.unsubscribe(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        // The cached views belong to the destroyed hierarchy; emptying the cache makes
        // findCachedView look them up again in the next view.
        final HashMap<Integer, View> viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item != null) {
            // Ids not handled here return false, so the event can be handled elsewhere.
            switch (item.getItemId()) {
                default: {
                    return false;
                }
                case R.id.action_download_on: {
                    // With nothing selected only a toast is shown, and select mode stays on.
                    if (this.storyAdapter.pendingItems.isEmpty()) {
                        final Context requireContext = this.requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                        AppUtilKt.toast(requireContext, this.getString(R.string.select_item_to_download), 0, 2);
                        return true;
                    }
                    final FeedAdapter storyAdapter = this.storyAdapter;
                    // The sent items join snapshotItems, so the click handler, the long click
                    // handler and action_all treat their feedIds as queued and do not select them
                    // again.
                    storyAdapter.snapshotItems.addAll(storyAdapter.pendingItems);
                    final Context context = this.requireContext();
                    final Intent intent = new Intent(this.requireContext(), StoryDownloadService.class);
                    // The list goes into the intent and the service starts before leaveSelectMode() clears
                    // pendingItems.
                    intent.putParcelableArrayListExtra("items", new ArrayList<>(this.storyAdapter.pendingItems));
                    context.startService(intent);
                    this.leaveSelectMode();
                    final Context toastContext = this.requireContext();
                    Intrinsics.checkNotNullExpressionValue(toastContext, "requireContext()");
                    AppUtilKt.toast(toastContext, this.getString(R.string.added_to_donwload_list), 0, 2);
                    final Resources resources = this.getResources();
                    Intrinsics.checkNotNullExpressionValue(resources, "this.resources");
                    final Locale locale = resources.getConfiguration().locale;
                    Intrinsics.checkNotNullExpressionValue(locale, "systemLocale");
                    final String language = locale.getLanguage();
                    Intrinsics.checkNotNullExpressionValue(language, "systemLocale.language");
                    // For "ko" every fifth download shows the partner interstitial instead of the regular one
                    if (StringsKt.contains(language, "ko", false)) {
                        int count;
                        // The stored counter starts at 1, grows by one per download and restarts
                        // at 1 once above 2147483547, so count + 1 cannot overflow. Example: a
                        // stored 10 writes 11 and, since 10 % 5 == 0, shows the InterstitialAds
                        // ad; a stored 11 writes 12 and falls back to mInterstitialAd if it is
                        // loaded.
                        if ((count = this.getPrefs().getInt("pref_inter_count", 1)) > 2147483547) {
                            count = 1;
                        }
                        this.getPrefs().edit().putInt("pref_inter_count", count + 1).apply();
                        if (count % 5 == 0) {
                            final InterstitialAds interstitialAds = new InterstitialAds(this.requireActivity());
                            interstitialAds.setListener(new StoryAdListener());
                            interstitialAds.showInterstitial();
                        }
                        else if (this.mInterstitialAd.isLoaded()) {
                            // When the ad has not finished loading, nothing is shown and the
                            // download still goes ahead.
                            this.mInterstitialAd.show();
                        }
                    }
                    else if (this.mInterstitialAd.isLoaded()) {
                        this.mInterstitialAd.show();
                    }
                    return true;
                }
                case R.id.action_download: {
                    // This action only turns select mode on; pressing it again while select mode
                    // is on does nothing. The activity is given the current pendingItems size as
                    // its count.
                    if (!this.storyAdapter.showSelect) {
                        this.storyAdapter.showSelect = true;
                        this.storyAdapter.notifyDataSetChanged();
                        ((FeedActivity)this.requireActivity()).toggleSelectMode(true);
                        ((FeedActivity)this.requireActivity()).updateSelectedCount(this.storyAdapter.pendingItems.size());
                        this.requireActivity().invalidateOptionsMenu();
                    }
                    return true;
                }
                case R.id.action_all: {
                    // Select all works as a toggle. The candidates are items that are not
                    // downloaded and whose feedId is not in snapshotItems.
                    final ArrayList<Feed> items = this.storyAdapter.items;
                    final ArrayList notDownloaded = new ArrayList();
                    for (final Feed feed : items) {
                        if (!feed.downloaded) {
                            notDownloaded.add(feed);
                        }
                    }
                    final ArrayList selectable = new ArrayList();
                    for (final Object candidate : notDownloaded) {
                        final ArrayList<Feed> snapshotItems = this.storyAdapter.snapshotItems;
                        // The list of queued ids is rebuilt from snapshotItems for every
                        // candidate.
                        final ArrayList queuedIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(snapshotItems, 10));
                        final Iterator<Feed> queuedIterator = snapshotItems.iterator();
                        while (queuedIterator.hasNext()) {
                            queuedIds.add(queuedIterator.next().feedId);
                        }
                        if (!queuedIds.contains(((Feed)candidate).feedId)) {
                            selectable.add(candidate);
                        }
                    }
                    // Only sizes are compared. Example: with 4 selectable items and 4 pending, the
                    // selection is cleared; with 2 pending, it becomes all 4.
                    if (this.storyAdapter.pendingItems.size() == selectable.size()) {
                        this.storyAdapter.pendingItems.clear();
                    }
                    else {
                        this.storyAdapter.pendingItems.clear();
                        this.storyAdapter.pendingItems.addAll(selectable);
                    }
                    this.storyAdapter.notifyDataSetChanged();
                    ((FeedActivity)this.requireActivity()).updateSelectedCount(this.storyAdapter.pendingItems.size());
                    return true;
                }
            }
        }
        else {
            Intrinsics.checkNotNullParameter(item, "item");
            throw null;
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        ThemeManager.Companion.getInstance().applyThemeToFragment(this);
        final Bundle arguments = getArguments();
        // Without an Account under "item", nothing is wired, no content loads and no ad is
        // created.
        if (arguments != null) {
            final Account account = (Account)arguments.getParcelable("item");
            if (account != null) {
                // following is assigned first because refreshContent() and the click handlers read
                // it.
                this.following = account;
                final RecyclerView reelList = (RecyclerView)this.findCachedView(R.id.reel_list);
                Intrinsics.checkNotNullExpressionValue(reelList, "reel_list");
                reelList.setAdapter(this.reelAdapter);
                ((RecyclerView)this.findCachedView(R.id.reel_list)).addItemDecoration(new SpacingDecoration());
                // Type 0 makes reel clicks open FeedActivity; type 1 makes story clicks open
                // details or toggle the selection.
                this.reelAdapter.itemClickListener = new SimpleAdapter.ItemClickBridge(new StoryTabClickHandler(0, this));
                final RecyclerView list = (RecyclerView)this.findCachedView(R.id.list);
                Intrinsics.checkNotNullExpressionValue(list, "list");
                list.setAdapter(this.storyAdapter);
                this.storyAdapter.itemClickListener = new SimpleAdapter.ItemClickBridge(new StoryTabClickHandler(1, this));
                // A long click turns select mode on and preselects the pressed story if it is not
                // downloaded and its feedId is not in snapshotItems. When select mode is already
                // on it changes nothing, but it still returns true so the long click counts as
                // handled.
                final class LongClickHandler extends Lambda<Boolean> implements Function3<ItemViewHolder<?>, View, Integer, Boolean> {
                    @Override
                    public Boolean invoke(final ItemViewHolder<?> itemViewHolder, final View clickedView, final Integer index) {
                        final int position = index;
                        if (itemViewHolder == null) {
                            Intrinsics.checkNotNullParameter(itemViewHolder, "<anonymous parameter 0>");
                            throw null;
                        }
                        final FeedAdapter adapter = StoryTabFragment.this.storyAdapter;
                        if (!adapter.showSelect) {
                            adapter.showSelect = true;
                            // position comes from the adapter and must lie within
                            // storyAdapter.items.
                            final Feed feed = adapter.items.get(position);
                            if (!feed.downloaded) {
                                final ArrayList<Feed> snapshotItems = StoryTabFragment.this.storyAdapter.snapshotItems;
                                // only select the item if it is not already queued for download
                                boolean notQueued = true;
                                if (!(snapshotItems instanceof Collection) || !snapshotItems.isEmpty()) {
                                    for (final Feed queued : snapshotItems) {
                                        if (Intrinsics.areEqual(queued.feedId, feed.feedId)) {
                                            notQueued = false;
                                            break;
                                        }
                                    }
                                }
                                if (notQueued) {
                                    adapter.pendingItems.add(adapter.items.get(position));
                                }
                            }
                            StoryTabFragment.this.storyAdapter.notifyDataSetChanged();
                            ((FeedActivity)StoryTabFragment.this.requireActivity()).toggleSelectMode(true);
                            ((FeedActivity)StoryTabFragment.this.requireActivity()).updateSelectedCount(StoryTabFragment.this.storyAdapter.pendingItems.size());
                            StoryTabFragment.this.requireActivity().invalidateOptionsMenu();
                        }
                        return Boolean.TRUE;
                    }

                    public LongClickHandler() {
                        super(3);
                    }
                }
                this.storyAdapter.itemLongClickListener = new SimpleAdapter.ItemLongClickBridge(new LongClickHandler());
                ((LinearLayout)this.findCachedView(R.id.ok_button)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        final Intent intent = new Intent(StoryTabFragment.this.requireContext(), WebViewActivity.class);
                        // Opens the login web view; its result comes back through
                        // onActivityResult.
                        StoryTabFragment.this.startActivityForResult(intent, 1);
                    }
                });
                // The subscription is keyed on this fragment and removed in onDestroy(). Each event is
                // handed to the main thread before StoryTabUpdateConsumer receives it.
                EventBus.INSTANCE.subscribe(this, StoryDownloadState.class, new Consumer() {
                    @Override
                    public void accept(final Object value) {
                        final StoryDownloadState storyDownloadState = (StoryDownloadState)value;
                        Objects.requireNonNull(storyDownloadState, "item is null");
                        // An exception thrown by StoryTabUpdateConsumer goes to
                        // Functions.ON_ERROR_MISSING, which passes it to the global RxJava error
                        // handler.
                        Observable.just(storyDownloadState).observeOn(AndroidSchedulers.mainThread()).subscribe(new StoryTabUpdateConsumer(StoryTabFragment.this, storyDownloadState), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
                    }
                });
                EventBus.INSTANCE.post(new StoryDownloadingState(6));
                // refreshContent runs only after following is set and the adapters are attached,
                // since both of its branches use them.
                this.refreshContent();
                // The ad is loaded here and reloaded in onAdClosed, so after each ad is shown
                // another one is requested for the next download.
                this.mInterstitialAd = new InterstitialAd(this.getContext());
                this.mInterstitialAd.setAdUnitId(this.getString(R.string.interstitialad_id));
                final InterstitialAd mInterstitialAd = this.mInterstitialAd;
                final AdRequest.Builder requestBuilder = new AdRequest.Builder();
                mInterstitialAd.loadAd(requestBuilder.build());
                this.mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        final InterstitialAd mInterstitialAd = StoryTabFragment.this.mInterstitialAd;
                        final AdRequest.Builder requestBuilder = new AdRequest.Builder();
                        mInterstitialAd.loadAd(requestBuilder.build());
                    }
                });
            }
        }
    }

    /**
     * The first call creates the preferences through prefsLazy, so the fragment must be attached
     * by then.
     */
    public final SharedPreferences getPrefs() {
        return StoryTabFragment.this.prefsLazy.getValue();
    }

    /**
     * Adapter for the highlights row: each row shows a reel's thumbnail, cross-faded in by Glide,
     * and its title.
     */
    public static final class ReelAdapter extends SimpleAdapter<Reel> {
        public static final class ReelViewHolder extends ItemViewHolder {
            public final ProfileView itemThumbnail = (ProfileView)this.findView(R.id.profile_view);
            public final TextView titleView = (TextView)this.findView(R.id.title);

            public ReelViewHolder(final View view) {
                super(view);
                // The whole row is clickable, and the holder itself acts as the
                // View.OnClickListener.
                this.itemView.setOnClickListener(this);
            }

            @Override
            public void bind(final Object item) {
                final Reel reel = (Reel)item;
                if (reel == null) {
                    Intrinsics.checkNotNullParameter(reel, "item");
                    throw null;
                }
                // The theme is applied on every bind because a recycled row may have been themed
                // earlier.
                ThemeManager.Companion.getInstance().applyThemeToView(this.itemView);
                final RequestBuilder<Drawable> request = Glide.with(this.itemThumbnail.getImageView()).load(reel.thumbnail);
                request.transition(DrawableTransitionOptions.withCrossFade());
                request.into(this.itemThumbnail.getImageView());
                this.titleView.setText(reel.title);
            }
        }

        @Override
        public ItemViewHolder<Reel> onCreateItemViewHolder(final ViewGroup parent, final int viewType) {
            // Every view type inflates the item_reel layout.
            return (ItemViewHolder<Reel>)new ReelViewHolder(AppUtilKt.inflateView(parent, R.layout.item_reel));
        }
    }
}
