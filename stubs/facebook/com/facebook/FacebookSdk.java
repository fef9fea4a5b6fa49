/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here). It holds only the member the
 * app calls: getApplicationContext(), which returns the running application's context.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
