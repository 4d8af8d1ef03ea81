// Stand-in for OpenIAB's Purchase (obfuscated): b() is the purchase token. Only made for a test's
// purchase (org.onepf.oms.j.setTestPurchaseToken).
package org.onepf.oms.appstore.googleUtils;

public class j {
    private final String sku;
    private final String token;

    public j(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String b() {
        return token;
    }
}
