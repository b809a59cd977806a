/*
 * Shows one followed account's content on a single screen and lets the user pick unseen items to
 * send to a background download service. onCreate reads the account from the intent and branches
 * on its sns value. For "twitter" it pages through a user timeline into a list. For "instagram" it
 * shows three tabbed fragments. For "instagram_story" it loads one reel's stories into the same
 * list. Selection state lives in the shared FeedAdapter: the click, long-click, menu and back
 * handlers all flip showSelect, edit pendingItems and then refresh the header text and the options
 * menu in that order.
 */
package com.dalmetec.activity

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import app.callback.SelectModeOwner
import app.core.EventBus
import app.db.toObservable
import app.db.toast
import app.download2.FeedBuilder
import app.download2.StoryRepository
import app.feed.detail.EmptyBannerAdListener
import app.feed.detail.FeedListUpdateConsumer
import app.feed.detail.FeedScrollListener
import app.feed.model.Account
import app.feed.model.Reel
import app.feed.model.StoryDownloadState
import app.feed.model.StoryDownloadingState
import app.feed.update.FeedTabFragment
import app.feed.update.IgtvTabFragment
import app.feed.update.StoryTabFragment
import app.theme.ThemeManager
import app.ui.adapters.FeedAdapter
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.evsalia.sdk.ads.BannerAds
import com.dalmetec.App
import com.dalmetec.R
import com.dalmetec.service.StoryDownloadService
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.tweetui.TimelineResult
import com.twitter.sdk.android.tweetui.UserTimeline
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_feed.*
import androidx.fragment.app.FragmentPagerAdapter

class FeedActivity : AppCompatActivity() {
    /**
     * Assigned only when the intent's type extra is 1, and read only by the "instagram_story"
     * branch for its reelId.
     */
    private lateinit var reel: Reel
    /**
     * The account being shown; its sns value picks the loading branch in onCreate and decides
     * whether onCreateOptionsMenu and onOptionsItemSelected act at all.
     */
    private lateinit var following: Account
    /**
     * Exposed as a plain JVM field like minPosition, adapter and timelineCallback; it stays null
     * for every source except "twitter".
     */
    @JvmField var userTimeline: UserTimeline? = null
    /**
     * Cursor for the next older page; timelineCallback sets it to null when the last page was
     * short, so null after a load means no further page is expected.
     */
    @JvmField var minPosition: Long? = null
    private lateinit var mAdView: AdView
    private var bannerAds: BannerAds? = null
    private lateinit var mAdLayout: RelativeLayout

