/*
 * Opens GalleryDetailActivity with file paths in the "items" extra and a start "position", and
 * checks the ViewPager built from them. Judged by file name, .jpg paths must get an
 * ImageDetailFragment and .mp4 paths a VideoFragment, while count_text shows the one-based current
 * page over the total. The files are empty ones from TemporaryFolder; only their paths and
 * extensions matter. The last test replaces RxJava's io scheduler and error handler and restores
 * them in a finally block.
 */
package com.dalmetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.gallery.detail.ImageDetailFragment;
import app.gallery.detail.VideoFragment;

import com.dalmetec.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalleryDetailActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pagesOverAnImageAndAVideo() throws Exception {
        ArrayList<String> items = new ArrayList<>();
        items.add(folder.newFile("a.jpg").getPath());
        items.add(folder.newFile("v.mp4").getPath());
        GalleryDetailActivity activity = Robolectric.buildActivity(GalleryDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryDetailActivity.class)
                        .putStringArrayListExtra("items", items).putExtra("position", 0)).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        TextView count = activity.findViewById(R.id.count_text);
        // Position 0 shows as 1, so two files give "1/2".
        assertEquals("1/2", count.getText().toString());
        assertTrue(page(activity, pager, 0) instanceof ImageDetailFragment);

        pager.setCurrentItem(1);
        assertEquals("2/2", count.getText().toString());
        Fragment video = page(activity, pager, 1);
        assertTrue(video instanceof VideoFragment);
        // The fragment's path is compared with the path as java.io.File normalises it.
        assertEquals(new File(items.get(1)).getPath(), ((VideoFragment) video).getPath());
    }

    @Test
    public void opensAtALaterFileAndCloses() throws Exception {
        ArrayList<String> items = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4", "d.mp4", "e.jpg"}) {
            items.add(folder.newFile(name).getPath());
        }
        ActivityController<GalleryDetailActivity> controller = Robolectric.buildActivity(GalleryDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryDetailActivity.class)
                        .putStringArrayListExtra("items", items).putExtra("position", 3)).setup();
        GalleryDetailActivity activity = controller.get();
        assertEquals("4/5", ((TextView) activity.findViewById(R.id.count_text)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.pager);
        // When the pager starts at position 3, page 0 is far enough away that it has no fragment
        // yet, so the lookup must be null.
        assertNull(page(activity, pager, 0));
        assertEquals(items.get(3), ((VideoFragment) page(activity, pager, 3)).getPath());
        // Tearing the activity down with a video page open must complete without throwing.
        controller.pause().stop().destroy();
    }

    @Test
    public void pagesThatLoseTheirViewsDropTheirLookupsAndPlayers() throws Exception {
        ArrayList<String> items = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.mp4", "c.jpg", "d.mp4"}) {
            items.add(folder.newFile(name).getPath());
        }
        List<Throwable> errors = new ArrayList<>();
        // Errors passed to RxJava's global handler go into this list, which must stay empty.
        RxJavaPlugins.setErrorHandler(errors::add);
        // Lookups answer at once, so the pages below lose their views before the answers arrive.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            GalleryDetailActivity activity = Robolectric.buildActivity(GalleryDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), GalleryDetailActivity.class)
                            .putStringArrayListExtra("items", items).putExtra("position", 0)).setup().get();
            ViewPager pager = activity.findViewById(R.id.pager);
            // The player of page 1 is taken while that page sits next to the current one.
            ExoPlayer firstPlayer = ((VideoFragment) page(activity, pager, 1)).exoPlayer;
            pager.setCurrentItem(3);
            // Jumping to page 3 and back to 0 is what makes page 1 lose its view; the player
            // captured above must then report STATE_IDLE, and no lookup may raise an error.
            pager.setCurrentItem(0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Player.STATE_IDLE, firstPlayer.getPlaybackState());
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            // Resetting in finally restores the default schedulers and error handler even when an
            // assertion fails, so later tests are unaffected.
            RxJavaPlugins.reset();
        }
    }

    /**
     * Uses FragmentPagerAdapter's "android:switcher:<pager id>:<position>" tag; null means no
     * fragment exists yet for that position.
     */
    private static Fragment page(GalleryDetailActivity activity, ViewPager pager, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }
}
