/*
 * Shows the posts for one hashtag, lets the user select posts and send them to
 * StoryDownloadService, and shows ads. onCreate reads the tag, wires the list and its click
 * handlers, subscribes to download-state events and loads the first page through loadFeed.
 * FeedAdapter keeps the shared selection state: showSelect, pendingItems (chosen but not sent) and
 * snapshotItems (already sent). The click handlers, the menu and onBackPressed change that state,
 * then redraw the rows and call setSelectMode, updateSelectionCount and invalidateOptionsMenu so
 * the toolbar and menu stay in step. Later pages come from TagDetailScrollListener calling back
 * into the activity.
 */
package com.dalmetec.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import app.core.EventBus
import app.core.ItemViewHolder
import app.core.SimpleAdapter
import app.db.inflateView
import app.db.toast
import app.download2.HashtagRecentTask
import app.download2.HashtagTopTask
import app.feed.detail.FeedDetailOpener
import app.feed.detail.NoOpSearchBannerAdListener
import app.feed.detail.ShortcodeMediaLoader
import app.feed.detail.TagDetailConsumer
import app.feed.detail.TagDetailScrollListener
import app.feed.model.Feed
import app.feed.model.StoryDownloadState
import app.feed.model.StoryDownloadingState
import app.loading.LoadingDialog
import app.theme.ThemeManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.evsalia.sdk.ads.BannerAds
import com.evsalia.sdk.ads.InterstitialAds
import com.evsalia.sdk.callback.InterstitialAdListener
import com.dalmetec.App
import com.dalmetec.R
import com.dalmetec.service.StoryDownloadService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_tag_detail.*
import kotlinx.android.synthetic.main.item_feed.view.*

class TagDetailActivity : AppCompatActivity() {

    // Set from the "tagname" extra in onCreate and used by every loadFeed call.
    lateinit var tagName: String
    // AdMob interstitial, loaded once in onCreate and loaded again each time it is closed, so that
    // a later download can show it at once.
    lateinit var interstitialAd: InterstitialAd
    lateinit var adView: AdView

    // Created at most once, only on a Korean-locale launch whose banner count is a multiple of 5.
    var bannerAds: BannerAds? = null
    // Assigned only on the launch that creates bannerAds, so on other launches it is never
    // initialized.
    lateinit var adLayout: RelativeLayout

    // Passed to every HashtagRecentTask. It is a mutable buffer rather than a String, so the same
    // object stays shared across pages.
    @JvmField
    val endCursor = StringBuilder()
    val adapter = FeedAdapter()
    // Holds the two ad counters, pref_banner_count and pref_inter_count, which persist across
    // launches.
    val prefs by lazy {
        PreferenceManager.getDefaultSharedPreferences(this)
    }
    // Built on first use, during onCreate after setContentView. It reads list.layoutManager and
    // throws if that is null.
    val scrollListener by lazy {
        TagDetailScrollListener(this, list.layoutManager!!)
    }

    // While showSelect is true the list is in selection mode. The first back press leaves that mode
    // and drops the pending selection instead of closing the screen.
    override fun onBackPressed() {
        if (adapter.showSelect) {
            adapter.showSelect = false
            adapter.pendingItems.clear()
            adapter.notifyDataSetChanged()

            setSelectMode(false)
            invalidateOptionsMenu()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tag_detail)
        setSupportActionBar(toolbar)

        ThemeManager.getInstance().applyThemeToActivity(this)

        // Without the extra, onCreate stops here, so the list, the event subscription and the ads
        // are never set up.
        tagName = intent.getStringExtra("tagname") ?: return

        back_button.setOnClickListener { onBackPressed() }

        title_text.text = String.format("#%s", tagName)

        // Setup list
        list.addOnScrollListener(scrollListener)
        list.adapter = adapter

        // Outside selection mode a tap opens the post. ShortcodeMediaLoader runs on an io thread
        // and FeedDetailOpener receives its result on the main thread, while the loading dialog is
        // shown. In selection mode a tap toggles the post in pendingItems, and posts already
        // downloaded are ignored.
        adapter.setOnItemClickListener { _, _, position ->
            val feed = adapter.items[position]

            if (!adapter.showSelect) {
                LoadingDialog.getInstance().show(this@TagDetailActivity)

                Single.fromCallable(ShortcodeMediaLoader(this@TagDetailActivity, feed))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FeedDetailOpener(this@TagDetailActivity))
            } else if (!feed.downloaded) {
                if (adapter.pendingItems.contains(feed)) {
                    adapter.pendingItems.remove(feed)
                } else {
                    // A post already sent to the service, matched by feedId, cannot be selected
                    // again.
                    val alreadyAdded = adapter.snapshotItems.any { it.feedId == feed.feedId }
                    if (alreadyAdded.not()) {
                        adapter.pendingItems.add(feed)
                    }
                }

                // Redraws only this row. The second argument is passed as a payload.
                adapter.notifyItemChanged(position, position)

                updateSelectionCount(adapter.pendingItems.size)
            }
        }

