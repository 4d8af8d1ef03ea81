// Stand-in for OpenIAB's SkuDetails (obfuscated): a() sku, b() price. The stand-in lists none.
package org.onepf.oms.appstore.googleUtils;

public class l {
    private final String sku;
    private final String price;

    public l(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String a() {
        return sku;
    }

    public String b() {
        return price;
    }
}
