// Stand-in for Twitter Kit (twitter-core), which no registry serves: only the members this app calls.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig();
        }
    }
}
