// Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory (com.google.android.exoplayer2.upstream,
// not served here): its sources open the DataSpec's URL over HTTP with the given user agent.
package com.google.android.exoplayer2.upstream;

import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return dataSpec -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            connection.connect();
            return connection.getContentLengthLong();
        };
    }
}
