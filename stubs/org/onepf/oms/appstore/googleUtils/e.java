// Stand-in for OpenIAB's OnIabSetupFinishedListener (obfuscated): a(result).
package org.onepf.oms.appstore.googleUtils;

public interface e {
    void a(g result);
}
