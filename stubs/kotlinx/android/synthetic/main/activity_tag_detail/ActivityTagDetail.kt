// Stand-in for the kotlin-android-extensions synthetic view properties of layout/activity_tag_detail.xml
// (the compiler plugin can't run under Maven): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_tag_detail

import android.app.Activity
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.dalmetec.R

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.back_button: ImageButton get() = findViewById<ImageButton>(R.id.back_button)!!
val Activity.title_text: TextView get() = findViewById<TextView>(R.id.title_text)!!
val Activity.select_text: TextView get() = findViewById<TextView>(R.id.select_text)!!
val Activity.list: RecyclerView get() = findViewById<RecyclerView>(R.id.list)!!
val Activity.progress_bar: ProgressBar get() = findViewById<ProgressBar>(R.id.progress_bar)!!
