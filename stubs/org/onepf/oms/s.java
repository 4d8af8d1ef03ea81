// Stand-in for OpenIAB's OpenIabHelper.Options, obfuscated as callers use it (e = verify mode).
// The stand-in helper (j) reads nothing from it.
package org.onepf.oms;

public class s {
    public int e;
}
