// Stand-in for the kotlin-android-extensions synthetic view properties of layout/activity_feed.xml
// (the compiler plugin can't run under Maven): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_feed

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dalmetec.R
import com.dalmetec.view.ProfileView
import com.google.android.material.tabs.TabLayout

/**
 * Each property calls findViewById on every access and throws, because of !!, when the id is not
 * in the current layout; the plugin instead caches found views per activity and gives null for a
 * missing id.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.back_button: ImageButton get() = findViewById<ImageButton>(R.id.back_button)!!
val Activity.tab_layout: TabLayout get() = findViewById<TabLayout>(R.id.tab_layout)!!
val Activity.pager: ViewPager get() = findViewById<ViewPager>(R.id.pager)!!
val Activity.profile_view: ProfileView get() = findViewById<ProfileView>(R.id.profile_view)!!
val Activity.title_layout: LinearLayout get() = findViewById<LinearLayout>(R.id.title_layout)!!
val Activity.title_text: TextView get() = findViewById<TextView>(R.id.title_text)!!
val Activity.subtitle_text: TextView get() = findViewById<TextView>(R.id.subtitle_text)!!
val Activity.select_text: TextView get() = findViewById<TextView>(R.id.select_text)!!
val Activity.instagram_layout: LinearLayout get() = findViewById<LinearLayout>(R.id.instagram_layout)!!
val Activity.feed_layout: FrameLayout get() = findViewById<FrameLayout>(R.id.feed_layout)!!
val Activity.list: RecyclerView get() = findViewById<RecyclerView>(R.id.list)!!
val Activity.progress_bar: ProgressBar get() = findViewById<ProgressBar>(R.id.progress_bar)!!
