package app.gallery.detail;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

/**
 * A factory that returns the same data source instance on every call to createDataSource.
 */
public final class ExtractorSource implements DataSource.Factory {
    public final FileDataSource dataSource;

    @Override
    public DataSource createDataSource() {
        return dataSource;
    }

    public ExtractorSource(FileDataSource dataSource) {
        this.dataSource = dataSource;
    }
}
