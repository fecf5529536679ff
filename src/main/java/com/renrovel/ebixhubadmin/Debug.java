/*
 * Writes the toString form of any object to the Android log at info level under the tag info; a
 * null msg throws NullPointerException.
 */
package com.renrovel.ebixhubadmin;

import android.util.Log;

@SuppressWarnings("unused")
public final class Debug {

    private Debug() {

    }

    public static void out(Object msg) {
        Log.i("info",msg.toString());
    }
}
