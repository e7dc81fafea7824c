/*
 * Exposes static entry points that Unity scripts call to drive SelsaTec ads, payments, user-center
 * actions and app helpers, and forwards SelsaTec callbacks back to Unity as string messages.
 * onCreate stores the activity weakly, then on the UI thread creates a main-looper handler and
 * registers payment, reward-ad and user-center listeners, each of which calls sendMessage.
 * Lifecycle methods post their SelsaTec call through that handler and do nothing until it exists.
 * pay and the user-center actions go through Unity3dPlayerActivity with the stored activity, while
 * the remaining methods call SelsaTec or SdkEnv directly on the caller's thread.
 */
package com.selsatec.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.landavo.common.SdkEnv;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;

/**
 * Static bridge between Unity script calls and SelsaTec. onCreate must run first; most other
 * methods read activityWeakReference without a null check and throw before it is set.
 */
public class Unity {
    /**
     * Booleans sent to Unity are encoded as these strings, with true becoming "0" and false
     * becoming "1", so the script side must decode with the same mapping.
     */
    public static final String TRUE = "0";
    public static final String FALSE = "1";
    /**
     * Weak, so this static field does not keep the activity alive; every reader must allow get()
     * to return null once the activity is collected.
     */
    static WeakReference<Activity> activityWeakReference;
    /**
     * Assigned only inside the UI-thread runnable in onCreate, so it stays null until that
     * runnable runs, and lifecycle calls made before then are dropped rather than queued.
     */
    static Handler handler;

