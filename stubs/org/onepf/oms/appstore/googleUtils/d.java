// Stand-in for OpenIAB's OnIabPurchaseFinishedListener (obfuscated): a(result, purchase).
package org.onepf.oms.appstore.googleUtils;

public interface d {
    void a(g result, j purchase);
}
