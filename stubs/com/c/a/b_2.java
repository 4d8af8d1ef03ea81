// Stand-in for an obfuscated crash-reporting SDK's entry class (com.c.a.b_2): a() is the number of
// crashes reported so far, always 0; a(Throwable), reporting a caught exception, sends nothing.
package com.c.a;

public final class b_2 {
    private b_2() {
    }

    public static int a() {
        return 0;
    }

    public static void a(Throwable t) {
    }
}
