/*
 * Stand-in for LitePal's LitePalApplication (no registry serves LitePal): the application class that the
 * app's own Application extends; it hands the database its context.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
