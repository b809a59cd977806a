package com.dalmetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.gallery.detail.ImageDetailFragment;
import app.gallery.detail.VideoFragment;

import com.dalmetec.R;

import java.io.File;
import java.util.ArrayList;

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
        assertEquals("1/2", count.getText().toString());
        assertTrue(page(activity, pager, 0) instanceof ImageDetailFragment);

        pager.setCurrentItem(1);
        assertEquals("2/2", count.getText().toString());
        Fragment video = page(activity, pager, 1);
        assertTrue(video instanceof VideoFragment);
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
        assertNull(page(activity, pager, 0));
        assertEquals(items.get(3), ((VideoFragment) page(activity, pager, 3)).getPath());
        controller.pause().stop().destroy();
    }

    private static Fragment page(GalleryDetailActivity activity, ViewPager pager, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }
}
