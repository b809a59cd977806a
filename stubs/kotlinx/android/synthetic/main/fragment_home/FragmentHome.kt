// Stand-in for the kotlin-android-extensions synthetic view properties of layout/fragment_home.xml
// (the compiler plugin can't run under Maven): each property looks its view up by id.
package kotlinx.android.synthetic.main.fragment_home

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalmetec.R
import com.dalmetec.view.ChannelView
import com.dalmetec.view.ProfileView

/**
 * Each property throws while the fragment has no view, before its view is created or after it is
 * destroyed, and again when the id is missing; the plugin caches views per fragment and gives null
 * in those cases.
 */
val Fragment.address_edit: EditText get() = view!!.findViewById<EditText>(R.id.address_edit)!!
val Fragment.clip_button: Button get() = view!!.findViewById<Button>(R.id.clip_button)!!
val Fragment.download_button: Button get() = view!!.findViewById<Button>(R.id.download_button)!!
val Fragment.download_view: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.download_view)!!
val Fragment.progress_layout: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.progress_layout)!!
val Fragment.media_image: ImageView get() = view!!.findViewById<ImageView>(R.id.media_image)!!
val Fragment.content_image: ImageView get() = view!!.findViewById<ImageView>(R.id.content_image)!!
val Fragment.profile_layout: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.profile_layout)!!
val Fragment.profile_view: ProfileView get() = view!!.findViewById<ProfileView>(R.id.profile_view)!!
val Fragment.username_text: TextView get() = view!!.findViewById<TextView>(R.id.username_text)!!
val Fragment.subinfo_text: TextView get() = view!!.findViewById<TextView>(R.id.subinfo_text)!!
val Fragment.post_button: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.post_button)!!
val Fragment.post_image: ImageView get() = view!!.findViewById<ImageView>(R.id.post_image)!!
val Fragment.insta_channel_view: ChannelView get() = view!!.findViewById<ChannelView>(R.id.insta_channel_view)!!
val Fragment.history_layout: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.history_layout)!!
val Fragment.history_info_button: TextView get() = view!!.findViewById<TextView>(R.id.history_info_button)!!
val Fragment.history_info_view: TextView get() = view!!.findViewById<TextView>(R.id.history_info_view)!!
val Fragment.history_list: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.history_list)!!
val Fragment.history_text: TextView get() = view!!.findViewById<TextView>(R.id.history_text)!!
val Fragment.bookmark_layout: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.bookmark_layout)!!
val Fragment.bookmark_info_button: TextView get() = view!!.findViewById<TextView>(R.id.bookmark_info_button)!!
val Fragment.bookmark_info_view: TextView get() = view!!.findViewById<TextView>(R.id.bookmark_info_view)!!
val Fragment.bookmark_list: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.bookmark_list)!!
val Fragment.bookmark_text: TextView get() = view!!.findViewById<TextView>(R.id.bookmark_text)!!
val Fragment.root_scroll_view: ScrollView get() = view!!.findViewById<ScrollView>(R.id.root_scroll_view)!!