        // A long press enters selection mode with the pressed post already selected, unless it is
        // downloaded or already queued. In selection mode it does nothing but still returns true,
        // so the press is consumed.
        adapter.setOnItemLongClickListener { _, _, position ->
            if (!adapter.showSelect) {
                adapter.showSelect = true

                val feed = adapter.items[position]
                if (!feed.downloaded) {
                    val alreadyAdded = adapter.snapshotItems.any { it.feedId == feed.feedId }
                    if (!alreadyAdded) {
                        adapter.pendingItems.add(adapter.items[position])
                    }
                }

                adapter.notifyDataSetChanged()

                setSelectMode(true)

                updateSelectionCount(adapter.pendingItems.size)

                invalidateOptionsMenu()
            }

            true
        }

        // Subscribe
        EventBus.subscribe(this, StoryDownloadState::class.java) { state ->
            Observable.just(state)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TagDetailConsumer(this, state))
        }

        // Posted right after subscribing, so the consumer handles this state together with later
        // ones.
        EventBus.post(StoryDownloadingState(6))

        // A null maxId means the first page: the list is replaced and the top posts are included.
        loadFeed(null)

        // AdMob Ads
        interstitialAd = InterstitialAd(this).apply {
            adUnitId = getString(R.string.interstitialad_id)

            loadAd(AdRequest.Builder().build())

            // Reloads after each close, so each download tap can find a loaded ad.
            adListener =
                object : AdListener() {
                    override fun onAdClosed() {
                        this@apply.loadAd(AdRequest.Builder().build())
                    }
                }
        }

        adView = findViewById(R.id.adView)

        val lang = resources.configuration.locale.language

        if (lang.startsWith("ko")) {
            // Counts launches. The stored value starts at 1 and is raised by one on every
            // Korean-locale launch. Before it gets near Int.MAX_VALUE it is reset to 1, so the +1
            // cannot overflow.
            var bannerCount = prefs.getInt("pref_banner_count", 1)
            if (bannerCount > Integer.MAX_VALUE - 100) {
                bannerCount = 1
            }

            prefs.edit().putInt("pref_banner_count", bannerCount + 1).apply()

            // For example, the first launch reads 1 (1 % 5 = 1) and shows the AdMob banner. The
            // fifth launch reads 5 (5 % 5 = 0), hides adView and shows BannerAds in
            // rl_half_container.
            when (bannerCount % 5) {
                0 -> {
                    adView.visibility = View.GONE

                    if (bannerAds == null) {
                        adLayout = findViewById<RelativeLayout>(R.id.rl_half_container)
                            .also { it.visibility = View.VISIBLE }

                        bannerAds = BannerAds(this).apply {
                            setLayout(adLayout)
                            setListener(NoOpSearchBannerAdListener())
                            showBannerAd()
                        }
                    }
                    // This return skips adView.loadAd below. All other setup has already run by
                    // this point.
                    return
                }
                else -> adView.visibility = View.VISIBLE
            }
        } else {
            adView.visibility = View.VISIBLE
        }

        adView.apply {
            loadAd(AdRequest.Builder().build())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Picks one of four menus from night mode and showSelect. Each invalidateOptionsMenu call
        // makes this run again after showSelect changes.
        menuInflater.inflate(if (App.getInstance().nightMode) {
            if (adapter.showSelect) {
                R.menu.feed_edit_night
            } else {
                R.menu.feed_night
            }
        } else {
            if (adapter.showSelect) {
                R.menu.feed_edit
            } else {
                R.menu.feed
            }
        }, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_all -> {
                val items = adapter.items.filter {
                    !it.downloaded && adapter.snapshotItems.none { queued -> queued.feedId == it.feedId }
                }

                // Acts as a toggle. When the pending count equals the number of posts neither
                // downloaded nor queued, everything is cleared. Otherwise exactly those posts are
                // selected. Only the sizes are compared.
                if (adapter.pendingItems.size == items.size) {
                    adapter.pendingItems.clear()
                } else {
                    adapter.pendingItems.clear()
                    adapter.pendingItems.addAll(items)
                }

                adapter.notifyDataSetChanged()

                updateSelectionCount(adapter.pendingItems.size)
            }
            // Enters selection mode without choosing any post. Pressing it while already in
            // selection mode does nothing.
            R.id.action_download -> {
                if (adapter.showSelect.not()) {
                    adapter.showSelect = true

                    adapter.notifyDataSetChanged()

                    setSelectMode(true)

                    updateSelectionCount(adapter.pendingItems.size)

                    invalidateOptionsMenu()
                }
            }
            R.id.action_download_on -> {
                // With nothing selected, the service is not started and selection mode stays on.
                if (adapter.pendingItems.isEmpty()) {
                    toast(this, getString(R.string.select_item_to_download))
                    return true
                }

                // Marks the posts as queued before the back press below, so later binds show their
                // progress bar and selection skips them.
                adapter.snapshotItems.addAll(adapter.pendingItems)

                // Service
                val intent = Intent(this, StoryDownloadService::class.java)
                // The intent gets a copy, because onBackPressed below empties pendingItems, and
                // the intent may still hold the list it was given when the service reads it.
                intent.putParcelableArrayListExtra("items", ArrayList(adapter.pendingItems))
                startService(intent)

                // Leaves selection mode and clears pendingItems, which is the same path as a user
                // back press.
                onBackPressed()

                toast(this, getString(R.string.added_to_donwload_list))

                val lang = resources.configuration.locale.language

                if (lang.startsWith("ko")) {
                    // Counts download taps in the same way as the banner counter. On every stored
                    // value that is a multiple of 5, for example 5 or 10, the SDK interstitial is
                    // shown instead of the AdMob one.
                    var count = prefs.getInt("pref_inter_count", 1)
                    if (count > Integer.MAX_VALUE - 100) {
                        count = 1
                    }
                    prefs.edit().putInt("pref_inter_count", count + 1).apply()

                    if (count % 5 == 0) {
                        InterstitialAds(this).apply {
                            setListener(InterstitialAdCallback())
                            showInterstitial()
                        }
                        return true
                    }
                }

                // If the AdMob ad has not finished loading, no ad is shown for this tap.
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                }

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    // Adapter for the feed rows. The activity reads and changes its selection fields directly,
    // then calls a notify method so that bind draws the new state.
    class FeedAdapter : SimpleAdapter<Feed>() {
        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<Feed> {
            return FeedViewHolder(parent.inflateView(R.layout.item_feed))
        }

        /**
         * Sends both clicks and long presses to the item listeners that the activity set on the
         * adapter.
         */
        class FeedViewHolder(itemView: View) : ItemViewHolder<Feed>(itemView) {

            init {
                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
            }

            override fun bind(item: Feed) {
                val imageView = itemView.findViewById<ImageView>(R.id.image_view)
                Glide.with(imageView)
                    .load(item.displayUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView)

                // Content image
                if (item.typename.equals("GraphVideo", true)) {
                    itemView.content_image.setImageResource(R.drawable.ic_play_button_white)
                } else if (item.typename.equals("GraphImage", true)) {
                    itemView.content_image.setImageResource(0)
                } else if (item.typename.equals("GraphSidecar", true)) {
                    itemView.content_image.setImageResource(R.drawable.icon_collections)
                } else {
                    itemView.content_image.setImageResource(0)
                }

                // A post that has been sent to the service, matched by feedId, shows a spinner and
                // a dim layer.
                itemView.progress_bar.visibility = if (adapter.snapshotItems.any { it.feedId == item.feedId }) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                itemView.dim_view.visibility = if (itemView.progress_bar.visibility == View.VISIBLE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // Selected mode
                if (adapter.showSelect && itemView.progress_bar.visibility != View.VISIBLE) {
                    if (item.downloaded) {
                        itemView.checkbox.visibility = View.GONE
                        itemView.selected.visibility = View.VISIBLE
                    } else {
                        itemView.checkbox.visibility = View.VISIBLE
                        itemView.selected.visibility = View.GONE
                    }

                    itemView.checkbox.isSelected = adapter.pendingItems.contains(item)

                    itemView.dim_view.visibility = if (itemView.checkbox.isSelected) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } else {
                    itemView.checkbox.visibility = View.GONE
                    itemView.selected.visibility = View.GONE
                }
            }
        }
    }

    // Swaps the toolbar between the hashtag title and the selection count.
    fun setSelectMode(isSelect: Boolean) {
        if (isSelect) {
            title_text.visibility = View.GONE
            select_text.visibility = View.VISIBLE
        } else {
            title_text.visibility = View.VISIBLE
            select_text.visibility = View.GONE
        }
    }

    fun updateSelectionCount(size: Int) {
        // The count is placed before the localized word, for example 3 becomes "3 " followed by
        // R.string.select.
        select_text.text = String.format("%d " + getString(R.string.select), size)
    }

    // Loads one page. maxId is null for the first page and the paging value otherwise, in which
    // case the top posts are replaced by an empty list.
    fun loadFeed(maxId: String?) {
        if (maxId == null) {
            progress_bar.visibility = View.VISIBLE
        }

        val top = (if (maxId == null) {
            Single.fromCallable(HashtagTopTask(tagName))
        } else {
            Single.just(listOf<Feed>())
        })

        val recent = Single.fromCallable(HashtagRecentTask(endCursor, tagName, maxId))

        // Both Singles always emit one list, so reduce always yields a value. For example, a first
        // page with 9 top posts and 60 recent posts gives 69 items through setItems, and a later
        // page with 30 recent posts appends 30 through addItems.
        Single.merge(
            top,
            recent
        ).reduce(ListMerger)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(ListFlattener)
            .subscribe({ results ->
                if (progress_bar.isShown) {
                    progress_bar.visibility = View.GONE
                }

                if (maxId == null) {
                    adapter.setItems(results)
                } else {
                    adapter.addItems(results)
                }
            }, { progress_bar.visibility = View.GONE })
    }

    // Appends the second list it receives to the first, giving a new list.
    object ListMerger : BiFunction<List<Feed>, List<Feed>, List<Feed>> {
        override fun apply(t1: List<Feed>, t2: List<Feed>): List<Feed> {
            return t1 + t2
        }
    }

    // Copies the merged list into a new ArrayList, the type the subscriber receives.
    object ListFlattener : Function<List<Feed>, ArrayList<Feed>> {
        override fun apply(t: List<Feed>): ArrayList<Feed> {
            return t.toCollection(ArrayList())
        }
    }

    // Empty callbacks, so nothing happens when the SDK interstitial loads or fails.
    class InterstitialAdCallback : InterstitialAdListener {
        override fun onReceivedAd() {
        }

        override fun onFailedToReceiveAd(errorCode: Int) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the subscription made in onCreate, where this activity was passed as the
        // subscriber.
        EventBus.unsubscribe(this)
    }
}
