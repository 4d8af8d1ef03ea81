// Stand-in for OpenIAB's Inventory (obfuscated): a = sku details by sku, empty from the stand-in.
package org.onepf.oms.appstore.googleUtils;

import java.util.HashMap;
import java.util.Map;

public class h {
    public final Map<String, l> a = new HashMap<String, l>();
}
