// Stand-in for the web-view SDK's AmazonWebStorage (the SDK that loads this library supplies the real one).
package com.amazon.android.webkit;

import java.util.Map;

public abstract class AmazonWebStorage {
    public abstract void getOrigins(AmazonValueCallback<Map> callback);

    public abstract void getUsageForOrigin(String origin, AmazonValueCallback<Long> callback);

    public abstract void getQuotaForOrigin(String origin, AmazonValueCallback<Long> callback);

    public abstract void setQuotaForOrigin(String origin, long quota);

    public abstract void deleteOrigin(String origin);

    public abstract void deleteAllData();
}
