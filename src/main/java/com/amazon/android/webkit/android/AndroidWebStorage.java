/*
 * Adapts the platform's singleton WebStorage to the AmazonWebStorage API. Each query method wraps
 * the caller's AmazonValueCallback in a platform ValueCallback that forwards the result unchanged,
 * while delete and quota-setting calls pass straight through. No state is kept here, and every
 * call goes to WebStorage.getInstance().
 */
package com.amazon.android.webkit.android;

import android.webkit.ValueCallback;
import android.webkit.WebStorage;

import com.amazon.android.webkit.AmazonValueCallback;
import com.amazon.android.webkit.AmazonWebStorage;

import java.util.Map;

public class AndroidWebStorage extends AmazonWebStorage {

    public void getOrigins(final AmazonValueCallback<Map> amazonValueCallback) {
        // The platform method only accepts a ValueCallback, so this adapter relays the origins map
        // to the Amazon callback as received, with no conversion here.
        ValueCallback<Map> valueCallback = new ValueCallback<Map>() {
            public void onReceiveValue(Map map) {
                amazonValueCallback.onReceiveValue(map);
            }
        };
        // The result arrives later through the callback, not as a return value.
        WebStorage.getInstance().getOrigins(valueCallback);
    }

    public void getUsageForOrigin(String origin, final AmazonValueCallback<Long> amazonValueCallback) {
        ValueCallback<Long> valueCallback = new ValueCallback<Long>() {
            public void onReceiveValue(Long usage) {
                amazonValueCallback.onReceiveValue(usage);
            }
        };
        WebStorage.getInstance().getUsageForOrigin(origin, valueCallback);
    }

    public void deleteOrigin(String origin) {
        WebStorage.getInstance().deleteOrigin(origin);
    }

    public void deleteAllData() {
        WebStorage.getInstance().deleteAllData();
    }

    public void getQuotaForOrigin(String origin, final AmazonValueCallback<Long> amazonValueCallback) {
        ValueCallback<Long> valueCallback = new ValueCallback<Long>() {
            public void onReceiveValue(Long quota) {
                amazonValueCallback.onReceiveValue(quota);
            }
        };
        WebStorage.getInstance().getQuotaForOrigin(origin, valueCallback);
    }

    public void setQuotaForOrigin(String origin, long quota) {
        // The quota value is passed on as given, with no range check in this class.
        WebStorage.getInstance().setQuotaForOrigin(origin, quota);
    }
}
