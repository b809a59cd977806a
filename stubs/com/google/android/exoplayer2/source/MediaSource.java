// Stand-in for ExoPlayer 2's MediaSource (com.google.android.exoplayer2.source, not served here):
// what SimpleExoPlayer.prepare takes.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
