// Stand-in for Google Mobile Ads' MediationAdRequest (the ads SDK is not rebuilt here).
package com.google.android.gms.ads.mediation;

/**
 * Declares no methods, unlike the real interface, which exposes request targeting data.
 */
public interface MediationAdRequest {
}
