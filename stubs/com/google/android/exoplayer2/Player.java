// Stand-in for ExoPlayer 2's Player (com.google.android.exoplayer2, not served here): the state,
// play/pause, seek, stop, listener and volume calls the app makes.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }

    interface AudioComponent {
        void setVolume(float audioVolume);
    }

    AudioComponent getAudioComponent();

    void addListener(EventListener listener);

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    void stop(boolean reset);

    void release();
}
