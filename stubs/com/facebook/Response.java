// Stand-in for the Facebook SDK 3.x Response: callers only pass it on, so it carries nothing.
package com.facebook;

public class Response {
}
