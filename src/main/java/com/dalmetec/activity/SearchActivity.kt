/*
 * Hosts a search screen with a search box, a back button, a tab row that switches between two
 * fragment containers, and a banner ad area. Submitted query text goes through a PublishSubject to
 * every fragment that passes FragmentFilter, each reached as a TextCallback through
 * FragmentResultConsumer. The tab children and the back button share NavClickListener, whose mode
 * chooses the action. The first tab is clicked automatically 200 ms after creation.
 * onActivityResult sends request code 3 to a session check that can post a Login event, and sends
 * request code 140 to twitterAuthClient.
 */
package com.dalmetec.activity

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import app.callback.TextCallback
import app.core.EventBus
import app.core.SearchQueryListener
import app.db.toObservable
import app.download2.StoryRepository
import app.feed.detail.FragmentFilter
import app.feed.detail.FragmentResultConsumer
import app.feed.detail.NoOpBannerAdListener
import app.feed.model.Login
import app.loading.LoadingDialog
import app.theme.ThemeManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.evsalia.sdk.ads.BannerAds
import com.dalmetec.App
import com.dalmetec.R
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import kotlinx.android.synthetic.main.activity_search.*
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit

class SearchActivity : AppCompatActivity() {
    lateinit var adView: AdView
    /**
     * Holds the query subscription and the delayed tab click, and onDestroy disposes it, so a
     * pending click cannot reach the views of a destroyed activity.
     */
    val compositeDisposable = CompositeDisposable()
    /**
     * Created on first use, exposed through getSharedPrefs, and holds the banner counter that
     * onCreate reads and bumps.
     */
    private val preferences by lazy { PreferenceManager.getDefaultSharedPreferences(this) }
    /**
     * Set only on the BannerAds path of onCreate, and a non-null value makes that path return
     * without building a second banner.
     */
    private var bannerAds: BannerAds? = null
    lateinit var adLayout: RelativeLayout

    companion object {
        const val defaultTab = 0
    }

