// Stand-in for Google Play services' GooglePlayServicesNotAvailableException, thrown by the
// stand-in AdvertisingIdClient since Play services are never there.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services are not available");
        this.errorCode = errorCode;
    }
}
