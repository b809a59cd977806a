// Stand-in for Twitter Kit's DefaultLogger: only holds the log level it is given.
package com.twitter.sdk.android.core;

public class DefaultLogger {
    final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
