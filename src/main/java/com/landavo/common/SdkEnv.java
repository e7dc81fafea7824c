/*
 * Keeps the activity the SDK works with and a snapshot of device and app facts, and serves both to
 * the rest of the SDK through static members. onCreate holds the activity only through a weak
 * reference, makes the folder SdkCache reads and writes, and fills a new SdkEnv that it publishes
 * in env last. The other methods read env, as fixDp and rateUs do, or start intents on the kept
 * activity through start, which logs a missing handler instead of throwing.
 */
package com.landavo.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The device and app facts the SDK reads, and the few Android calls it makes on the kept
 * Activity. onCreate must run first; every other method reads the Activity it kept.
 */
public class SdkEnv {

    /**
     * Read once from DisplayMetrics in onCreate and set nowhere else, so they change only when
     * onCreate runs again.
     */
    public int screenWidth;
    public int screenHeight;
    public String language;
    public String country;
    public int versionCode;
    public String versionName;
    public String packageName;
    float density;

    /**
     * Null until the first onCreate ends, so env() and fixDp need onCreate to have run.
     */
    static SdkEnv env;
    /**
     * Weak, so the SDK does not keep a finished activity alive; each method calls get() and uses
     * the result directly.
     */
    static WeakReference<Activity> activityWeakReference;
    // The folder of SdkCache, under the app's own files.
    static File cacheDir;
    static int appId;

    public static void onCreate(Activity activity, String name, String cacheDir) {
        activityWeakReference = new WeakReference<>(activity);
        // For name "sdk" and cacheDir "cache" this is sdk/cache under the app's files folder;
        // mkdirs makes each missing level and its result is not checked.
        SdkEnv.cacheDir = new File(activity.getFilesDir(), name + File.separator + cacheDir);
        SdkEnv.cacheDir.mkdirs();

        SdkEnv e = new SdkEnv();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        e.screenWidth = dm.widthPixels;
        e.screenHeight = dm.heightPixels;
        e.density = dm.density;
        Locale locale = Locale.getDefault();
        e.language = locale.getLanguage();
        e.country = locale.getCountry();
        e.packageName = activity.getPackageName();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(e.packageName, 0);
            e.versionCode = info.versionCode;
            e.versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            SdkLog.log("SdkEnv: no package info for " + e.packageName);
        }
        env = e;
    }

    public static SdkEnv env() {
        return env;
    }

    public static void setAppId(int appId) {
        SdkEnv.appId = appId;
    }

    /**
     * Always queued on the main looper, also when called from it.
     */
    public static void post(Runnable r) {
        // Posting even from the main thread defers r until the current message returns; the tests
        // run such work with the looper's idle.
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static int fixDp(int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * env.density + 0.5f);
    }

    public static AlertDialog showDialog(Activity activity, View view) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        dialog.show();
        return dialog;
    }

    public static void share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        start(Intent.createChooser(send, null));
    }

    public static void rateUs() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + env.packageName)));
    }

    public static boolean hasApp(String packageName) {
        try {
            activityWeakReference.get().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(String packageName) {
        Intent intent = activityWeakReference.get().getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null for a package with no launcher entry; then nothing
        // starts and nothing is logged.
        if (intent != null)
            start(intent);
    }

    /**
     * source names the bridge that asked ("unity" or "cocos") and goes to the store as the
     * referrer.
     */
    public static void openPlayStore(String packageName, String source) {
        // Uri.encode escapes the equals sign, so source "cocos" goes into the referrer as
        // utm_source%3Dcocos.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=" + Uri.encode("utm_source=" + source))));
    }

    private static void start(Intent intent) {
        // Only ActivityNotFoundException is caught and logged; any other failure of startActivity
        // reaches the caller.
        try {
            activityWeakReference.get().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SdkLog.log("SdkEnv: nothing handles " + intent);
        }
    }
}
