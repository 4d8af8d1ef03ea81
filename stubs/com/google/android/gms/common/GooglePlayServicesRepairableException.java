// Stand-in for Google Play services' GooglePlayServicesRepairableException: declared by the
// stand-in AdvertisingIdClient, never thrown.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
