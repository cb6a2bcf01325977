/*
 * Stand-in for the logger of the IR library the app calls (package com.e.a), written from the
 * app's calls: the app subclasses it with an empty body and only names its tag.
 */
package com.e.a.b;

import android.util.Log;

public abstract class a {

    private final String tag;

    public a(String tag) {
        this.tag = tag;
    }

    /** Logs a message under the tag. */
    public void a(String message) {
        Log.i(tag, message);
    }
}
