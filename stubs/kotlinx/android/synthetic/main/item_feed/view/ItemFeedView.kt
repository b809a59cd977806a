// Stand-in for the kotlin-android-extensions synthetic view properties of layout/item_feed.xml
// (the compiler plugin can't run under Maven): each property looks its view up by id.
package kotlinx.android.synthetic.main.item_feed.view

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.dalmetec.R

val View.content_image: ImageView get() = findViewById<ImageView>(R.id.content_image)!!
val View.progress_bar: ProgressBar get() = findViewById<ProgressBar>(R.id.progress_bar)!!
val View.dim_view: View get() = findViewById<View>(R.id.dim_view)!!
val View.checkbox: ImageView get() = findViewById<ImageView>(R.id.checkbox)!!
val View.selected: ImageView get() = findViewById<ImageView>(R.id.selected)!!
