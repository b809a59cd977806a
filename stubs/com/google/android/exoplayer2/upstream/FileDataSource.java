// Stand-in for ExoPlayer 2's FileDataSource (com.google.android.exoplayer2.upstream, not served
// here): opens the local file of a DataSpec's Uri.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Opens the file at the DataSpec's position and returns the bytes left, capped by a set length;
 * past the end this stub returns a negative count, where ExoPlayer throws.
 */
public final class FileDataSource implements DataSource {
    public static class FileDataSourceException extends IOException {
        public FileDataSourceException(IOException cause) {
            super(cause);
        }
    }

    private RandomAccessFile file;

    @Override
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        try {
            file = new RandomAccessFile(dataSpec.uri.getPath(), "r");
            file.seek(dataSpec.position);
            long remaining = file.length() - dataSpec.position;
            return dataSpec.length == -1 ? remaining : Math.min(remaining, dataSpec.length);
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }
    }
}
