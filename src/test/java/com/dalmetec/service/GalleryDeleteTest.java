/*
 * Recreates a later-run state, writes two files with different modification times, launches
 * MainActivity, and moves through the bottom navigation to the gallery fragment. After the order
 * is checked, a long press picks the older file. The toolbar trash action then opens a
 * confirmation dialog whose positive button deletes the file. The test waits for the file to leave
 * the disk, the adapter and the RecyclerView, and for pendingItems to be emptied.
 */
package com.dalmetec.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toolbar;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.GalleryFragment;

import com.dalmetec.App;
import com.dalmetec.R;
import com.dalmetec.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The gallery tab lists the saved files newest first; one picked in selection mode is deleted. */
@RunWith(RobolectricTestRunner.class)
public class GalleryDeleteTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Writes the name as content and sets the modification time the gallery orders by. The
     * setLastModified result is not checked.
     */
    private static File save(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), name.getBytes());
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void galleryListsNewestFirstThenDeletesThePickedFile() throws Exception {
        // A later run, as MainActivityTest.seenGuide: the guide was seen and storage granted.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putBoolean("pref_guide", true).commit();
        shadowOf(App.getInstance()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        File saved = new File(Environment.getExternalStorageDirectory(), "DalmeTec");
        saved.mkdirs();
        File old = save(saved, "old.jpg", 1000000000000L);
        // The newer file is 300000 ms, five minutes, later than the older one, so it must be
        // listed first.
        File recent = save(saved, "new.jpg", 1000000300000L);
        Intent launcher = new Intent(Intent.ACTION_MAIN).setClass(App.getContext(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getChildAt(1).performClick();
        assertEquals(R.id.navigation_gallery, nav.getSelectedItemId());
        // The gallery fragment is looked up with the menu item id turned into a string tag.
        GalleryFragment gallery = (GalleryFragment) activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.navigation_gallery));
        RecyclerView list = gallery.requireView().findViewById(R.id.list);
        // Waiting on both the adapter count and the child views ensures rows exist for the long
        // press.
        TestServer.await(() -> gallery.getGalleryFileAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals(recent, gallery.getGalleryFileAdapter().items.get(0));
        assertEquals(old, gallery.getGalleryFileAdapter().items.get(1));

        // A long press on the older file enters selection mode with it picked.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Chooses the row by adapter position 1, the older file, rather than by child index,
            // since child order need not match positions.
            if (list.getChildAdapterPosition(list.getChildAt(i)) == 1) {
                list.getChildAt(i).performLongClick();
            }
        }
        // Idling lets the selection-mode views update before select_layout is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.select_layout).isShown());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only if the menu handled the trash item.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_trash, 0));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion is asynchronous, so the wait covers the disk, the adapter and the laid-out rows
        // together.
        TestServer.await(() -> !old.exists() && gallery.getGalleryFileAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertTrue(recent.exists());
        assertEquals(recent, gallery.getGalleryFileAdapter().items.get(0));
        assertTrue(gallery.getGalleryFileAdapter().pendingItems.isEmpty());
    }
}
