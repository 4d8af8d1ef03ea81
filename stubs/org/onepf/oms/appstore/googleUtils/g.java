// Stand-in for OpenIAB's IabResult (obfuscated): a() response code, b() message, c() success
// (response 0).
package org.onepf.oms.appstore.googleUtils;

public class g {
    private final int response;
    private final String message;

    public g(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int a() {
        return response;
    }

    public String b() {
        return message;
    }

    public boolean c() {
        return response == 0;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
