// Stand-in for the web-view SDK's AmazonGeolocationPermissions (the SDK that loads this library supplies the real one).
package com.amazon.android.webkit;

import java.util.Set;

public abstract class AmazonGeolocationPermissions {
    public abstract void getOrigins(AmazonValueCallback<Set<String>> callback);

    public abstract void getAllowed(String origin, AmazonValueCallback<Boolean> callback);

    public abstract void allow(String origin);

    public abstract void clear(String origin);

    public abstract void clearAll();
}
