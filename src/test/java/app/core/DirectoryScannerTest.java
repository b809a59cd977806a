/*
 * Checks that DirectoryScanner lists a folder's image and video files newest first, and that it
 * returns an empty list for a folder that does not exist.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectoryScannerTest {
    private static void touch(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        // Both steps are asserted so that the listed order rests on exactly these modification
        // times.
        assertTrue(file.setLastModified(modified));
    }

    @Test
    public void listsOnlyImagesAndVideosNewestFirst() throws Exception {
        File dir = Files.createTempDirectory("saved").toFile();
        touch(dir, "old.jpg", 1_000_000L);
        touch(dir, "clip.mp4", 3_000_000L);
        touch(dir, "mid.png", 2_000_000L);
        touch(dir, "my photo.jpg", 2_500_000L);
        touch(dir, "notes.txt", 4_000_000L);
        touch(dir, ".hidden.jpg", 5_000_000L);

        List<String> names = new ArrayList<>();
        for (File file : new DirectoryScanner(dir.getPath()).call()) {
            names.add(file.getName());
        }
        // Worked order: 3,000,000 > 2,500,000 > 2,000,000 > 1,000,000. notes.txt is newer but is
        // not media. .hidden.jpg is newest of all but is dropped for its leading dot, despite its
        // image extension.
        assertEquals(List.of("clip.mp4", "my photo.jpg", "mid.png", "old.jpg"), names);
    }

    @Test
    public void missingFolderGivesNothing() {
        assertTrue(new DirectoryScanner("/no/such/folder").call().isEmpty());
    }
}