    /**
     * Lazy because the activity context cannot be used for preferences before onCreate.
     */
    private val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(this) }
    private lateinit var mInterstitialAd: InterstitialAd

    /**
     * Holds the shared selection state: showSelect for the mode, pendingItems for current picks,
     * and snapshotItems for items already handed to the download service, which are never offered
     * for picking again.
     */
    @JvmField val adapter = FeedAdapter()
    /**
     * Lazy so that list.layoutManager is read only after setContentView has inflated the list; it
     * is created only in the "twitter" branch.
     */
    private val scrollListener: FeedScrollListener by lazy {
        FeedScrollListener(this, list.layoutManager!!)
    }

    /**
     * Tells the first timeline page (replace the list) apart from later pages (append to it).
     */
    private var firstLoad = true
    /**
     * Collects every Rx subscription made here so onDestroy can cancel work still running when the
     * screen goes away.
     */
    private val disposables = CompositeDisposable()

    /**
     * Receives each timeline page, for the first request in onCreate and for any later request
     * given this callback.
     */
    @JvmField val timelineCallback = object : Callback<TimelineResult<Tweet>>() {
        override fun success(result: Result<TimelineResult<Tweet>>?) {
            if (result == null) {
                return
            }
            // a full page means there may be older tweets to load
            minPosition = if (result.data != null && result.data!!.items != null && result.data!!.items.size == 30) {
                result.data!!.timelineCursor.minPosition
            } else {
                null
            }

            // Each tweet is turned into a feed item by FeedBuilder. concatMapMaybe keeps tweet
            // order and drops tweets whose Maybe completes empty. toList then delivers the whole
            // page as one list on the main thread, so the adapter changes once per page.
            result.data?.items?.toObservable()
                    ?.concatMapMaybe { FeedBuilder.instance.buildFeed(this@FeedActivity, it) }
                    ?.subscribeOn(Schedulers.computation())
                    ?.observeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.toList()
                    ?.subscribe({ list ->
                        progress_bar.visibility = View.GONE
                        // Example: the first 30-tweet page replaces the placeholder list; a second
                        // page of 12 is appended after those 30.
                        if (firstLoad) {
                            firstLoad = false
                            adapter.setItems(list)
                        } else {
                            adapter.addItems(list)
                        }
                    }, { progress_bar.visibility = View.GONE })?.let { disposables.add(it) }
        }

        // A failed request only hides the spinner; the adapter and minPosition keep their values.
        override fun failure(exception: TwitterException) {
            progress_bar.visibility = View.GONE
        }
    }

    /**
     * While showSelect is true the list is in selection mode. Back then leaves selection mode and
     * drops pending picks without closing the screen. snapshotItems is kept.
     */
    override fun onBackPressed() {
        if (adapter.showSelect) {
            adapter.showSelect = false
            adapter.pendingItems.clear()
            adapter.notifyDataSetChanged()
            toggleSelectMode(false)
            invalidateOptionsMenu()
            return
        }

        // The first attached SelectModeOwner that leaves its select mode consumes the back
        // press.
        val handled = (this.supportFragmentManager.fragments)
                .filterIsInstance(SelectModeOwner::class.java)
                .any { it.leaveSelectMode() }

        if (!handled) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed)

        setSupportActionBar(toolbar)
        // Called after setSupportActionBar so the theme is applied to the toolbar that is already
        // attached.
        ThemeManager.instance.applyThemeToActivity(this)

        back_button.setOnClickListener { onBackPressed() }
        tab_layout.setupWithViewPager(pager)
        // With three pages and a limit of 2, every tab stays alive whichever tab is shown, so
        // switching tabs does not recreate fragments.
        pager.offscreenPageLimit = 2

        // Tab colours are set in code from the App-wide night flag rather than from the layout.
        if (App.instance.nightMode) {
            tab_layout.setBackgroundColor(ContextCompat.getColor(App.context, R.color.secondary_night))
            tab_layout.setTabTextColors(
                    ContextCompat.getColor(App.context, R.color.text_secondary_night),
                    ContextCompat.getColor(App.context, R.color.text_primary_night))
            tab_layout.setSelectedTabIndicatorColor(ContextCompat.getColor(App.context, R.color.text_primary_night))
        } else {
            tab_layout.setBackgroundColor(ContextCompat.getColor(App.context, R.color.md_white))
            tab_layout.setTabTextColors(
                    ContextCompat.getColor(App.context, R.color.text_secondary),
                    ContextCompat.getColor(App.context, R.color.instagram))
            tab_layout.setSelectedTabIndicatorColor(ContextCompat.getColor(App.context, R.color.colorPrimaryDark))
        }

        // Type 1 means the extra is a Reel, and an Account is built from its owner fields with sns
        // "instagram_story"; any other type expects an Account directly. A missing extra ends
        // onCreate early, leaving following uninitialized.
        val type = intent.getIntExtra("type", 0)
        if (type == 1) {
            intent.getParcelableExtra<Reel?>("item")?.let {
                reel = it
                following = Account().apply {
                    sns = "instagram_story"
                    userId = reel.ownerId
                    username = reel.title
                    profilePicUrl = reel.profilePic
                }
            } ?: return
        } else {
            following = intent.getParcelableExtra("item") ?: return
        }

        // Header fields come from following, so for a reel they are the reel's profilePic and
        // title.
        Glide.with(profile_view.imageView).load(following.profilePicUrl).into(profile_view.imageView)
        title_text.text = following.username
        subtitle_text.text = following.subinfo

        // Outside selection mode a tap opens the detail screen; inside it a tap toggles the item
        // in pendingItems.
        adapter.setOnItemClickListener { _, view, position ->
            val feed = adapter.items[position]
            if (!adapter.showSelect) {
                startActivity(
                        Intent(this, FeedDetailActivity::class.java).putExtra("item", feed))
            } else {
                // Downloaded items ignore taps in selection mode, and items whose feedId is
                // already in snapshotItems can be removed but not added.
                if (!feed.downloaded) {
                    if (adapter.pendingItems.contains(feed)) {
                        adapter.pendingItems.remove(feed)
                    } else if (!adapter.snapshotItems.any { it.feedId == feed.feedId }) {
                        adapter.pendingItems.add(feed)
                    }
                    adapter.notifyItemChanged(position)
                    updateSelectedCount(adapter.pendingItems.size)
                }
            }
        }

        // A long press enters selection mode and picks the pressed item in one step, with the same
        // downloaded and snapshot checks as a tap; returning true consumes the press even when
        // already selecting.
        adapter.setOnItemLongClickListener { _, _, position ->
            if (!adapter.showSelect) {
                adapter.showSelect = true
                val feed = adapter.items[position]
                if (!feed.downloaded
                        && !adapter.snapshotItems.any { it.feedId == feed.feedId }) {
                    adapter.pendingItems.add(feed)
                }
                adapter.notifyDataSetChanged()
                toggleSelectMode(true)
                updateSelectedCount(adapter.pendingItems.size)
                invalidateOptionsMenu()
            }
            true
        }

        // Download state events may arrive on any thread, so each one is moved to the main thread
        // before FeedListUpdateConsumer updates the list.
        EventBus.subscribe(this,
                StoryDownloadState::class.java) { item ->
            Observable.just(item)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FeedListUpdateConsumer<Any>(this, item))
        }

        // Any sns value other than these three sets up no layout and starts no loading.
        when (following.sns) {
            "twitter" -> {
                EventBus.post(StoryDownloadingState(6))

                instagram_layout.visibility = View.GONE
                feed_layout.visibility = View.VISIBLE
                profile_view.setBackgroundColorResource(R.color.twitter)
                list.addOnScrollListener(scrollListener)
                list.adapter = adapter
                progress_bar.visibility = View.VISIBLE

                // The page size of 30 here must match the full-page check in timelineCallback, or
                // minPosition would be cleared after every page.
                userTimeline = UserTimeline.Builder()
                        .userId(following.userId?.toLong())
                        .includeRetweets(true)
                        .includeReplies(false)
                        .maxItemsPerRequest(30)
                        .build()
                // A null position asks for the newest tweets first.
                userTimeline?.next(null, timelineCallback)
            }
            "instagram" -> {
                instagram_layout.visibility = View.VISIBLE
                feed_layout.visibility = View.GONE
                profile_view.setBackgroundColorResource(R.color.instagram)
                // The account itself is passed to the pager so each tab fragment receives it as an
                // argument.
                pager.adapter = FeedPagerAdapter(following, supportFragmentManager)
            }
            "instagram_story" -> {
                EventBus.post(StoryDownloadingState(6))

                instagram_layout.visibility = View.GONE
                feed_layout.visibility = View.VISIBLE
                profile_view.setBackgroundColorResource(R.color.instagram)
                list.adapter = adapter
                progress_bar.visibility = View.VISIBLE

                // Stories arrive as one complete list, so setItems is called once and nothing is
                // appended later.
                disposables.add(StoryRepository.instance.fetchStories(this, null, reel.reelId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ items ->
                            run {
                                progress_bar.visibility = View.GONE
                                adapter.setItems(items)
                            }
                        }, { progress_bar.visibility = View.GONE }))
            }
        }

        // The interstitial is requested once here and, through the listener, again after each
        // close, so a loaded ad is ready for the next show.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.let { ad ->
            ad.adUnitId = getString(R.string.interstitialad_id)
            ad.loadAd(AdRequest.Builder().build())
            ad.adListener = object : AdListener() {
                override fun onAdClosed() {
                    val adRequest = AdRequest.Builder().build()
                    mInterstitialAd.loadAd(adRequest)
                }
            }
        }

        this.mAdView = this.findViewById<AdView>(R.id.adView)
        // Only Korean-language devices rotate between the AdMob banner and the BannerAds half
        // banner; all others always get the AdMob banner.
        val locale = resources.configuration.locale
        if (locale.language.startsWith("ko")) {
            var bannerCount = prefs.getInt("pref_banner_count", 1)
            // Once past this bound the counter restarts at 1, so the stored bannerCount + 1 cannot
            // grow without limit.
            if (bannerCount > 2147483547) {
                bannerCount = 1
            }

            // The incremented value is saved before the modulo, so the stored counter keeps
            // counting launches. Example: stored 5 saves 6 and gives 5 % 5 = 0, the half banner;
            // stored 6 saves 7 and gives the AdMob banner.
            prefs.edit().putInt("pref_banner_count", bannerCount + 1).apply()
            // every fifth launch shows the half banner instead of the AdMob banner
            bannerCount = bannerCount % 5
            if (bannerCount != 0) {
                this.mAdView.setVisibility(View.VISIBLE)
                val adRequest = AdRequest.Builder().build()
                this.mAdView.loadAd(adRequest)
            } else {
                this.mAdView.setVisibility(View.GONE)
                // An existing BannerAds instance means the half banner was already set up, so it
                // is not built twice.
                if (this.bannerAds != null) {
                    return
                }

                this.mAdLayout = this.findViewById<View>(R.id.rl_half_container) as RelativeLayout
                this.mAdLayout.setVisibility(View.VISIBLE)
                this.bannerAds = BannerAds(this)
                this.bannerAds!!.setLayout(this.mAdLayout)
                this.bannerAds!!.setListener(EmptyBannerAdListener())
                this.bannerAds!!.showBannerAd()
            }
        } else {
            this.mAdView.setVisibility(View.VISIBLE)
            val adRequest = AdRequest.Builder().build()
            this.mAdView.loadAd(adRequest)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Only the list-based sources get a menu, and a screen opened without an account none.
        // invalidateOptionsMenu reruns this when selection mode changes, which swaps in the edit
        // variants.
        if (::following.isInitialized && (following.sns == "twitter" || following.sns == "instagram_story")) {
            val resId = when {
                App.instance.nightMode && adapter.showSelect -> R.menu.feed_edit_night
                App.instance.nightMode -> R.menu.feed_night
                adapter.showSelect -> R.menu.feed_edit
                else -> R.menu.feed
            }
            menuInflater.inflate(resId, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Menu actions only apply to the list-based sources; everything else falls through to the
        // default handling.
        if (following.sns == "twitter" || following.sns == "instagram_story") {
            when (item.itemId) {
                R.id.action_download -> {
                    if (!adapter.showSelect) {
                        adapter.showSelect = true
                        adapter.notifyDataSetChanged()
                        toggleSelectMode(true)
                        updateSelectedCount(adapter.pendingItems.size)
                        invalidateOptionsMenu()
                    }
                    return true
                }
                R.id.action_all -> {
                    // Eligible items are those not downloaded and not already in snapshotItems.
                    val newItems = adapter.items
                            .filter { !it.downloaded }
                            .filter {
                                val ids = adapter.snapshotItems.map { it.feedId }
                                !ids.contains(it.feedId)
                            }
                    // Acts as select-all or clear-all by comparing counts only. Example: 10 items,
                    // 3 downloaded and 2 in the snapshot leave 5 eligible; with 5 picked a tap
                    // clears them, otherwise it picks exactly those 5.
                    if (adapter.pendingItems.size == newItems.size) {
                        adapter.pendingItems.clear()
                    } else {
                        adapter.pendingItems.clear()
                        adapter.pendingItems.addAll(newItems)
                    }
                    adapter.notifyDataSetChanged()
                    updateSelectedCount(adapter.pendingItems.size)
                    return true
                }
                R.id.action_download_on -> {
                    if (adapter.pendingItems.isEmpty()) {
                        toast(this,
                                getString(R.string.select_item_to_download))
                        return true
                    }

                    // Adding to snapshotItems before starting the service keeps these items out of
                    // later picks while they download.
                    adapter.snapshotItems.addAll(adapter.pendingItems)
                    val intent = Intent(this,
                            StoryDownloadService::class.java)
                    // The pending items are copied into a new ArrayList for the intent, so
                    // clearing pendingItems afterwards does not empty it.
                    intent.putParcelableArrayListExtra("items", ArrayList(adapter.pendingItems))
                    startService(intent)

                    // showSelect is true here, so this leaves selection mode and clears pendingItems
                    // after the intent has been started with them.
                    onBackPressed()
                    toast(this,
                            getString(R.string.added_to_donwload_list))
                    return true
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unsubscribe(this)
        // Unsubscribing and disposing here stops EventBus and Rx callbacks from touching the views
        // of a destroyed activity.
        disposables.dispose()
    }

    /**
     * Swaps the title header for the selection count text; callers follow it with
     * updateSelectedCount so the text is current.
     */
    fun toggleSelectMode(select: Boolean) {
        if (select) {
            title_layout.visibility = View.GONE
            select_text.visibility = View.VISIBLE
        } else {
            title_layout.visibility = View.VISIBLE
            select_text.visibility = View.GONE
        }
    }

    fun updateSelectedCount(count: Int) {
        // The number is formatted before the localized word. Example: a count of 3 shows "3"
        // followed by the select string.
        select_text.text = String.format("%d ${getString(R.string.select)}", count)
    }

    /**
     * The three pages must agree across getCount, getItem and getPageTitle. Position 2 and anything
     * above it map to IGTV.
     */
    class FeedPagerAdapter(private val item: Account, fm: FragmentManager): FragmentPagerAdapter(fm, 1) {
        /**
         * Must stay in step with the branches of getItem and getPageTitle.
         */
        override fun getCount() = 3

        /**
         * Every tab gets its own Bundle carrying the same account under "item", so each fragment
         * loads content for that account.
         */
        override fun getItem(position: Int): Fragment = Bundle().let { bundle ->
            bundle.putParcelable("item", item)
            when (position) {
                0 -> FeedTabFragment()
                1 -> StoryTabFragment()
                else -> IgtvTabFragment()
            }.apply { arguments = bundle }
        }

        /**
         * Only the first two titles come from string resources; the third is the fixed text
         * "IGTV".
         */
        override fun getPageTitle(position: Int) = when (position) {
            0 -> App.context.getString(R.string.feed)
            1 -> App.context.getString(R.string.story)
            else -> "IGTV"
        }
    }
}
