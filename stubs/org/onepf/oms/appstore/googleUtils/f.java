// Stand-in for OpenIAB's QueryInventoryFinishedListener (obfuscated): a(result, inventory).
package org.onepf.oms.appstore.googleUtils;

public interface f {
    void a(g result, h inventory);
}
