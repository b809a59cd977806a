// Stand-in for ExoPlayer 2's DataSpec (com.google.android.exoplayer2.upstream, not served here):
// the whole of the data at a Uri.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {
    public final Uri uri;
    public final long position;
    public final long length;

    public DataSpec(Uri uri) {
        this.uri = uri;
        this.position = 0;
        this.length = -1;
    }

    public DataSpec(Uri uri, long absoluteStreamPosition, long position, long length, String key, int flags) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }
}
