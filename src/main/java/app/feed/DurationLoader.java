/*
 * Reads a media file's duration in milliseconds from its metadata, as a Callable so it can run off
 * the calling thread. It returns 0 when the metadata has no duration entry. A failure to open the
 * file or to parse the value is thrown from call.
 */
package app.feed;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class DurationLoader implements Callable<Integer> {
    public final File file;

    @Override
    public Integer call() throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int duration = 0;
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing entry leaves duration at 0, so 0 means either "no duration" or a truly
            // empty clip.
            if (time != null) {
                duration = Integer.parseInt(time);
            }
        } finally {
            // Released also when the file cannot be read or the value is not a number.
            retriever.release();
        }
        return duration;
    }

    public DurationLoader(File file) {
        this.file = file;
    }
}
