// Stand-in for Twitter Kit (twitter-core), which no registry serves: only the members this app calls.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
