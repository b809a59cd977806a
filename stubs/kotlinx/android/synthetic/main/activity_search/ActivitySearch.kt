// Stand-in for the kotlin-android-extensions synthetic view properties of layout/activity_search.xml
// (the compiler plugin can't run under Maven): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.dalmetec.R

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.back_button: ImageButton get() = findViewById<ImageButton>(R.id.back_button)!!
val Activity.search_view: SearchView get() = findViewById<SearchView>(R.id.search_view)!!
val Activity.tab_layout: LinearLayout get() = findViewById<LinearLayout>(R.id.tab_layout)!!
