// Stand-in for the SponsorPay SDK's SponsorPayLogger: the stand-in SDK logs nothing.
package com.sponsorpay.utils;

public final class SponsorPayLogger {
    private SponsorPayLogger() {
    }

    public static void enableLogging(boolean enabled) {
    }
}
