package app.gallery.detail;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

/**
 * A factory that returns the same extractor instance on every call to a.
 */
public final class ExtractorSource implements DataSource.Factory {
    public final FileDataSource extractor;

    @Override
    public DataSource createDataSource() {
        return extractor;
    }

    public ExtractorSource(FileDataSource extractor) {
        this.extractor = extractor;
    }
}
