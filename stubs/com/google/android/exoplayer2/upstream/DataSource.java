// Stand-in for ExoPlayer 2's DataSource (com.google.android.exoplayer2.upstream, not served here):
// opens the data a DataSpec names and returns its length in bytes (-1 when unknown).
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }

    long open(DataSpec dataSpec) throws IOException;
}
