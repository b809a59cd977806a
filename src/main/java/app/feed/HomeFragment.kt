/*
 * Builds the home screen: an address field with paste and download buttons, a card for the last
 * downloaded feed, history and bookmark lists read from the database, an Instagram and Twitter
 * preview, and ads. onViewCreated wires everything. Database reads run on the io scheduler and
 * bind on the main thread. FeedEvent and DownloadState events from EventBus drive the download
 * card. Small listener classes keep a reference to the fragment and choose a list or panel by an
 * integer index. Each adapter's showSelect flag is the shared selection-mode state: a long press
 * turns it on, and a tap on a section or leaveSelectMode turns it off. onDestroyView writes the
 * address text back to preferences and cancels the pending loads.
 */
package app.feed

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.evsalia.sdk.ads.HalfAds
import com.dalmetec.App
import com.dalmetec.R
import com.dalmetec.activity.FeedActivity
import com.dalmetec.activity.MainActivity
import com.dalmetec.activity.SearchActivity
import com.dalmetec.view.ProfileView
import com.twitter.sdk.android.tweetui.UserTimeline
import app.callback.SelectModeOwner
import app.core.EventBus
import app.core.HttpClient
import app.core.ItemViewHolder
import app.core.SimpleAdapter
import app.db.DatabaseHelper
import app.db.DeleteBookmarkAction
import app.db.DeleteHistoryAction
import app.db.HistoryQuery
import app.db.BookmarkInsertAction
import app.db.LoadBookmarksCallable
import app.db.LoadFeedCallable
import app.db.getTextString
import app.db.inflateView
import app.feed.model.Feed
import app.feed.model.FeedEvent
import app.feed.model.Account
import app.feed.model.DownloadState
import app.feed.model.HistoryItem
import app.theme.ThemeManager
import app.download2.StoryRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_home.*
import java.io.File

/**
 * Deprecation warnings are suppressed for Html.fromHtml without flags and for
 * Configuration.locale. As a SelectModeOwner, leaveSelectMode reports through its result whether a
 * selection mode was actually closed.
 */
@Suppress("DEPRECATION")
class HomeFragment : Fragment(), SelectModeOwner {


