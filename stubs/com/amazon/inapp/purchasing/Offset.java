// Stand-in for Amazon In-App Purchasing v1 Offset (where purchase updates start).
package com.amazon.inapp.purchasing;

public final class Offset {
    public static final Offset BEGINNING = new Offset();

    private Offset() {
    }
}
