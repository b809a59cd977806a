/*
 * Checks FeedAdapter's select mode. Picked rows show a selected checkbox and a dim overlay. Rows
 * whose feed is downloading show a progress bar instead of a checkbox. Clicks reach the listener
 * with their position. Turning select mode off hides both controls.
 */
package app.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.model.Feed;

import com.dalmetec.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedAdapterTest {
    private static Feed feed(String id) {
        Feed feed = new Feed();
        feed.feedId = id;
        feed.feedItems = new ArrayList<>();
        return feed;
    }

    @Test
    public void selectionShowsPicksSkipsDownloadingItemsAndClearsWithSelectModeOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity, null);
        // The four-argument constructor with null attributes gives a default vertical list.
        list.setLayoutManager(new LinearLayoutManager(activity, null, 0, 0));
        activity.setContentView(list);
        FeedAdapter adapter = new FeedAdapter();
        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((holder, view, position) -> {
            clicked.add(position);
            // The listener is a Kotlin function type, so the Java lambda must return Unit.
            return kotlin.Unit.INSTANCE;
        });
        Feed picked = feed("1");
        Feed downloading = feed("2");
        adapter.setItems(Arrays.asList(picked, downloading));
        list.setAdapter(adapter);
        adapter.showSelect = true;
        adapter.pendingItems.add(picked);
        // This is a separate Feed with the same feedId, not the instance in the list. It still
        // marks row 1 as downloading, so the match is not by reference.
        adapter.snapshotItems.add(feed("2"));
        // Idling lets the RecyclerView lay out and bind both rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        first.performClick();
        assertEquals(Arrays.asList(0), clicked);
        assertTrue(first.findViewById(R.id.checkbox).isSelected());
        assertEquals(View.VISIBLE, first.findViewById(R.id.dim_view).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.checkbox).getVisibility());

        adapter.pendingItems.remove(picked);
        // The row is rebound in place. The same view shows the cleared checkbox, still visible
        // because select mode is on.
        adapter.notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.findViewById(R.id.checkbox).isSelected());
        assertEquals(View.VISIBLE, first.findViewById(R.id.checkbox).getVisibility());

        adapter.showSelect = false;
        adapter.pendingItems.clear();
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is read again because notifyDataSetChanged may rebind into a different view.
        View row = list.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.checkbox).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.dim_view).getVisibility());
    }
}
