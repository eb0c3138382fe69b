// Stand-in for Twitter Kit (twitter-core), which no registry serves: only the members this app calls.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
