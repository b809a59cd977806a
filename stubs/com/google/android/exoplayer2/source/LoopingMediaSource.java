// Stand-in for ExoPlayer 2's LoopingMediaSource (com.google.android.exoplayer2.source, not served
// here): plays the wrapped source over and over.
package com.google.android.exoplayer2.source;

public final class LoopingMediaSource implements MediaSource {
    final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }
}
