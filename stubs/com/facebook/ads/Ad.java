// Stand-in for the Facebook Audience Network Ad type: callers only receive it in listener calls.
package com.facebook.ads;

public interface Ad {
}
