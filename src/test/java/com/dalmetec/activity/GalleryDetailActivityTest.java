package com.dalmetec.activity;

import static org.junit.Assert.assertEquals;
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

    private static Fragment page(GalleryDetailActivity activity, ViewPager pager, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }
}