    public static void onCreate(final Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        // All SDK setup, including SelsaTec.onCreate, runs on the UI thread, even when Unity calls
        // onCreate from another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler = new Handler(Looper.getMainLooper());
                // The activity can be collected between storing the reference and this runnable
                // running; in that case no listeners are registered and SelsaTec.onCreate is
                // skipped, but handler has already been set.
                if (activityWeakReference.get() != null) {
                    SelsaTec.Builder builder = new SelsaTec.Builder();
                    builder.setPaymentResultListener(new PaymentResultListener() {
                                @Override
                                public void onPaymentSuccess(int bill) {
                                    sendMessage("onPaymentSuccess", String.valueOf(bill));
                                }

                                @Override
                                public void onPaymentFail(int bill) {
                                    sendMessage("onPaymentFail", String.valueOf(bill));
                                }

                                @Override
                                public void onPaymentSystemValid() {
                                    // This callback carries no data, so an empty string is sent as
                                    // the message.
                                    sendMessage("onPaymentSystemValid", "");
                                }

                                @Override
                                public void onPaymentCanceled(int bill) {
                                    sendMessage("onPaymentCanceled", String.valueOf(bill));
                                }
                            })
                            .setRewardAdListener(new RewardAdListener() {
                                        @Override
                                        public void onReceiveReward(boolean valid, int adType) {
                                            // The payload is "validity|adType", so a valid reward
                                            // for adType 2 is sent as "0|2", and an invalid one as
                                            // "1|2".
                                            sendMessage("onReceiveReward", (valid ? TRUE : FALSE) + "|" + String.valueOf(adType));

                                        }
                                    }
                            ).setUserCenterListener(new UserCenterListener() {
                                @Override
                                public void onReceiveLoginResult(boolean success) {
                                    sendMessage("onReceiveLoginResult", success ? TRUE : FALSE);
                                }

                                @Override
                                public void onReceiveInviteResult(boolean success) {
                                    sendMessage("onReceiveInviteResult", success ? TRUE : FALSE);
                                }

                                @Override
                                public void onReceiveChallengeResult(int count) {
                                    // The count is sent as a decimal string, not encoded with TRUE
                                    // or FALSE.
                                    sendMessage("onReceiveChallengeResult", String.valueOf(count));
                                }

                                @Override
                                public void onReceiveLikeResult(boolean success) {
                                    sendMessage("onReceiveLikeResult", success ? TRUE : FALSE);
                                }
                            });
                    // The reference is read again here rather than using the captured parameter,
                    // so the weak reference is the only link SelsaTec receives from this bridge.
                    SelsaTec.onCreate(activityWeakReference.get(), builder);
                }
            }
        });
    }

    /**
     * Every callback goes to the Unity object named "SelsaTecListener"; the method name must match
     * a script method on that object exactly.
     */
    public static void sendMessage(String method, String message) {
        UnityPlayer.UnitySendMessage("SelsaTecListener", method, message);
    }

    public static void onStart() {
        // Without this check a lifecycle call arriving before onCreate's runnable would throw;
        // here it is silently ignored instead.
        if (handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SelsaTec.onStart();
                }
            });
    }

    public static void onStop() {
        if (handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SelsaTec.onStop();
                }
            });
    }

    public static void onPause() {
        if (handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SelsaTec.onPause();
                }
            });
    }

    /**
     * The activity is checked here and read again when the post runs, so SelsaTec.onResume may
     * still receive null if it is collected in between.
     */
    public static void onResume() {
        // Unlike the other lifecycle methods, this also skips the post when the activity is
        // already gone.
        if (activityWeakReference.get() != null && handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SelsaTec.onResume(activityWeakReference.get());
                }
            });
    }

    public static void onDestroy() {
        if (handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SelsaTec.onDestroy();
                }
            });
    }

    /**
     * The parameters are final so the posted runnable can capture them; SelsaTec.onActivityResult
     * runs later on the main looper, after this method has returned.
     */
    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SelsaTec.onActivityResult(requestCode, resultCode, data);
                }
            });
    }

    /**
     * This and the following ad and utility calls run on whichever thread Unity calls from, with
     * no handler post and no activity check.
     */
    public static void showBanner(int pos) {
        SelsaTec.showBanner(pos);
    }

    public static void closeBanner() {
        SelsaTec.closeBanner();
    }

    public static void showFullAd(String from) {
        SelsaTec.showFullAd(from);
    }

    public static void showRewardAd(int adType) {
        SelsaTec.showRewardAd(adType);
    }

    public static boolean hasRewardAd() {
        return SelsaTec.hasRewardAd();
    }

    public static void pay(int bill) {
        // If the activity has been collected the payment request is dropped and no payment
        // callback is sent to Unity.
        if (activityWeakReference.get() != null)
            Unity3dPlayerActivity.launch(activityWeakReference.get(), bill);
    }

    public static void query(int bill) {
        SelsaTec.query(bill);
    }

    public static void share() {
        SelsaTec.share();
    }

    public static void rate() {
        SelsaTec.rateUs();
    }

    public static void moreGame() {
        SelsaTec.moreGame();
    }

    public static void trackEvent(String category, String action, String label, int value) {
        SelsaTec.track(category, action, label, value);
    }

    public static void showNative(String from, int y) {
        // Always passes HIDE_BEHAVIOR_NO_HIDE, so the native ad view is shown with the no-hide
        // behaviour, positioned using the y value from the script.
        SelsaTec.showNativeAdScrollView(from, SelsaTec.HIDE_BEHAVIOR_NO_HIDE, y);
    }

    public static void hideNative(String from) {
        SelsaTec.hideNativeAdScrollView(from);
    }

    public static boolean hasNative(String from) {
        // NATIVE_AD_TYPE_ALL makes this check cover every native ad type for the given placement.
        return SelsaTec.hasNativeAd(from, SelsaTec.NATIVE_AD_TYPE_ALL);
    }

    public static String getExtraData() {
        return SelsaTec.getExtraData();
    }

    public static void onQuit() {
        SelsaTec.onQuit();
    }

    public static void login() {
        // Like the other user-center actions, nothing happens and no result callback is sent if
        // the activity has been collected.
        if (activityWeakReference.get() != null)
            Unity3dPlayerActivity.launchUserCenter(activityWeakReference.get(), Unity3dPlayerActivity.TYPE_LOGIN);
    }

    public static void logout() {
        SelsaTec.logout();
    }

    public static boolean isLogin() {
        return SelsaTec.isLogin();
    }

    public static void invite() {
        if (activityWeakReference.get() != null)
            Unity3dPlayerActivity.launchUserCenter(activityWeakReference.get(), Unity3dPlayerActivity.TYPE_INVITE);
    }

    public static void challenge(String title, String message) {
        if (activityWeakReference.get() != null)
            Unity3dPlayerActivity.launchUserCenter(activityWeakReference.get(), Unity3dPlayerActivity.TYPE_CHALLENGE, title, message);
    }

    public static String me() {
        return SelsaTec.me();
    }

    public static String friends() {
        return SelsaTec.friends();
    }

    public static void like() {
        if (activityWeakReference.get() != null)
            Unity3dPlayerActivity.launchUserCenter(activityWeakReference.get(), Unity3dPlayerActivity.TYPE_LIKE);
    }

    public static String cacheUrl(String url) {
        return SelsaTec.cacheUrl(url);
    }

    public static String getConfig(int key) {
        return SelsaTec.getConfig(key);
    }

    public static boolean hasApp(String packageName) {
        return SdkEnv.hasApp(packageName);
    }

    public static void launchApp(String packageName) {
        SdkEnv.launchApp(packageName);
    }

    public static void getApp(String packageName) {
        // The fixed second argument "unity" is passed with every Play Store request from this
        // bridge.
        SdkEnv.openPlayStore(packageName, "unity");
    }
}
