/*
 * Startup hook: hands SharedPreferenceUtil its context before any screen runs, as every stored
 * read or write needs.
 */
package app;

import android.app.Application;

import storage.SharedPreferenceUtil;

public class ShayriApp extends Application {

    public static String RewardVideoAdID = "ca-app-pub-0000000000000000/0000000000";

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferenceUtil.init(this);
    }
}
