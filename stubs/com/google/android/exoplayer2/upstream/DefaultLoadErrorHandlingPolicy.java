// Stand-in for ExoPlayer 2's DefaultLoadErrorHandlingPolicy (com.google.android.exoplayer2.upstream,
// not served here).
package com.google.android.exoplayer2.upstream;

public final class DefaultLoadErrorHandlingPolicy implements LoadErrorHandlingPolicy {
}