    /**
     * Exposed as a plain field, and onActivityResult drops request code 140 results when it is
     * null.
     */
    @JvmField
    var twitterAuthClient: TwitterAuthClient? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // The loading dialog shown here stays up until the session check ends: ResultSubscriber
        // or the error handler dismisses it. A null intent skips both steps, but the result is
        // still not passed to super.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            intent?.let {
                val cookie = it.getStringExtra("cookie")
                val userId = it.getStringExtra("user_id")
                LoadingDialog.instance.show(this@SearchActivity)
                // The check runs on the io scheduler and its Boolean result arrives on the main
                // thread, where ResultSubscriber dismisses the dialog.
                StoryRepository.instance.verifySession(cookie, userId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ResultSubscriber, { LoadingDialog.instance.dismiss() })
            }
            return
        }
        if (requestCode == 140) {
            twitterAuthClient?.onActivityResult(requestCode, resultCode, intent)
            return
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setSupportActionBar(toolbar)
        ThemeManager.instance.applyThemeToActivity(this)
        (search_view.findViewById<View>(R.id.search_close_btn) as? ImageView)?.setImageResource(
            if (App.getInstance().nightMode) R.drawable.ic_baseline_clear_24_night else R.drawable.ic_baseline_clear_24
        )
        back_button.setOnClickListener(NavClickListener(0, this))
        // query texts submitted in the search view are pushed into this subject
        val subject = PublishSubject.create<String>()
        search_view.setOnQueryTextListener(SearchQueryListener(subject))
        // Each submitted query clears focus from the search box and is handed to the matching
        // fragments at that moment.
        compositeDisposable.add(subject.subscribe { query ->
            search_view.clearFocus()
            supportFragmentManager.fragments.toObservable()
                .filter(FragmentFilter.INSTANCE).cast(TextCallback::class.java)
                .subscribe(FragmentResultConsumer(query))
        })
        // One listener serves every tab child and tells them apart by comparing each child with
        // the clicked view.
        val listener = NavClickListener(1, this)
        for (index in 0 until tab_layout.childCount) {
            tab_layout.getChildAt(index).setOnClickListener(listener)
        }
        // select the first tab shortly after start, unless the screen is gone by then
        compositeDisposable.add(Observable.just(true)
            .delay(200L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Clicking the first child runs the same NavClickListener path as a user tap, so
                // fragment1 is shown and fragment2 hidden.
                val children = (0 until tab_layout.childCount).map(tab_layout::getChildAt).iterator()
                if (!children.hasNext()) throw NoSuchElementException("Sequence is empty.")
                (children.next() as View).callOnClick()
            })
        adView = findViewById(R.id.adView)
        val locale = resources.configuration.locale!!
        if (locale.language.startsWith("ko")) {
            // Worked example: a stored 5 writes 6 and takes the BannerAds path, a stored 4 writes
            // 5 and shows the AdView, and a first launch reads the default 1, writes 2 and shows
            // the AdView.
            getSharedPrefs().getInt("pref_banner_count", 1).let { input ->
                val safe = if (input > Integer.MAX_VALUE - 100) 1 else input
                getSharedPrefs().edit().putInt("pref_banner_count", safe + 1).apply()
                // every fifth time the banner of BannerAds is shown instead of the AdView
                if (safe % 5 == 0) {
                    // The returns below skip the AdRequest at the end of onCreate, so the AdView
                    // is not loaded on this launch.
                    adView.visibility = View.GONE
                    if (bannerAds != null) {
                        return
                    }
                    adLayout = findViewById<View>(R.id.rl_half_container) as RelativeLayout
                    adLayout.visibility = View.VISIBLE
                    bannerAds = BannerAds(this)
                    bannerAds!!.setLayout(adLayout)
                    bannerAds!!.setListener(NoOpBannerAdListener())
                    bannerAds!!.showBannerAd()
                    return
                } else adView.visibility = View.VISIBLE
            }
        } else {
            adView.visibility = View.VISIBLE
        }

        // Reached for other locales and for Korean launches whose counter is not a multiple of 5.
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    /**
     * Dismisses the loading dialog for every result, and a false result posts nothing.
     */
    private object ResultSubscriber : Consumer<Boolean> {
        override fun accept(loggedIn: Boolean) {
            LoadingDialog.instance.dismiss()
            if (loggedIn) EventBus.post(Login(loggedIn))
        }
    }

    fun getSharedPrefs(): SharedPreferences {
        return preferences
    }

    /**
     * Mode 0 acts as back navigation and mode 1 as tab selection. Both cast target to
     * SearchActivity, and any other mode does nothing.
     */
    private class NavClickListener(val mode: Int, val target: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (mode) {
                0 -> (target as SearchActivity).onBackPressed()
                1 -> {
                    val tabs = (target as SearchActivity).tab_layout
                    for (i in 0 until tabs.childCount) {
                        val button = tabs.getChildAt(i)
                        with(button) { isSelected = this == v }    // set selected button
                        if (button.isSelected) {
                            with((target as SearchActivity).supportFragmentManager) fm@{
                                val transaction = beginTransaction()
                                // Index 0 shows fragment1 and hides fragment2. Every other index
                                // does the reverse, so only these two containers are ever toggled.
                                val targetId = if (i == 0) R.id.fragment2 else R.id.fragment1
                                findFragmentById(targetId)?.let { transaction.hide(it) }
                                val attachId = if (i == 0) R.id.fragment1 else R.id.fragment2
                                val attached = findFragmentById(attachId)
                                attached?.let { transaction.show(it) }
                                transaction.setPrimaryNavigationFragment(attached)
                                transaction.setReorderingAllowed(true)
                                // Commits synchronously, even after state is saved, so the swap is
                                // finished before the click returns.
                                transaction.commitNowAllowingStateLoss()
                            }
                        }
                    }
                }
            }
        }
    }
}
