// Stand-in for ExoPlayer 2's ExtractorMediaSource (com.google.android.exoplayer2.source, not served
// here): a media file at a Uri, read through a DataSource.Factory with an ExtractorsFactory. The
// stand-in player decodes nothing, so it only holds what it is built from.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

/**
 * Builds a source that keeps the Factory's settings as they stand when createMediaSource is
 * called.
 */
public final class ExtractorMediaSource implements MediaSource {
    public static final int DEFAULT_LOADING_CHECK_INTERVAL_BYTES = 1024 * 1024;

    final Uri uri;
    final DataSource.Factory dataSourceFactory;
    final ExtractorsFactory extractorsFactory;
    final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    final int continueLoadingCheckIntervalBytes;

    private ExtractorMediaSource(Uri uri, Factory factory) {
        this.uri = uri;
        this.dataSourceFactory = factory.dataSourceFactory;
        this.extractorsFactory = factory.extractorsFactory;
        this.loadErrorHandlingPolicy = factory.loadErrorHandlingPolicy;
        this.continueLoadingCheckIntervalBytes = factory.continueLoadingCheckIntervalBytes;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        private LoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
        private int continueLoadingCheckIntervalBytes = DEFAULT_LOADING_CHECK_INTERVAL_BYTES;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * In this stub the setters still work after createMediaSource; ExoPlayer's Factory throws
         * IllegalStateException then.
         */
        public Factory setExtractorsFactory(ExtractorsFactory extractorsFactory) {
            this.extractorsFactory = extractorsFactory;
            return this;
        }

        public Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
            this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
            return this;
        }

        public Factory setContinueLoadingCheckIntervalBytes(int continueLoadingCheckIntervalBytes) {
            this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes;
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, this);
        }
    }
}
