// Stand-in for Twitter Kit (twitter-core), which no registry serves: only the members this app calls.
package com.twitter.sdk.android.core;

public class Twitter {
    static volatile TwitterConfig config;

    /** Keeps the first configuration; later calls change nothing. */
    public static synchronized void initialize(TwitterConfig twitterConfig) {
        if (config == null) {
            config = twitterConfig;
        }
    }
}
