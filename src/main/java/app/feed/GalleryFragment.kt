/*
 * Shows saved media in one list that switches between two modes: a three-column grid of files
 * scanned from three folders under external storage, and a full-width list of feeds read from the
 * database in a chosen sort order. The mode and sort order are kept in default shared preferences
 * and read back when the view is created. loadItems attaches the adapter that matches the mode and
 * fills it off the main thread; it runs on every resume, pull-to-refresh, mode change and sort
 * change. Each adapter holds its own selection state (showSelect and pendingItems), which the
 * click handlers, the options menu and leaveSelectMode change together and report to the hosting
 * MainActivity. After each mode or selection change the menu is rebuilt with
 * invalidateOptionsMenu, so its layout follows the adapter in use.
 */
package app.feed

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.evsalia.sdk.ads.BannerAds
import com.dalmetec.App
import com.dalmetec.R
import com.dalmetec.activity.FeedDetailActivity
import com.dalmetec.activity.GalleryDetailActivity
import com.dalmetec.activity.MainActivity
import app.callback.SelectModeOwner
import app.core.DirectoryScanner
import app.core.ItemViewHolder
import app.core.SimpleAdapter
import app.db.DatabaseHelper
import app.db.LoadFeedsCallable
import app.db.inflateView
import app.core.ShareHelper
import app.db.toObservable
import app.db.toast
import app.feed.model.Feed
import app.loading.LoadingDialog
import app.theme.ThemeManager
import androidx.preference.PreferenceManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Fulfils SelectModeOwner through leaveSelectMode, which clears the selection of the adapter in
 * use and reports whether it left selection mode.
 */
class GalleryFragment : Fragment() , SelectModeOwner {
    /**
     * Holds either TYPE_GALLERY or TYPE_FEED and decides which adapter, menu and span size apply;
     * it is restored in onViewCreated and flipped by action_view_type.
     */
    private var viewType = TYPE_GALLERY
    /**
     * A sort index from 0 to 3 that only feed mode uses: it goes to LoadFeedsCallable, and the
     * menu ticks the matching action_sortN item.
     */
    private var sortOrder = 0
    private lateinit var mAdView: AdView
    /**
     * Stays null until the every-fifth-visit branch builds it; once it is set, a later
     * onViewCreated of this instance returns before building a second one.
     */
    private var bannerAds: BannerAds? = null
    /**
     * Assigned only in the branch that shows BannerAds.
     */
    private lateinit var mAdLayout: RelativeLayout

    /**
     * Lazy because requireContext() throws before the fragment is attached; the first read happens
     * in onViewCreated.
     */
    val prefs : SharedPreferences by lazy{ PreferenceManager.getDefaultSharedPreferences(requireContext()) }
    /**
     * Both adapters belong to the fragment, not to its view, so their items and selection survive
     * when the view is recreated; only one of them is attached to the list at a time.
     */
    val galleryFileAdapter = GalleryAdapter()
    val feedAdapter = FeedAdapter()
    // The loads of this view; cleared with the view.
    val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_gallery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ThemeManager.getInstance().applyThemeToFragment(this)

        // A pull reloads the current mode; loadItems' subscriber turns the spinner off once
        // results arrive.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener { loadItems() }

        // Restores the last mode and sort order, defaulting to the grid and sort 0.
        viewType = prefs.getInt(PREF_VIEW_TYPE, TYPE_GALLERY)
        sortOrder = prefs.getInt(PREF_VIEW_SORT, 0)

