// Stand-in for Twitter Kit (twitter-core), which no registry serves: only the members this app calls.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    /** Throws IllegalStateException until Twitter.initialize has run. */
    public static TwitterCore getInstance() {
        if (Twitter.config == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return INSTANCE;
    }
}
