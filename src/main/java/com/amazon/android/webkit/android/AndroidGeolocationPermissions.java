/*
 * Implements geolocation permission operations by passing each call to the shared platform
 * GeolocationPermissions instance, so the stored permission state is that instance's state. The
 * two query methods wrap the caller's callback in a platform ValueCallback that passes the result
 * through unchanged.
 */
package com.amazon.android.webkit.android;

import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import com.amazon.android.webkit.AmazonGeolocationPermissions;
import com.amazon.android.webkit.AmazonValueCallback;

import java.util.Set;

public class AndroidGeolocationPermissions extends AmazonGeolocationPermissions {

    @Override
    public void getOrigins(final AmazonValueCallback<Set<String>> callback) {
        // The platform method accepts only its own callback type, so this adapter relays the set
        // of origins to the caller's callback as received.
        ValueCallback<Set<String>> valueCallback = new ValueCallback<Set<String>>() {
            @Override
            public void onReceiveValue(final Set<String> value) {
                callback.onReceiveValue(value);
            }
        };
        GeolocationPermissions.getInstance().getOrigins(valueCallback);
    }

    @Override
    public void allow(final String origin) {
        GeolocationPermissions.getInstance().allow(origin);
    }

    @Override
    public void clear(final String origin) {
        GeolocationPermissions.getInstance().clear(origin);
    }

    @Override
    public void getAllowed(final String org, final AmazonValueCallback<Boolean> callback) {
        // A new adapter is made for each query, and the Boolean result is relayed to the caller's
        // callback as received.
        ValueCallback<Boolean> valueCallback = new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(final Boolean value) {
                callback.onReceiveValue(value);
            }
        };
        GeolocationPermissions.getInstance().getAllowed(org, valueCallback);
    }

    @Override
    public void clearAll() {
        GeolocationPermissions.getInstance().clearAll();
    }
}