    /**
     * Lazy, and built from requireContext, so it must not be read before the fragment is attached.
     * It holds pref_address, download_top, pref_history, pref_bookmark and pref_banner_count.
     */
    private val prefs : SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(requireContext())
    }
    /**
     * Assigned in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adView: AdView
    /**
     * Both adapters belong to the fragment, not to its view. They survive a view being destroyed
     * and recreated, keeping their items and showSelect flag.
     */
    val historyAdapter = HistoryAdapter()
    val bookmarkAdapter = BookmarkAdapter()
    /**
     * Stays null until the half-screen ad is first shown. The null check in onViewCreated then
     * keeps a second instance from being created by this fragment.
     */
    var halfAds: HalfAds? = null
    /**
     * Assigned only in the half-screen ad branch of onViewCreated.
     */
    lateinit var adLayout: RelativeLayout
    // The database loads of this view; cleared with the view.
    val disposables = CompositeDisposable()
    /**
     * Kept in a field so the same instance can be passed to removeOnScrollChangedListener.
     */
    var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu resource is chosen once, from the app-wide night mode flag, when the menu is
        // created.
        if (App.getInstance().nightMode) {
            inflater.inflate(R.menu.home_night, menu)
        } else {
            inflater.inflate(R.menu.home, menu)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_home, container, false)
    }


    /**
     * Removes the subscription made with subscribe in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.unsubscribe(this)

    }

    /**
     * Removes the subscriptions made with subscribe in onViewCreated, the view's loads and its
     * scroll listener.
     */
    override fun onDestroyView() {
        // Unsubscribing first means no FeedEvent or DownloadState handler reaches views that are
        // about to be torn down.
        EventBus.unsubscribe(this)
        // clear, unlike dispose, leaves the CompositeDisposable usable, so the next onViewCreated
        // can add new loads to it.
        disposables.clear()
        activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(scrollChangedListener)
        // The address is written while address_edit is still reachable. onViewCreated reads it
        // back when no "url" argument is given.
        val editor = prefs.edit()
        editor.putString("pref_address", getTextString(address_edit))
        editor.apply()
        super.onDestroyView()
    }

    /**
     * Returns true for every handled id. The Instagram and Twitter items return true without
     * starting anything when getLaunchIntentForPackage finds no launchable app.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val intent: Intent
        when (item.itemId) {
            R.id.action_instagram -> {
                intent = requireActivity().packageManager
                        .getLaunchIntentForPackage("com.instagram.android") ?: return true
            }
            R.id.action_more -> {
                // The drawer is opened on its END side, and only when it is not already open.
                val drawer = (requireActivity() as MainActivity).findViewById<DrawerLayout>(R.id.drawer)
                if (!drawer.isDrawerOpen(Gravity.END)) {
                    drawer.openDrawer(Gravity.END)
                }
                return true
            }
            R.id.action_search -> intent = Intent(requireContext(), SearchActivity::class.java)
            R.id.action_twitter -> {
                intent = requireActivity().packageManager
                        .getLaunchIntentForPackage("com.twitter.android") ?: return true
            }
            else -> return false
        }
        // Only the Instagram, search and Twitter branches reach this line with an intent.
        startActivity(intent)
        return true
    }

    /**
     * Lint's CheckResult check is suppressed for the subscribe calls here whose results are not
     * stored.
     */
    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The theme is applied before anything else is bound.
        ThemeManager.getInstance().applyThemeToFragment(this)

        // Hides the history or bookmark section according to the user's preferences.
        updateSectionVisibility()

        // A "url" argument takes priority over the saved address. With no argument the last saved
        // text is used; with neither, null leaves the field empty.
        val url = if (arguments != null && arguments?.getString("url") != null) {
            arguments?.getString("url")
        } else {
            prefs.getString("pref_address", null)
        }
        address_edit.setText(url)
        address_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Any of these five IME actions, or a hardware Enter key, only clears focus. The
                // focus listener below then hides the keyboard, and returning true consumes the
                // event.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                    address_edit.clearFocus()
                    return true
                }
                return false
            }
        })
        address_edit.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (!hasFocus) {
                    // The safe cast skips hiding the keyboard when no InputMethodManager is
                    // returned.
                    val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }

        // ButtonClickListener index 2 pastes from the clipboard, and index 3 hands the address to
        // MainActivity.
        clip_button.setOnClickListener(ButtonClickListener(2, this))
        download_button.setOnClickListener(ButtonClickListener(3, this))
        // download_top holds the id of the feed shown in the download card. A missing value reads
        // as 0 and hides the card.
        val feedId = prefs.getInt("download_top", 0)
        if (feedId > 0) {
            val helper = DatabaseHelper.getInstance(requireContext())
            // Maybe.fromCallable completes empty when the callable returns null. In that case
            // bindDownloadView is not called and the card keeps its layout visibility.
            disposables.add(Maybe.fromCallable(LoadFeedCallable(helper, feedId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = ErrorLoggerFunction.INSTANCE) { feed ->
                    bindDownloadView(feed)
                })
        } else {
            download_view.visibility = View.GONE
        }

        // Fetched on io, then turned into JSON and parsed on the computation scheduler.
        // ParseUserHomeFunction expands the result into feeds, RandomFeedSelector picks one, and
        // SetFeedFunction shows it in insta_channel_view on the main thread.
        HttpClient().rxGet("https://www.instagram.com/example_channel/?__a=1")
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map(JsonParseFunction.INSTANCE)
            .flatMap(ParseUserHomeFunction(StoryRepository.getInstance()))
            .map(RandomFeedSelector.INSTANCE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = ErrorLoggerFunction.INSTANCE, onSuccess = SetFeedFunction(insta_channel_view)::invoke)

        // Requests the first page of one fixed user's timeline, without retweets and with at most
        // ten items per request. A null position is passed, and the results go to
        // TimelineCallback.
        UserTimeline.Builder()
                .userId(4636355264)
                .includeRetweets(false)
                .maxItemsPerRequest(10)
                .build()
                .next(null, TimelineCallback(this))
        // Index 1 means history and index 0 means bookmarks for ItemClickHandler and
        // ShowSelectionCallback. ButtonClickListener and the InfoHideTask classes use the reverse:
        // 0 for history and 1 for bookmarks.
        history_list.adapter = historyAdapter
        history_list.addItemDecoration(HistoryItemDecoration())
        historyAdapter.setOnItemClickListener(ItemClickHandler(1, this))
        historyAdapter.setOnItemLongClickListener(ShowSelectionCallback(1, this))

        bookmark_list.adapter = bookmarkAdapter
        bookmark_list.addItemDecoration(BookmarkItemDecoration())
        bookmarkAdapter.setOnItemClickListener(ItemClickHandler(0, this))
        bookmarkAdapter.setOnItemLongClickListener(ShowSelectionCallback(0, this))

        history_info_button.setOnClickListener(ButtonClickListener(0, this))
        val sdk = Build.VERSION.SDK_INT
        val infoString = getString(R.string.history_info)
        // FROM_HTML_MODE_COMPACT exists only from API 24 (N). Older versions use the
        // single-argument overload.
        history_info_view.text = if (sdk >= Build.VERSION_CODES.N) {
            Html.fromHtml(infoString, Html.FROM_HTML_MODE_COMPACT)
        }
        else {
            Html.fromHtml(infoString)
        }


        // The bookmark info views are reached with safe calls, so a layout without them skips
        // these two lines.
        bookmark_info_button?.setOnClickListener(ButtonClickListener(1, this))
        bookmark_info_view?.text = if (sdk >= Build.VERSION_CODES.N) {
            Html.fromHtml(getString(R.string.bookmark_info), Html.FROM_HTML_MODE_COMPACT)
        }
        else {
            Html.fromHtml(getString(R.string.bookmark_info))
        }

        // Tapping the bookmark section ends selection mode in both lists and hides both info
        // panels. The hiding is posted, so it runs after the current event has been handled.
        bookmark_layout.setOnClickListener {

            if (historyAdapter.showSelect) {
                historyAdapter.showSelect = false
                historyAdapter.notifyDataSetChanged()
            }
            if (bookmarkAdapter.showSelect) {
                bookmarkAdapter.showSelect = false
                bookmarkAdapter.notifyDataSetChanged()
            }
            history_info_view?.post(InfoHideTask(0, this))
            bookmark_info_view?.post(InfoHideTask(1, this))
        }

        // Same behaviour as the bookmark section, posted through LayoutInfoHideTask.
        history_layout.setOnClickListener {

            if (historyAdapter.showSelect) {
                historyAdapter.showSelect = false
                historyAdapter.notifyDataSetChanged()
            }
            if (bookmarkAdapter.showSelect) {
                bookmarkAdapter.showSelect = false
                bookmarkAdapter.notifyDataSetChanged()
            }
            history_info_view?.post(LayoutInfoHideTask(0, this))
            bookmark_info_view?.post(LayoutInfoHideTask(1, this))

        }

        // Any scroll of the page hides whichever info panel is showing.
        scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
            history_info_view?.post(ScrollInfoHideTask(0, this))
            bookmark_info_view?.post(ScrollInfoHideTask(1, this))
        }
        root_scroll_view.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)

        // Loads start after both adapters are attached, so the DiffUtil updates reach lists that
        // are already displayed.
        loadHistory()
        loadBookmarks()
        // setClipToOutline exists only from API 21, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            history_layout.setClipToOutline(false)
            bookmark_layout.setClipToOutline(false)
        }

        // Events may arrive on any thread, so each one is re-posted to the main thread before
        // views are touched. The card first switches to its progress state, then bindDownloadView
        // either shows the media, which hides the progress again, or hides the whole card for a
        // null feed.
        EventBus.subscribe(this, FeedEvent::class.java, object : Consumer<FeedEvent> {
            override fun accept(t: FeedEvent) {
                Observable.just(t)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<FeedEvent> {
                            override fun accept(t: FeedEvent) {
                                //show view
                                download_view.visibility = View.VISIBLE
                                progress_layout.visibility = View.VISIBLE
                                profile_layout.visibility = View.GONE
                                media_image.visibility = View.GONE
                                post_image.visibility = View.GONE
                                bindDownloadView(t.feed)
                            }
                        })

            }
        })
        // DownloadState events move the progress display through DownloadStateListener.
        EventBus.subscribe(this, DownloadState::class.java, DownloadStateListener(this))
        adView = view.findViewById(R.id.adView)

        // Korean locale: every fifth time a half-screen ad replaces the banner
        val szCurrentLanguage: String = resources.configuration.locale.language
        if (szCurrentLanguage.startsWith("ko")) {

            // Reads the count, stores count + 1, and tests the value that was read. On the first
            // Korean-locale launch 1 is read (banner), on the fifth 5 is read (half-screen ad),
            // and on the tenth 10 is read (half-screen ad again).
            var currentPrefCount: Int = prefs.getInt("pref_banner_count", 1)

            // Resets the counter well before Int.MAX_VALUE, so the stored count + 1 cannot
            // overflow.
            if (currentPrefCount > Integer.MAX_VALUE - 100) {
                currentPrefCount = 1
            }

            prefs.edit().putInt("pref_banner_count", currentPrefCount + 1).apply()

            if (currentPrefCount % 5 == 0) {

                adView.visibility = View.GONE

                if (null == halfAds) {
                    // The cast throws if rl_half_container is missing or the view is not
                    // available, because a null value cannot be cast to RelativeLayout.
                    adLayout = getView()?.findViewById<View>(R.id.rl_half_container) as RelativeLayout
                    adLayout.visibility = View.VISIBLE
                    halfAds = HalfAds(requireActivity())
                    halfAds!!.setLayout(adLayout)
                    halfAds!!.setListener(HalfAdEmptyListener())
                    halfAds!!.showHalfAd()
                }
            }
            else {
                adView.visibility = View.VISIBLE
                val adRequest = AdRequest.Builder().build()
                adView.loadAd(adRequest)
            }
        }
        else {
            adView.visibility = View.VISIBLE
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }

        // JavaScript and DOM storage are enabled, and a WebChromeClient is set, before the ad page
        // is loaded.
        val web = view.findViewById<WebView>(R.id.webview)
        web.webChromeClient = WebChromeClient();
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.loadUrl("https://adf.acrosspf.com/adifr/YOUR_AD_ID.html?passback=")

    }


    /**
     * Closes at most one mode per call, history first. With both modes on, the first call closes
     * history, the second closes bookmarks, and the third returns false.
     */
    override fun leaveSelectMode(): Boolean {
        if (historyAdapter.showSelect) {
            historyAdapter.showSelect = false
            historyAdapter.notifyDataSetChanged()
            return true
        } else if (bookmarkAdapter.showSelect) {
            bookmarkAdapter.showSelect = false
            bookmarkAdapter.notifyDataSetChanged()
            return true
        }
        return false
    }

    /**
     * The view of this fragment's layout with the given id, or null before the view exists.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    /**
     * Ends the progress display once a download has finished.
     */
    fun stop() {
        progress_layout.visibility = View.GONE
    }

    /**
     * Receives the DownloadState events that the download tasks post and hands each one, on the
     * main thread, to ProgressUpdater.
     */
    class DownloadStateListener(@JvmField val fragment: HomeFragment) : Consumer<DownloadState> {
        /**
         * Hands over the listener itself, not the fragment. ProgressUpdater can reach the fragment
         * through the JvmField.
         */
        override fun accept(t: DownloadState) {
            Observable.just(t)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ProgressUpdater(this))
        }
    }

    /**
     * A null feed hides the whole card. A feed whose first item has no path leaves every
     * visibility as it was. Otherwise the card shows the first item's file, the profile and a post
     * button styled for the feed's sns.
     */
    fun bindDownloadView(feed: Feed?) {

        if (feed != null) {
            val path = feed.feedItems?.firstOrNull()?.path
            if (path != null) {
                //show view
                download_view.visibility = View.VISIBLE
                progress_layout.visibility = View.GONE
                media_image.visibility = View.VISIBLE
                profile_layout.visibility = View.VISIBLE
                // The first item's local file is loaded through Glide as a GIF.
                Glide.with(media_image).asGif().load(File(path)).into(media_image)
                // FeedItemClickListener index 0 handles the media image, and index 1 handles the
                // post button.
                media_image.setOnClickListener(FeedItemClickListener(0, this, feed))
                // feedItems is non-null here, since path was read from it. With 3 items the
                // multi-item marker is shown; with 1 it is hidden.
                content_image.visibility = if (feed.feedItems!!.size > 1) View.VISIBLE else View.GONE
                // Only "instagram" gets the Instagram styling. Any other sns value gets the
                // Twitter colours and post drawable.
                if (feed.sns == "instagram") {
                    profile_view.setBackgroundColorResource(R.color.instagram)

                    post_button.setBackgroundResource(R.drawable.instagram_post_bg)
                    post_image.setImageResource(R.drawable.instagram_post)
                } else {
                    profile_view.setBackgroundColorResource(R.color.twitter)

                    post_button.setBackgroundResource(R.drawable.twitter_button_bg)
                    post_image.setImageResource(R.drawable.twitter_post)
                }
                post_button.setOnClickListener(FeedItemClickListener(1, this, feed))
                Glide.with(profile_view.getImageView()).load(feed.profilePic).into(profile_view.getImageView())

                profile_view.setOnClickListener(ProfileClickListener(this, feed))

                username_text.text = feed.username
                subinfo_text.text = feed.text
            }

        } else {
            download_view.visibility = View.GONE
        }
    }


    /**
     * An index of 0 handles the bookmark list, and any other value handles history. position is the
     * adapter position in that list's items.
     */
    class ItemClickHandler(private val index: Int, private val fragment: HomeFragment) : Function3<ItemViewHolder<*>, View?, Int, Unit> {

        /**
         * position indexes the items of the chosen adapter and must be in range for that list.
         */
        override fun invoke(holder: ItemViewHolder<*>, view: View?, position: Int) {
            if (index == 0) {
                val item = fragment.bookmarkAdapter.items.get(position)
                if (view != null && view.id == R.id.remove_button) {
                    // Remove button clicked
                    val helper = DatabaseHelper.getInstance(fragment.requireContext())
                    // After the row is deleted on io, LoadBookmarkFunction reloads the bookmark
                    // list on the main thread.
                    Completable.fromAction(DeleteBookmarkAction(helper, item.historyId))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(InvokeRunnable(LoadBookmarkFunction(fragment)))

                } else if (!fragment.bookmarkAdapter.showSelect) {
                    // FeedActivity reads the account of the row under "item".
                    val account = Account(0, null, null, null, null, null, null, 0L, 255)
                    // Only sns, userId, username and profile picture are copied. The other
                    // constructor values stay at the placeholders given above.
                    account.sns = item.sns
                    account.userId = item.userId
                    account.username = item.username
                    account.profilePicUrl = item.profilePic
                    val intent = Intent(fragment.requireContext(), FeedActivity::class.java)
                    intent.putExtra("item", account)
                    fragment.startActivity(intent)
                }
            } else {
                val item = fragment.historyAdapter.items.get(position)
                if (view != null && view.id == R.id.add_button) {
                    // Add button clicked


                    val helper = DatabaseHelper.getInstance(fragment.requireContext())
                    // The add button of a history row copies that row into bookmarks, so only the
                    // bookmark list is reloaded afterwards.
                    Completable.fromAction(BookmarkInsertAction(helper, item))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(InvokeRunnable(LoadBookmarkFunction(fragment)))
                } else if (view != null && view.id == R.id.remove_button) {
                    // Remove button clicked
                    val helper = DatabaseHelper.getInstance(fragment.requireContext())
                    // Removing a history row reloads the history list, not the bookmarks.
                    Completable.fromAction(DeleteHistoryAction(helper, item.historyId))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(InvokeRunnable(LoadHistoryFunction(fragment)))

                } else if (!fragment.historyAdapter.showSelect) {
                    // Rows tapped while selection mode is on fall through every branch and do
                    // nothing.
                    val account = Account(0, null, null, null, null, null, null, 0L, 255)
                    account.sns = item.sns
                    account.userId = item.userId
                    account.username = item.username
                    account.profilePicUrl = item.profilePic
                    val intent = Intent(fragment.requireContext(), FeedActivity::class.java)
                    intent.putExtra("item", account)
                    fragment.startActivity(intent)
                }
            }
        }

    }




    fun loadHistory() {
        val helper = DatabaseHelper.getInstance(requireContext())
        // The query runs on io. The copy, the diff and the binding run on the main thread, because
        // observeOn comes before map.
        disposables.add(Single.fromCallable(HistoryQuery(helper))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(HistoryListMapper)
                .subscribeBy(onError = ErrorLoggerFunction.INSTANCE) { it ->
                    if (!it.isEmpty()) {
                        history_list.visibility = View.VISIBLE
                        history_text.visibility = View.GONE

                        val adapter = historyAdapter
                        // The old items are kept before being replaced, so HistoryDiffCallback can
                        // compare them against the adapter's new items. The diff then sends only
                        // the changed rows to the list.
                        val oldItems = adapter.items
                        adapter.items = it
                        val result = DiffUtil.calculateDiff(HistoryDiffCallback(adapter, oldItems))
                        result.dispatchUpdatesTo(adapter)
                    } else {
                        history_list.visibility = View.GONE
                        history_text.visibility = View.VISIBLE
                    }

                })
    }

    fun loadBookmarks() {
        val helper = DatabaseHelper.getInstance(requireContext())
        // Same flow as loadHistory, using the bookmark query, the bookmark views and
        // BookmarkDiffCallback.
        disposables.add(Single.fromCallable(LoadBookmarksCallable(helper))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(BookmarkListMapper)
                .subscribeBy(onError = ErrorLoggerFunction.INSTANCE) { it ->
                    if (!it.isEmpty()) {
                        bookmark_list.visibility = View.VISIBLE
                        bookmark_text.visibility = View.GONE

                        val adapter = bookmarkAdapter
                        val oldItems = adapter.items
                        adapter.items = it
                        val result = DiffUtil.calculateDiff(BookmarkDiffCallback(adapter, oldItems))
                        result.dispatchUpdatesTo(adapter)

                    } else {
                        bookmark_list.visibility = View.GONE
                        bookmark_text.visibility = View.VISIBLE
                    }


                })
    }



    /**
     * Copies the query result into a new ArrayList. The adapter therefore gets a list separate
     * from the one it held before, which the diff needs as its old side.
     */
    object BookmarkListMapper : Function<List<HistoryItem>, ArrayList<HistoryItem>> {
        override fun apply(list: List<HistoryItem>): ArrayList<HistoryItem> {
            val items = ArrayList<HistoryItem>()
            items.addAll(list)
            return items
        }

    }

    /**
     * Same copy as BookmarkListMapper, for the history query.
     */
    object HistoryListMapper : Function<List<HistoryItem>, ArrayList<HistoryItem>> {
        override fun apply(list: List<HistoryItem>): ArrayList<HistoryItem> {
            val items = ArrayList<HistoryItem>()
            items.addAll(list)
            return items
        }

    }



    /**
     * Every item except the first gets a left gap of 21 dp, converted with the system display
     * density. At density 2.0 that gives 42 px. Views without an adapter position (-1) get no
     * offset.
     */
    class HistoryItemDecoration: RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position > 0) {
                outRect.left = (21f * Resources.getSystem().displayMetrics.density).toInt()
            }
        }

    }


    /**
     * Same 21 dp gap between items as HistoryItemDecoration, for the bookmark list.
     */
    class BookmarkItemDecoration: RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position > 0) {
                outRect.left = (21f * Resources.getSystem().displayMetrics.density).toInt()
            }
        }
    }

    fun updateSectionVisibility() {
        // Both sections are shown when their preference has never been set.
        history_layout.visibility = if (prefs.getBoolean("pref_history", true)) View.VISIBLE else View.GONE
        bookmark_layout.visibility = if (prefs.getBoolean("pref_bookmark", true)) View.VISIBLE else View.GONE
    }


    class HistoryAdapter : SimpleAdapter<HistoryItem>() {

        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<HistoryItem> {
            // Both adapters inflate the same item_history row layout.
            return HistoryAdapter.HistoryViewHolder(parent.inflateView(R.layout.item_history))
        }

        /**
         * The holder itself is the row's click and long-click listener and the listener for both
         * buttons. ItemClickHandler tells them apart by the clicked view's id.
         */
        class HistoryViewHolder(itemView: View) : ItemViewHolder<HistoryItem>(itemView) {

            private val profileView = findView<ProfileView>(R.id.profile_view)
            private val titleText = findView<TextView>(R.id.title)
            private val addButton = findView<ImageButton>(R.id.add_button)
            private val removeButton = findView<ImageButton>(R.id.remove_button)


            init {
                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
                addButton.setOnClickListener(this)
                removeButton.setOnClickListener(this)
            }
            override fun bind(item: HistoryItem) {
                val themeManager= ThemeManager.getInstance()
                themeManager.applyThemeToView(itemView)


                if (item.sns == "instagram") {
                    profileView.setBackgroundColorResource(R.color.instagram)
                } else if (item.sns == "twitter") {
                    profileView.setBackgroundColorResource(R.color.twitter)
                }
                Glide.with(profileView.getImageView()).load(item.profilePic).into(profileView.getImageView())

                titleText.text = item.username
                // The add and remove buttons appear only in selection mode. The downup animation
                // replays on each bind while selection mode is on.
                addButton.visibility = if (adapter.showSelect) View.VISIBLE else View.GONE
                removeButton.visibility = if (adapter.showSelect) View.VISIBLE else View.GONE
                if (adapter.showSelect) {
                    val anim = AnimationUtils.loadAnimation(context, R.anim.downup)
                    anim.setAnimationListener(GridItemAnimationListener(this, anim))
                    itemView.startAnimation(anim)
                }
            }
        }
    }

    /**
     * Uses the same row layout as HistoryAdapter, with the add button always hidden.
     */
    class BookmarkAdapter : SimpleAdapter<HistoryItem>() {

        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<HistoryItem> {
            return BookmarkAdapter.BookmarkViewHolder(parent.inflateView(R.layout.item_history))
        }


        class BookmarkViewHolder(itemView: View) : ItemViewHolder<HistoryItem>(itemView) {

            private val profileView = findView<ProfileView>(R.id.profile_view)
            private val titleText = findView<TextView>(R.id.title)
            private val removeButton = findView<ImageButton>(R.id.remove_button)
            private val addButton = findView<ImageButton>(R.id.add_button)

            init {
                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
                removeButton.setOnClickListener(this)
                addButton.visibility = View.GONE
            }
            override fun bind(item: HistoryItem) {
                val themeManager= ThemeManager.getInstance()
                themeManager.applyThemeToView(itemView)


                if (item.sns == "instagram") {
                    profileView.setBackgroundColorResource(R.color.instagram)
                } else if (item.sns == "twitter") {
                    profileView.setBackgroundColorResource(R.color.twitter)
                }
                Glide.with(profileView.getImageView()).load(item.profilePic).into(profileView.getImageView())

                titleText.text = item.username
                removeButton.visibility = if (adapter.showSelect) View.VISIBLE else View.GONE
                if (adapter.showSelect) {
                    val anim = AnimationUtils.loadAnimation(context, R.anim.downup)
                    anim.setAnimationListener(ListItemAnimationListener(this, anim))
                    itemView.startAnimation(anim)
                }
            }


        }
    }

    /**
     * Long presses only turn selection mode on, for bookmarks at index 0 and history otherwise.
     * notifyDataSetChanged rebinds every row so the buttons appear. Returning true consumes the
     * long press.
     */
    class ShowSelectionCallback(private val index: Int, private val fragment: HomeFragment) : Function3<ItemViewHolder<*>, View?, Int, Boolean> {

        override fun invoke(holder: ItemViewHolder<*>, view: View?, position: Int): Boolean {
            if (index == 0) {
                if (!fragment.bookmarkAdapter.showSelect) {
                    fragment.bookmarkAdapter.showSelect = true
                    fragment.bookmarkAdapter.notifyDataSetChanged()
                }
            } else {
                if (!fragment.historyAdapter.showSelect) {
                    fragment.historyAdapter.showSelect = true
                    fragment.historyAdapter.notifyDataSetChanged()
                }
            }
            return true
        }

    }

    /**
     * Index 0 shows the history info panel and 1 the bookmark info panel. Index 2 pastes the first
     * clipboard item into the address field, and 3 passes the address to MainActivity as a
     * text/plain intent.
     */
    private class ButtonClickListener(private val index: Int, private val fragment: HomeFragment) : View.OnClickListener {

        override fun onClick(v: View) {
            when (index) {
                0 -> fragment.history_info_view.visibility = View.VISIBLE
                1 -> fragment.bookmark_info_view.visibility = View.VISIBLE
                2 -> {
                    val manager = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    // Returns without change when no ClipboardManager is returned or the clipboard
                    // holds no clip.
                    val primaryClip = manager?.primaryClip ?: return
                    if (primaryClip.itemCount > 0) {
                        fragment.address_edit.setText(primaryClip.getItemAt(0).text?.toString())
                    }
                }
                3 -> {
                    val textString = getTextString(fragment.address_edit)
                    // An empty address does nothing. Otherwise the text travels in EXTRA_TEXT, as
                    // a shared-text intent would carry it.
                    if (textString.isNotEmpty()) {
                        val intent = Intent()
                        intent.type = "text/plain"
                        val bundle = Bundle()
                        bundle.putString(Intent.EXTRA_TEXT, getTextString(fragment.address_edit))
                        intent.putExtras(bundle)
                        (fragment.requireActivity() as MainActivity).handleIntent(intent)
                    }
                }
                else -> throw NullPointerException()
            }
        }

    }


    /**
     * Index 0 hides the history info panel and index 1 the bookmark panel. isShown is false when
     * the view or any ancestor is hidden, so a panel that is not on screen is left unchanged.
     */
    private class InfoHideTask(private val index: Int, private val owner: HomeFragment) : Runnable {

        override fun run() {
            if (index == 0) {
                if (owner.history_info_view.isShown) {
                    owner.history_info_view.visibility = View.GONE
                }
            } else if (index == 1){
                if (owner.bookmark_info_view.isShown) {
                    owner.bookmark_info_view.visibility = View.GONE
                }
            }else {
                throw NullPointerException()
            }
        }

    }


    /**
     * Same hiding rules as InfoHideTask, posted from the scroll listener.
     */
    private class ScrollInfoHideTask(private val index: Int, private val owner: HomeFragment) : Runnable {

        override fun run() {
            if (index == 0) {
                if (owner.history_info_view.isShown) {
                    owner.history_info_view.visibility = View.GONE
                }
            } else if (index == 1){
                if (owner.bookmark_info_view.isShown) {
                    owner.bookmark_info_view.visibility = View.GONE
                }
            }else {
                throw NullPointerException()
            }
        }

    }


    /**
     * Same hiding rules as InfoHideTask, posted when the history section is tapped.
     */
    private class LayoutInfoHideTask(private val index: Int, private val owner: HomeFragment) : Runnable {

        override fun run() {
            if (index == 0) {
                if (owner.history_info_view.isShown) {
                    owner.history_info_view.visibility = View.GONE
                }
            } else if (index == 1){
                if (owner.bookmark_info_view.isShown) {
                    owner.bookmark_info_view.visibility = View.GONE
                }
            }else {
                throw NullPointerException()
            }
        }

    }
}
