/*
 * Hosts GalleryFragment in a bare FragmentActivity to check its file listing. One test writes
 * files into a saved folder and a nested story folder with set modification times and checks the
 * combined order. The other removes the fragment before its scan result is delivered and expects
 * no RxJava error.
 */
package com.dalmetec.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.feed.GalleryFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * The stream is closed by try-with-resources before the timestamp is set.
     */
    private static void save(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(modified);
    }

    @Test
    public void listsSavedFilesNewestFirst() throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "DalmeTec");
        // The nested story folder is scanned as well.
        File story = new File(Environment.getExternalStorageDirectory(), "DalmeTecStory/DalmeTec_I");
        saved.mkdirs();
        story.mkdirs();
        save(saved, "old.jpg", 1000000000000L);
        save(saved, "new.mp4", 1000000300000L);
        save(story, "story.jpg", 1000000200000L);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GalleryFragment gallery = new GalleryFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, gallery, "gallery").commitNowAllowingStateLoss();
        TestServer.await(() -> gallery.getGalleryFileAdapter().getItemCount() == 3);

        List<String> names = new ArrayList<>();
        for (File file : gallery.getGalleryFileAdapter().items) {
            names.add(file.getName());
        }
        // story.jpg is newer than old.jpg, yet it comes last: the saved folder's files, newest
        // first, are listed ahead of the story folder's file.
        assertEquals("[new.mp4, old.jpg, story.jpg]", names.toString());
    }

    @Test
    public void viewRemovedWhileLoadingTakesNoResult() {
        List<Throwable> errors = TestServer.rxErrors();
        // The folder scan ends at once, so its result waits on the main looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GalleryFragment gallery = new GalleryFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, gallery, "gallery").commitNowAllowingStateLoss();
        // Removal comes before idling, so the queued result arrives at a fragment with no view.
        activity.getSupportFragmentManager().beginTransaction().remove(gallery).commitNowAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        // Compared as a string, so any collected throwable is printed on failure.
        assertEquals("[]", errors.toString());
    }
}
