/*
 * Stand-in for LitePal's LitePalApplication (no registry serves LitePal): the application class that the
 * app's own Application extends.
 */
package org.litepal;

import android.app.Application;

public class LitePalApplication extends Application {
}