        requireView().findViewById<RecyclerView>(R.id.list).apply {
            layoutManager =
                    GridLayoutManager(this@GalleryFragment.context,  3)
                       .apply {
                          // In a three-column grid a span of 1 gives one cell and a span of 3
                          // fills the row, so feed mode becomes a single column. viewType is read
                          // on each call, so a mode switch takes effect on the next layout pass
                          // without replacing the manager.
                          spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                             override fun getSpanSize(position: Int): Int {
                                  return if (viewType == TYPE_GALLERY) 1 else 3
                             }
                          }
                      }
        }

        galleryFileAdapter.apply {
            // The ids come from getItemId below; the feed adapter does not turn stable ids on.
            setHasStableIds(true)

            // showSelect is the selection-mode flag. Outside selection mode a tap opens the detail
            // screen with every path and the tapped index. Inside it, a tap toggles that file's
            // selection.
            itemClickListener = SimpleAdapter.ItemClickBridge { _, _, position ->
                if (galleryFileAdapter.showSelect.not()) {
                    // Sends the paths of all current items, not only the tapped one, so the detail
                    // screen can start at the tapped index within the full list.
                    val items = galleryFileAdapter.items.map { it.absolutePath }.toCollection(ArrayList())
                    val intent = Intent(requireContext(), GalleryDetailActivity::class.java)
                                .putStringArrayListExtra("items", items)
                                .putExtra("position", position)

                    startActivity(intent)
                } else {
                    val item = galleryFileAdapter.items[position]
                    if (galleryFileAdapter.pendingItems.contains(item)) {
                        galleryFileAdapter.pendingItems.remove(item)
                    } else {
                        galleryFileAdapter.pendingItems.add(item)
                    }
                    // Rebinds only the tapped row so its checkbox and dim overlay show the toggle;
                    // the position is passed as the change payload.
                    galleryFileAdapter.notifyItemChanged(position, position)
                    (requireActivity() as MainActivity).updateSelectedCount(
                            galleryFileAdapter.pendingItems.size
                    )
                }
            }

            // A long press outside selection mode enters it with the pressed file already
            // selected. Inside selection mode it does nothing, but it still returns true and so
            // consumes the event.
            itemLongClickListener = SimpleAdapter.ItemLongClickBridge { _, _, position ->
                if (galleryFileAdapter.showSelect.not()) {
                    galleryFileAdapter.showSelect = true
                    galleryFileAdapter.pendingItems.add(galleryFileAdapter.items[position])
                    // Every row must rebind to show its checkbox, not only the pressed one.
                    galleryFileAdapter.notifyDataSetChanged()
                    (requireActivity() as MainActivity).setSelectMode(true)
                    (requireActivity() as MainActivity).updateSelectedCount(
                            galleryFileAdapter.pendingItems.size
                    )
                    // Rebuilds the menu so onCreateOptionsMenu switches to an edit menu while
                    // showSelect is true.
                    requireActivity().invalidateOptionsMenu()
                }
                true
            }
        }

        feedAdapter.apply {
            // Follows the same scheme as the file grid, except that the detail screen receives the
            // tapped Feed itself as the "item" extra.
            itemClickListener = SimpleAdapter.ItemClickBridge { _, _, position ->
                if (feedAdapter.showSelect.not()) {
                    val item = feedAdapter.items[position]
                    val intent = Intent(requireContext(), FeedDetailActivity::class.java)
                        .putExtra("item", item)

                    startActivity(intent)
                } else {
                    val item = feedAdapter.items[position]
                    if (feedAdapter.pendingItems.contains(item)) {
                        feedAdapter.pendingItems.remove(item)
                    } else {
                        feedAdapter.pendingItems.add(item)
                    }
                    feedAdapter.notifyItemChanged(position, position)
                    (requireActivity() as MainActivity).updateSelectedCount(
                            feedAdapter.pendingItems.size
                    )
                }
            }

            // Mirrors the gallery long press: it enters selection mode with the pressed feed
            // selected and returns true in both cases.
            itemLongClickListener = SimpleAdapter.ItemLongClickBridge { _, _, position ->
                if (feedAdapter.showSelect.not()) {
                    feedAdapter.showSelect = true
                    feedAdapter.pendingItems.add(feedAdapter.items[position])
                    feedAdapter.notifyDataSetChanged()
                    (requireActivity() as MainActivity).setSelectMode(true)
                    (requireActivity() as MainActivity).updateSelectedCount(
                            feedAdapter.pendingItems.size
                    )
                    requireActivity().invalidateOptionsMenu()
                }
                true
            }
        }

        // When the device language code starts with "ko", each view creation raises a stored
        // counter, and every fifth one swaps the standard banner for the BannerAds container. Any
        // other language gets the standard banner.
        mAdView = view.findViewById(R.id.adView)
        val systemLocale = resources.configuration.locale
        if (systemLocale.language.startsWith(VK_CO_KR_LOCALE)) {//Korean
            var count = prefs.getInt(PREF_BANNER_COUNT, 1)
            // Resets the count before count + 1 can overflow. For example, at Int.MAX_VALUE - 50
            // the count restarts at 1 and 2 is stored.
            if (count > Int.MAX_VALUE - 100) count = 1
            prefs.edit().putInt(PREF_BANNER_COUNT, count + 1).apply()

            // The counter is read before it is raised. With the default of 1, the first visit
            // reads 1 and stores 2, so visits 5, 10, 15 and so on take this branch.
            if (count % 5 == 0) {
                mAdView.visibility = View.GONE
                // Returns early if this instance already built BannerAds, leaving the standard
                // banner hidden.
                if (bannerAds != null)
                    return
                mAdLayout = this.view?.findViewById<View>(R.id.rl_half_container) as RelativeLayout
                mAdLayout.visibility = View.VISIBLE
                bannerAds = BannerAds(requireActivity())
                bannerAds!!.setLayout(mAdLayout)
                bannerAds!!.setListener(BannerAdEmptyListener())
                bannerAds!!.showBannerAd()
            } else {
                mAdView.visibility = View.VISIBLE
                val adRequest = AdRequest.Builder().build()
                mAdView.loadAd(adRequest)
            }
        } else {
            mAdView.visibility = View.VISIBLE
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }
    }

    /**
     * Chooses one of six menus. While the active adapter is selecting it uses edit; otherwise it
     * uses gallery or gallery2. Each has a night variant, used when App reports night mode.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (viewType == TYPE_GALLERY) {
            if (App.getInstance().nightMode) {
                if (galleryFileAdapter.showSelect)
                    inflater.inflate(R.menu.edit_night, menu)
                else
                    inflater.inflate(R.menu.gallery_night, menu)
            } else {
                if (galleryFileAdapter.showSelect)
                    inflater.inflate(R.menu.edit, menu)
                else
                    inflater.inflate(R.menu.gallery, menu)
            }
        } else {
            if (App.getInstance().nightMode) {
                if (feedAdapter.showSelect)
                    inflater.inflate(R.menu.edit_night, menu)
                else
                    inflater.inflate(R.menu.gallery2_night, menu)
            } else {
                if (feedAdapter.showSelect)
                    inflater.inflate(R.menu.edit, menu)
                else
                    inflater.inflate(R.menu.gallery2, menu)
            }

            // Only feed mode ticks a sort item, and any sortOrder outside 1 to 3 ticks
            // action_sort0. The ?. skips the tick when the inflated menu has no item with that id.
            menu.findItem(when (sortOrder) {
                1 -> R.id.action_sort1
                2 -> R.id.action_sort2
                3 -> R.id.action_sort3
                else -> R.id.action_sort0
            })?.isChecked = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_view_type -> {
                // Saves the new mode, rebuilds the menu for it, and reloads, which attaches the
                // other adapter to the list.
                viewType = if (viewType == TYPE_GALLERY) TYPE_FEED else TYPE_GALLERY
                prefs.edit().putInt(PREF_VIEW_TYPE, viewType).apply()
                requireActivity().invalidateOptionsMenu()
                loadItems()
                return true
            }

            // Enters selection mode with nothing preselected; pressing it again while already
            // selecting returns at once without rebuilding the menu.
            R.id.action_more -> {
                if (viewType == TYPE_GALLERY) {
                    if (galleryFileAdapter.showSelect) return true
                    galleryFileAdapter.showSelect = true
                    galleryFileAdapter.notifyDataSetChanged()
                    (requireActivity() as MainActivity).setSelectMode(true)
                    (requireActivity() as MainActivity).updateSelectedCount(
                            galleryFileAdapter.pendingItems.size
                    )

                } else if (viewType == TYPE_FEED) {
                    if (feedAdapter.showSelect) return true
                    feedAdapter.showSelect = true
                    feedAdapter.notifyDataSetChanged()
                    (requireActivity() as MainActivity).setSelectMode(true)
                    (requireActivity() as MainActivity).updateSelectedCount(
                            feedAdapter.pendingItems.size
                    )
                } else return true
                // Reached only after one of the two branches has turned selection on.
                requireActivity().invalidateOptionsMenu()
                return true
            }

            R.id.action_all -> {
                if (viewType == TYPE_GALLERY) {
                    // Works as a toggle by comparing counts. With 4 of 4 selected it clears to 0;
                    // with 2 of 4 it replaces the selection with all 4 items.
                    if (galleryFileAdapter.pendingItems.size == galleryFileAdapter.itemCount) {
                        galleryFileAdapter.pendingItems.clear()
                    } else {
                        galleryFileAdapter.pendingItems.apply {
                            clear()
                            addAll(galleryFileAdapter.items)
                        }
                    }
                    galleryFileAdapter.notifyDataSetChanged()
                    (requireActivity() as MainActivity).updateSelectedCount(
                            galleryFileAdapter.pendingItems.size
                    )
                } else if (viewType == TYPE_FEED) {
                    if (feedAdapter.pendingItems.size == feedAdapter.itemCount) {
                        feedAdapter.pendingItems.clear()
                    } else {
                        feedAdapter.pendingItems.apply {
                            clear()
                            addAll(feedAdapter.items)
                        }
                    }
                    feedAdapter.notifyDataSetChanged()
                    (requireActivity() as MainActivity).updateSelectedCount(
                            feedAdapter.pendingItems.size
                    )
                }
                return true
            }

            // An empty selection shows a toast and stops; otherwise deletion starts only from the
            // confirmation dialog's callback.
            R.id.action_trash -> {
                if (viewType == TYPE_GALLERY) {
                    if (galleryFileAdapter.pendingItems.isEmpty()) {
                        toast(requireContext(), getString(R.string.select_items_to_delete))
                        return true
                    }
                    ShareHelper.showConfirmDialog(
                            requireContext(),
                            getString(R.string.delete)
                    ) {
                        // The loading dialog appears before the deletion pipeline is built and
                        // subscribed.
                        LoadingDialog.getInstance().show(requireContext())

                        // The selection is turned into an observable, delayed by 200 ms and
                        // flat-mapped through DeleteFileFunction into one completable. It is
                        // subscribed on the io scheduler and completes on the main thread, where
                        // MediaScanTask is attached as the completion action.
                        val source = galleryFileAdapter.pendingItems
                            .toObservable()
                            .delay(200L, TimeUnit.MILLISECONDS)
                        val completable = source.flatMapCompletable(DeleteFileFunction(this))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                        completable.doOnComplete(
                                MediaScanTask(this)
                        ).subscribe()
                    }
                } else if (viewType == TYPE_FEED) {
                    if (feedAdapter.pendingItems.isEmpty()) {
                        toast(requireContext(), getString(R.string.select_items_to_delete))
                        return true
                    }
                    ShareHelper.showConfirmDialog(requireContext(),
                            getString(R.string.delete)
                    ) {
                        LoadingDialog.getInstance().show(requireContext())

                        // The selection is delayed by 200 ms and flat-mapped through
                        // DeleteFeedFunction, and each result becomes a list of file paths through
                        // CollectFilePathsFunction.
                        val source = feedAdapter.pendingItems
                            .toObservable()
                            .delay(200L, TimeUnit.MILLISECONDS)
                        val mapper = DeleteFeedFunction(this)
                        val flatMapped = source.flatMap(mapper)
                        val results = flatMapped
                            .map(CollectFilePathsFunction.INSTANCE)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                        // reduce merges the path lists pairwise with ConcatListsFunction and
                        // passes one combined list to MediaScanResultConsumer. If no list arrives,
                        // reduce completes empty and the consumer is not called.
                        results.reduce(ConcatListsFunction<String>())
                            .subscribe(MediaScanResultConsumer(this))
                    }
                }
                return true
            }

            // Each sort item sets sortOrder and then falls through to the shared save, menu
            // rebuild and reload below. Unknown ids return false so that other handlers can take
            // them.
            R.id.action_sort0 -> sortOrder = 0
            R.id.action_sort1 -> sortOrder = 1
            R.id.action_sort2 -> sortOrder = 2
            R.id.action_sort3 -> sortOrder = 3
            else -> return false
        }
        prefs.edit().putInt(PREF_VIEW_SORT, sortOrder).apply()
        requireActivity().invalidateOptionsMenu()
        loadItems()
        return true
    }

    /**
     * Hiding the fragment while in selection mode leaves it. The result of leaveSelectMode is
     * ignored.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            // A viewType that is neither constant counts as not selecting.
            val showSelect = (if (viewType == TYPE_GALLERY) galleryFileAdapter.showSelect else
                  viewType == TYPE_FEED && feedAdapter.showSelect)
            if (showSelect) {
                leaveSelectMode()
            }
        }
    }

    override fun onDestroyView() {
        // clear() disposes the pending loads but, unlike dispose(), leaves the container usable,
        // so loads added after the view is recreated are still tracked. It must run before the
        // view goes, because the subscribers call requireView().
        disposables.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Refills the list each time the fragment resumes, in whichever mode is current.
        loadItems()
    }

    /**
     * Attaches the adapter for the current mode if the list holds a different one, then loads that
     * mode's items off the main thread and hands them to the adapter on the main thread, stopping
     * the refresh spinner.
     */
    private fun loadItems() {
        if (viewType == TYPE_GALLERY) {
            if (requireView().findViewById<RecyclerView>(R.id.list).adapter !is GalleryAdapter) {
                requireView().findViewById<RecyclerView>(R.id.list).adapter = galleryFileAdapter
            }

            // The three folders are scanned in this order, and their results are appended in the
            // same order.
            val saveDir = File(Environment.getExternalStorageDirectory(), "DalmeTec").absolutePath
            val storySaveDir = File(Environment.getExternalStorageDirectory(), "DalmeTecStory/DalmeTec_I").absolutePath
            val twitterSaveDir = File(Environment.getExternalStorageDirectory(), "DalmeTecStory/DalmeTec_T").absolutePath

            val sources = arrayOf<SingleSource<List<File?>>>(
                Single.fromCallable(DirectoryScanner(saveDir)),
                Single.fromCallable(DirectoryScanner(storySaveDir)),
                Single.fromCallable(DirectoryScanner(twitterSaveDir))
            )
            // concatArray runs the scans one after another, and reduce with ListPairMerger folds
            // them left to right: lists of 2, 0 and 3 files become one list of 5.
            // FileListFlattener then drops the null entries; it runs on the main thread because it
            // comes after observeOn.
            val merged = Single.concatArray(*sources)
            disposables.add(merged.reduce(ListPairMerger)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(FileListFlattener)
                .subscribe(object : Consumer<ArrayList<File>> {
                    override fun accept(results: ArrayList<File>) {
                            // Stops the spinner only if a pull started it; loads triggered by
                            // resume, menu or sort leave it untouched.
                            if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing)
                                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing =
                                        false

                        galleryFileAdapter.setItems(results)}
                    }
                ))
        } else {//FEEDS
            if (requireView().findViewById<RecyclerView>(R.id.list).adapter !is FeedAdapter) {
                requireView().findViewById<RecyclerView>(R.id.list).adapter = feedAdapter
            }

            // LoadFeedsCallable receives the sortOrder in force when loadItems is called; a new
            // sort calls loadItems again instead of reordering the loaded items.
            val db = DatabaseHelper.getInstance(requireContext())
            disposables.add(Single.fromCallable(LoadFeedsCallable(db, sortOrder))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(FeedListFlattener)
                .subscribe(object : Consumer<ArrayList<Feed>> {
                    override fun accept(results: ArrayList<Feed>) {
                        if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
                                        .isRefreshing
                        )
                            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
                                    .isRefreshing = false

                    feedAdapter.setItems(results) }
                }))
        }
    }

    /**
     * Acts only on the adapter for the current mode and returns false when that adapter is not
     * selecting. Otherwise it clears the selection, rebinds every row, switches MainActivity out
     * of selection mode and rebuilds the menu, then returns true.
     */
    override fun leaveSelectMode(): Boolean {
        if (viewType == TYPE_GALLERY) {
            if (!galleryFileAdapter.showSelect) return false
            galleryFileAdapter.apply {
                showSelect = false
                pendingItems.clear()
                notifyDataSetChanged()
            }
        } else if (viewType == TYPE_FEED) {
            if (!feedAdapter.showSelect) return false
            feedAdapter.apply {
                showSelect = false
                pendingItems.clear()
                notifyDataSetChanged()
            }
        } else return false

        (requireActivity() as MainActivity).setSelectMode(false)
        requireActivity().invalidateOptionsMenu()
        return true
    }

    /**
     * Binds File items to item_gallery rows; the fragment attaches it to the list in grid mode.
     */
    class GalleryAdapter : SimpleAdapter<File>() {
          override fun onCreateItemViewHolder(group: ViewGroup, viewType: Int): ItemViewHolder<File> {
            return GalleryViewHolder(group.inflateView(R.layout.item_gallery))
        }

        /**
         * The id is derived from the full path, as the three folders may hold the same name.
         */
        override fun getItemId(position: Int): Long {
            return items[position].absolutePath.hashCode().toLong()
        }

        class GalleryViewHolder(view: View) : ItemViewHolder<File>(view) {
            val thumbnailView = findView(R.id.image_view) as ImageView
            val titleView = findView(R.id.title) as TextView
            val playIcon = findView(R.id.play_image) as ImageView
            val contentView = findView(R.id.content_image) as ImageView
            val checkBox = findView(R.id.checkbox) as ImageView
            val dimView = findView<View>(R.id.dim_view)

            /**
             * The holder itself receives clicks and long clicks, so ItemViewHolder must implement
             * both listener interfaces for these calls to compile.
             */
            init {
                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
            }

            override fun bind(item: File) {
                ThemeManager.getInstance().applyThemeToView(itemView)

                Glide.with(thumbnailView)
                    .load(item)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(thumbnailView)

                // The extension is taken from the file name; for example, "a.jpg" gives "jpg". If
                // no MIME type matches it, the title is emptied and both overlays are hidden.
                val extension = MimeTypeMap.getFileExtensionFromUrl(item.name)
                when (val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)) {
                    null -> {
                        titleView.text = null
                        playIcon.visibility = View.GONE
                        contentView.visibility = View.GONE
                    }
                    else -> if (mimeType.contains("image")) {
                        // An image row's title is its extension in upper case, so "jpg" shows as
                        // "JPG".
                        titleView.text = extension.uppercase(Locale.getDefault())
                        playIcon.visibility = View.GONE
                        contentView.visibility = View.GONE
                    } else if (mimeType.contains("video")) {
                        contentView.visibility = View.VISIBLE
                        playIcon.visibility = View.VISIBLE
                        contentView.setImageResource(R.drawable.ic_play_circle_outline_light_48dp)
                        // A video shows the play overlay. Its duration is formatted with
                        // TimeFormatter and handed to TextConsumer.
                        Single.fromCallable(DurationLoader(item))
                            .onErrorReturnItem(0)
                            .map(TimeFormatter(null))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(TextConsumer(this))
                    }
                }
                // Selection visuals are reset on every bind because recycled holders keep the
                // previous row's state. Selected rows are dimmed, and outside selection mode both
                // the checkbox and the dim overlay are hidden.
                if (adapter.showSelect) {
                    checkBox.visibility =  View.VISIBLE
                    checkBox.isSelected = adapter.pendingItems.contains(item)
                    dimView.visibility  = if (checkBox.isSelected) View.VISIBLE else View.GONE
                } else {
                    checkBox.visibility = View.GONE
                    dimView.visibility  =  View.GONE
                }
            }
        }
    }

    /**
     * Binds Feed items to item_feed2 rows. Unlike the gallery adapter, it does not override
     * getItemId.
     */
    class FeedAdapter : SimpleAdapter<Feed>() {
        override fun onCreateItemViewHolder(group: ViewGroup, viewType: Int): ItemViewHolder<Feed> {
            return FeedViewHolder(group.inflateView(R.layout.item_feed2))
        }

        class FeedViewHolder(view: View) : ItemViewHolder<Feed>(view) {
            val imageView = findView(R.id.image_view) as ImageView
            val profileImageView = findView(R.id.profile_image) as ImageView
            val titleView = findView(R.id.title) as TextView
            val subtitleView = findView(R.id.subtitle) as TextView
            val contentView = findView(R.id.content_image) as ImageView
            val checkBox = findView(R.id.checkbox) as ImageView
            val dimView = findView<View>(R.id.dim_view)

            init {
                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
            }

            override fun bind(item: Feed) {
                ThemeManager.getInstance().applyThemeToView(itemView)

                // Only the first media entry is drawn; a null feedItems skips both the image and
                // the overlay.
                val firstItem = item.feedItems?.first()
                if (firstItem != null) {
                    Glide.with(imageView)
                        .load(firstItem.src)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView)

                    // A single "video" or "animated_gif" entry shows the play icon, a single entry
                    // of any other type clears the overlay with resource 0, and two or more
                    // entries show the gallery icon.
                    if (item.feedItems?.size == 1) {
                        when (firstItem.type) {
                            "video", "animated_gif" -> contentView.setImageResource(R.drawable.ic_play_circle_outline_light_48dp)
                            else -> contentView.setImageResource(0)
                        }
                    } else {
                        contentView.setImageResource(R.drawable.ic_image_gallery)
                    }
                }

                Glide.with(profileImageView)
                    .load(item.profilePic)
                    .into(profileImageView)

                titleView.text = item.username
                subtitleView.text = item.text

                // Same selection rendering as the gallery rows: checked rows are dimmed, and both
                // views are hidden outside selection mode.
                if (adapter.showSelect) {
                    checkBox.visibility =  View.VISIBLE
                    checkBox.isSelected =  adapter.pendingItems.contains(item)
                    dimView.visibility  =  if (checkBox.isSelected) View.VISIBLE else View.GONE
                } else {
                    checkBox.visibility = View.GONE
                    dimView.visibility  = View.GONE
                }
            }
        }
    }


    companion object {
        /**
         * These values are stored under pref_view_type, so changing them would misread modes
         * already saved.
         */
        private const val TYPE_GALLERY = 0
        private const val TYPE_FEED = 1

        private const val VK_CO_KR_LOCALE = "ko"
        private const val PREF_BANNER_COUNT = "pref_banner_count"

        private const val PREF_VIEW_TYPE = "pref_view_type"
        private const val PREF_VIEW_SORT = "pref_view_sort"
    }
}
