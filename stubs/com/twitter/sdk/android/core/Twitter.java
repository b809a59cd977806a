// Stand-in for Twitter Kit's Twitter (com.twitter.sdk.android:twitter-core): keeps the configuration
// that TwitterCore reads.
package com.twitter.sdk.android.core;

public class Twitter {
    static volatile TwitterConfig config;

    public static void initialize(TwitterConfig config) {
        Twitter.config = config;
    }
}
