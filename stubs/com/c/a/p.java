// Stand-in for an obfuscated crash-reporting SDK's crash callback (com.c.a.p): a(e) is called with
// the crash. The stand-in SDK (b_2) never calls it.
package com.c.a;

public interface p {
    void a(Exception e);
}
