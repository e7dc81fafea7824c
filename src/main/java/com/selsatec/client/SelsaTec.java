/*
 * A test double of the partner SDK entry point: it keeps one static session (a weak reference to
 * the current Activity, the listeners copied from a Builder, and a config object) and answers
 * every ad, payment, social and tracking call with toasts, placeholder views, dialogs or canned
 * callbacks. onCreate must run first, because almost every method dereferences
 * activityWeakReference without a null check on the reference itself, and getConfig and
 * getExtraData read config. onResume swaps the stored Activity so later calls target the new
 * foreground Activity. Most UI work is wrapped in a Runnable and handed to SdkEnv.post, while
 * toasts go through the Activity's runOnUiThread. Callbacks reach the game only through the
 * listeners that were set on the Builder before onCreate.
 */
package com.selsatec.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavo.common.SdkCache;
import com.landavo.common.SdkEnv;

import java.lang.ref.WeakReference;

/**
 * 合作商需要使用的类，合作商集成时参考此API进行集成
 * 
 * 请参考例程中的使用代码
 */
public class SelsaTec {

    /**
     * The Builder passed to onCreate. Its three listeners are copied into the static fields below
     * at that moment, so setters called on it afterwards do not change which listeners are
     * notified.
     */
    static Builder builder;
    static PaymentResultListener paymentResultListener;
    static RewardAdListener rewardAdListener;
    static UserCenterListener userCenterListener;
    /**
     * A weak reference, so the SDK never keeps an Activity alive by itself. get() can therefore
     * return null after the Activity is collected, which is why most entry points test get()
     * before doing UI work. The field itself is null until onCreate or onResume assigns it.
     */
    static WeakReference<Activity> activityWeakReference;
    // -----------------------------------Banner-----------------------------------------
    public static final int POS_LEFT_TOP = 1;
    /**
     * Only POS_LEFT_BOTTOM, POS_CENTER_BOTTOM and POS_RIGHT_BOTTOM pin the banner to the bottom in
     * _showBanner. Every other value, including POS_CENTER and unknown ints, puts it at the top,
     * and the horizontal placement is always centred.
     */
    public static final int POS_LEFT_BOTTOM = 2;
    public static final int POS_CENTER_TOP = 3;
    public static final int POS_CENTER_BOTTOM = 4;
    public static final int POS_CENTER = 5;
    public static final int POS_RIGHT_TOP = 6;
    public static final int POS_RIGHT_BOTTOM = 7;
    // -----------------------------------INTERSTITIAL-----------------------------------------
    static RelativeLayout rl = null;
    // 场景值定义：
    // 开始界面：FULL_TAG_START（通常在OnCreate中调用）
    public static final String FULL_TAG_START = "start";
    // 暂停：FULL_TAG_PAUSE
    public static final String FULL_TAG_PAUSE = "pause";
    // 过关：FULL_TAG_PASS_LEVEL
    public static final String FULL_TAG_PASS_LEVEL = "passlevel";
    // 退出游戏弹框：FULL_TAG_EXIT（通常结合onQuit使用）
    public static final String FULL_TAG_EXIT = "exit";
    // 自定义：FULL_TAG_CUSTOM
    public static final String FULL_TAG_CUSTOM = "custom";
    // ------------------------------------NATIVE--------------------------------------------
    // 我方广告
    public static final int NATIVE_AD_TYPE_OUR = 1;
    // 全部广告
    public static final int NATIVE_AD_TYPE_ALL = 2;
    // 第三方广告
    public static final int NATIVE_AD_TYPE_THIRD = 3;
    // 自动隐藏
    public static final int HIDE_BEHAVIOR_AUTO_HIDE = 1;
    // 此广告在其它广告播放的时候隐藏
    public static final int HIDE_BEHAVIOR_HIDDEN = 2;
    // 总是显示
    public static final int HIDE_BEHAVIOR_NO_HIDE = 3;

    static boolean paid = false;
    /**
     * Toggled by every query call, so query alternates its answer: fail, success, fail, and so on.
     */
    static boolean queried = false;
    /**
     * Session flag set by login and cleared by logout. isLogin reports it, and nothing else in
     * this class reads it.
     */
    static boolean isLogin = false;

    /**
     * Collects the optional listeners with chained setters (each returns this). Unset listeners
     * stay null, and every notification site in this class checks for null before calling.
     */
    public static class Builder {
        RewardAdListener rewardAdListener;
        PaymentResultListener paymentResultListener;
        UserCenterListener userCenterListener;

        public Builder setRewardAdListener(RewardAdListener listener) {
            rewardAdListener = listener;
            return this;
        }

        public Builder setPaymentResultListener(PaymentResultListener listener) {
            paymentResultListener = listener;
            return this;
        }

        public Builder setUserCenterListener(UserCenterListener listener) {
            userCenterListener = listener;
            return this;
        }

    }

    /**
     * 应用启动时调用此函数
     * 
     * @param activity
     */
    public static void onCreate(Activity activity, Builder builder) {
        // Stored before anything else so that the toast and post paths below already have an
        // Activity to use.
        activityWeakReference = new WeakReference<>(activity);
        SelsaTec.builder = builder;
        // Copied out of the Builder once. Later Builder changes are not seen.
        paymentResultListener = builder.paymentResultListener;
        rewardAdListener = builder.rewardAdListener;
        userCenterListener = builder.userCenterListener;

        // The payment listener is told the system is valid right away, before the SDK environment
        // is even set up, so the listener must not depend on SdkEnv state.
        if (paymentResultListener != null)
            paymentResultListener.onPaymentSystemValid();

        // Sets up SdkEnv for this Activity with these name and cache-directory arguments;
        // SdkEnv.env(), post, showDialog and fixDp are all used later.
        SdkEnv.onCreate(activity, "selsatec", ".cache");
        config = new DummyConfig();
        // config.appId must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException and onCreate fails after the listeners are already stored.
        SdkEnv.setAppId(Integer.parseInt(config.appId));

    }

    public static void onStart() {
    }

    public static void onStop() {
    }

    public static void onPause() {
    }

    /**
     * 当应用回到前台时，此方法将被调用（导致前台Activity发生变化的应用，例如第三方授权/支付等）
     * 
     * @param activity
     *            应用的前台Activity实例，不能为null
     */
    public static void onResume(Activity activity) {
        // Replacing the reference is what makes later dialogs and banners appear on the new
        // Activity. _showBanner also compares against it to rebuild its container.
        activityWeakReference = new WeakReference<>(activity);
    }

    public static void onDestroy() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    // ------------------------------------BANNER ADS--------------------------------------------

    /**
     * 显示banner广告
     * 
     * @param pos
     */
    public static void showBanner(final int pos) {
        // Only the reference is checked here. If the Activity is collected before the posted
        // Runnable runs, _showBanner's exception handler absorbs the failure.
        if (activityWeakReference.get() != null) {
            SdkEnv.post(new Runnable() {
                @Override
                public void run() {
                    _showBanner(pos);
                }
            });
        }
    }

    /**
     * 关闭banner广告
     */
    public static void closeBanner() {
        // The toast is shown before the removal is posted, so the message can appear before the
        // banner disappears.
        if (activityWeakReference.get() != null) {
            toast("close banner");
            SdkEnv.post(new Runnable() {
                @Override
                public void run() {
                    // rl is only emptied and hidden, never detached, so the next showBanner reuses
                    // the same container if the Activity is unchanged.
                    if (rl != null) {
                        rl.removeAllViews();
                        rl.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Builds or reuses the static container rl, attaches it to the current Activity's window if it
     * has no parent, and replaces its content with a single clickable label. Any exception is
     * printed and swallowed, so a failed show leaves the previous banner state as it was.
     */
    private static void _showBanner(int pos) {
        try {
            // rl is static and tied to the Activity it was created with. When showBanner runs on a
            // different Activity, the old container leaves its window and a new one is made.
            if (rl != null && rl.getContext() != activityWeakReference.get()) {
                // Detach first, so the old Activity's window does not keep a stale banner after
                // the reference is dropped.
                if (rl.getParent() != null)
                    ((ViewGroup) rl.getParent()).removeView(rl);
                rl = null;
            }
            // Reached both on first use and right after the Activity-change branch cleared rl.
            if (rl == null)
                rl = new RelativeLayout(activityWeakReference.get());
            WindowManager.LayoutParams wl = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            rl.setClickable(false);
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // isTop is false only for the three bottom constants. For example, pos 4
            // (POS_CENTER_BOTTOM) gives isTop false and adds ALIGN_PARENT_BOTTOM, while pos 6
            // (POS_RIGHT_TOP) leaves only CENTER_HORIZONTAL.
            boolean isTop = !(pos == POS_CENTER_BOTTOM || pos == POS_LEFT_BOTTOM || pos == POS_RIGHT_BOTTOM);
            // addContentView is called only when rl has no parent, so repeated showBanner calls do
            // not stack containers on the window.
            if (rl.getParent() == null)
                activityWeakReference.get().getWindow().addContentView(rl, wl);
            // Clearing first means a second showBanner replaces the label rather than adding
            // another one.
            rl.removeAllViews();
            rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (!isTop)
                rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            TextView textView = new TextView(activityWeakReference.get());
            textView.setBackgroundColor(Color.GREEN);
            textView.setLayoutParams(rllp);

            textView.setText("Banner AD");
            textView.setTextSize(26);
            textView.setClickable(true);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, SdkEnv.fixDp(8), 0, SdkEnv.fixDp(8));
            rl.addView(textView, rllp);
            // Raising the container and making it visible again undoes the GONE set by
            // closeBanner.
            rl.bringToFront();
            rl.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------MORE GAMES--------------------------------------------

    public static void moreGame() {
        if (activityWeakReference.get() != null) {
            toast("more game");
        }
    }

    // ------------------------------------INTERSTITIAL--------------------------------------------

    /**
     * 插屏广告显示
     * 
     * @param tag
     *            标识位，即可播放的当前场景值 参考插屏广告的场景值
     */
    public static void showFullAd(final String tag) {
        // The tag is passed through unchanged and only appears as text in the dialog, so any
        // string is accepted, including ones outside the FULL_TAG constants.
        if (activityWeakReference.get() != null) {
            SdkEnv.post(new Runnable() {
                @Override
                public void run() {
                    _showInterstitialDlg(tag);
                }
            });
        }
    }

    private static void _showInterstitialDlg(String pos) {
        try {
            // A new full-size layout is built on every call, so each call opens a separate dialog;
            // nothing tracks or closes an earlier one.
            RelativeLayout layout = new RelativeLayout(activityWeakReference.get());
            layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            layout.setBackgroundColor(Color.parseColor("#2E1310"));

            RelativeLayout.LayoutParams layoutParamsButtonOK = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsButtonOK.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParamsButtonOK.rightMargin = SdkEnv.fixDp(20);
            layoutParamsButtonOK.topMargin = SdkEnv.fixDp(20);

            final Button buttonclose = new Button(activityWeakReference.get());
            buttonclose.setLayoutParams(layoutParamsButtonOK);
            buttonclose.setTextSize(18);
            buttonclose.setText("close");
            buttonclose.setTextColor(Color.WHITE);
            layout.addView(buttonclose);

            RelativeLayout.LayoutParams layoutParamsButtontext = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsButtontext.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsButtontext.addRule(RelativeLayout.CENTER_VERTICAL);

            TextView label = new TextView(activityWeakReference.get());
            label.setLayoutParams(layoutParamsButtontext);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(18);
            label.setText("Interstitail AD Test");
            label.setTextColor(Color.WHITE);
            layout.addView(label);
            // This overwrites the text set a few lines above; the scene tag goes on the first
            // line. A null tag prints as "null".
            label.setText(pos + "\nInterstitail AD Test");

            // The close listener is attached after showDialog returns, because it needs the Dialog
            // instance to cancel.
            final Dialog dlg = SdkEnv.showDialog(activityWeakReference.get(), layout);
            buttonclose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dlg.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------REWARD--------------------------------------------

    /**
     * 显示奖励式广告，广告结束后将在OnRewardAdListener中得到相应的回调
     * 
     * @param rewardId
     *            flowId
     */
    public static void showRewardAd(final int rewardId) {
        // The toast is shown even when the posted Runnable later fails to build the dialog.
        toast("show reward ad: " + rewardId);
        if (activityWeakReference.get() != null) {
            SdkEnv.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        RelativeLayout freeLayout = new RelativeLayout(activityWeakReference.get());
                        freeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        freeLayout.setBackgroundColor(Color.parseColor("#2E1310"));

                        RelativeLayout.LayoutParams layoutParamsbuttonclose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParamsbuttonclose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParamsbuttonclose.rightMargin = 20;
                        layoutParamsbuttonclose.topMargin = 20;

                        final Button buttonclose = new Button(activityWeakReference.get());
                        buttonclose.setLayoutParams(layoutParamsbuttonclose);
                        buttonclose.setTextSize(18);
                        buttonclose.setGravity(Gravity.CENTER);
                        buttonclose.setText("close");
                        buttonclose.setTextColor(Color.WHITE);
                        freeLayout.addView(buttonclose);

                        RelativeLayout.LayoutParams layoutParamsButtontext = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParamsButtontext.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParamsButtontext.addRule(RelativeLayout.CENTER_VERTICAL);
                        TextView buttontext = new TextView(activityWeakReference.get());
                        buttontext.setLayoutParams(layoutParamsButtontext);
                        buttontext.setTextSize(18);
                        buttontext.setText("Free Coin AD Test");
                        buttontext.setTextColor(Color.WHITE);
                        freeLayout.addView(buttontext);

                        final AlertDialog dialog = SdkEnv.showDialog(activityWeakReference.get(), freeLayout);
                        buttonclose.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                        // The reward is tied to cancellation, not to a timer. Any cancel of this
                        // dialog, including the close button's dialog.cancel(), reports a granted
                        // reward for the same rewardId.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Always reports success (true) with the rewardId that was passed
                                // to showRewardAd, which the Runnable captured as a final
                                // parameter.
                                if (rewardAdListener != null)
                                    rewardAdListener.onReceiveReward(true, rewardId);
                            }
                        });
                        // Invokes this class's own onPause hook after the dialog is up.
                        onPause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 判断是否有可播放的rewardAd
     * 
     * @return true 如果当前有rewardAd或者不需要是否可播放的，false，如果没有可播放的广告
     */
    public static boolean hasRewardAd() {
        // Math.random() is in [0, 1), so this returns true about half the time, independently on
        // each call.
        return Math.random() < 0.5;// 这里根据实际是否有广告进行返回
    }

    // ------------------------------------NATIVE--------------------------------------------

    /**
     * 判断是否有相应flowId的nativeAd
     * 
     * @param flowId
     *            flowId
     * @param type
     *            native广告的类型，可选NATIVE_AD_TYPE_OUR/NATIVE_AD_TYPE_ALL/NATIVE_AD_TYPE_THIRD
     * @return true 如果当前flowId有nativeAd并且与type相匹配，否则返回false
     */
    public static boolean hasNativeAd(String flowId, int type) {
        // The flowId and type arguments are not read; the result is the same coin flip as
        // hasRewardAd.
        return Math.random() < 0.5;// 这里根据实际是否有广告进行返回
    }

    /**
     * 获得原生广告的View(需要Native广告)
     * 
     * @param pos
     *            场景值，参考原生广告场景值说明
     * @param type
     *            广告ID（可配置两个native广告位，本参数配置需要显示的广告ID，必须为1或2）
     * @param callback
     *            回调函数
     * @return 传入的原生广告View ,如果加载原生广告失败可以给原生广告添加一个背景并消除设置的点击事件
     */
    public static View peekNativeAdView(String pos, int type, ClientNativeAd.NativeAdClickListener callback) {
        // Whatever the arguments, the result is null; a toast is the only other effect, and only
        // when an Activity is held. Callers must handle a null View. The sibling peek methods
        // below behave the same way.
        if (activityWeakReference.get() != null) {
            toast("peek single native " + pos);
        }

        return null;
    }

    /**
     * 获得指定布局的原生广告View (需要Native广告)
     * 
     * @param pos
     *            场景值，参考原生广告场景值说明
     * @param type
     *            广告ID（可配置两个native广告位，本参数配置需要显示的广告ID，必须为1或2）
     * @param layoutId
     *            原生广告的自定义布局
     * @param callback
     *            回调函数
     * @return 传入的原生广告View, 如果加载原生广告失败可以给原生广告添加一个背景并消除设置的点击事件
     */
    public static View peekNativeAdViewWithLayout(String pos, int type, int layoutId, ClientNativeAd.NativeAdClickListener callback) {
        if (activityWeakReference.get() != null) {
            toast("peek single native with layout " + pos);
        }

        return null;
    }

    /**
     * 获得广告条幅的View(需要Native广告)
     * 
     * @param pos
     *            场景值，参考原生广告场景值说明
     * @param type
     *            广告ID（可配置两个native广告位，本参数配置需要显示的广告ID，必须为1或2）
     * @param callback
     *            1 .可设置默认的显示方式 2.当广告加载失败的时候显示隐藏的操作 3.回调函数
     * @return 传入的原生广告View, 如果加载原生广告失败可以给原生广告添加一个背景并消除设置的点击事件
     */
    public static View peekNativeAdScrollView(String pos, int type, int hideBehavior, ClientNativeAd.NativeAdClickListener callback) {
        if (activityWeakReference.get() != null) {
            toast("peek native " + pos);
        }

        return null;
    }

    /**
     * 获得广告条幅的View(需要Native广告)
     * 
     * @param pos
     *            场景值，参考原生广告场景值说明
     * @param type
     *            广告ID（可配置两个native广告位，本参数配置需要显示的广告ID，必须为1或2）
     * @param callback
     *            1 .可设置默认的显示方式 2.当广告加载失败的时候显示隐藏的操作 3.回调函数
     * @param scrollListener
     *            可监听广告的滑动状态与广告的类型
     * @return 传入的原生广告View, 如果加载原生广告失败可以给原生广告添加一个背景并消除设置的点击事件
     */
    public static View peekNativeAdScrollView(String pos, int type, int hideBehavior, ClientNativeAd.NativeAdClickListener callback, ClientNativeAd.NativeAdScrollListener scrollListener) {
        if (activityWeakReference.get() != null) {
            toast("peek native " + pos);
        }

        return null;
    }

    /**
     * 获得指定布局的广告条幅View (需要Native广告)
     * 
     * @param pos
     *            场景值，参考原生广告场景值说明
     * @param type
     *            广告ID（可配置两个native广告位，本参数配置需要显示的广告ID，必须为1或2）
     * @param hideBehavior
     *            可设置默认的显示方式
     * @param pageLayoutId
     *            原生广告的自定义布局
     * @param callback
     *            回调函数
     * @param scrollListener
     *            可监听广告的滑动状态与广告的类型
     * @return 传入的原生广告View, 如果加载原生广告失败可以给原生广告添加一个背景并消除设置的点击事件
     */
    public static View peekNativeAdScrollViewWithLayout(String pos, int type, int hideBehavior, int pageLayoutId, ClientNativeAd.NativeAdClickListener callback, ClientNativeAd.NativeAdScrollListener scrollListener) {
        if (activityWeakReference.get() != null) {
            toast("peek native with layout " + pos);
        }

        return null;
    }

    /**
     * 获得指定布局的广告条幅View (需要Native广告)
     * 
     * @param pos
     *            场景值，参考原生广告场景值说明
     * @param type
     *            广告ID（可配置两个native广告位，本参数配置需要显示的广告ID，必须为1或2）
     * @param hideBehavior
     *            可设置默认的显示方式
     * @param pageLayoutId
     *            原生广告的自定义布局
     * @param scrollLayoutId
     *            广告条幅
     * @param callback
     *            回调函数
     * @param scrollListener
     *            可监听广告的滑动状态与广告的类型
     * @return 传入的原生广告View, 如果加载原生广告失败可以给原生广告添加一个背景并消除设置的点击事件
     */
    public static View peekNativeAdScrollViewWithLayout(String pos, int type, int hideBehavior, int pageLayoutId, int scrollLayoutId, ClientNativeAd.NativeAdClickListener callback, ClientNativeAd.NativeAdScrollListener scrollListener) {
        if (activityWeakReference.get() != null) {
            toast("peek native with layout " + pos);
        }

        return null;
    }

    /**
     * 显示广告条幅，不需要跟随生命周期，默认滑动时是否显示/隐藏
     * 
     * @param pos
     *            场景值，并非原生广告场景值，区别于原生广告场景值，否则会在滑动时被自动隐藏，如果tag为null则表示使用原生广告场景值进行控制。
     * @param y
     *            y轴位置（屏幕高度的百分比）
     */
    public static void showNativeAdScrollView(final String pos, final int hideBehavior, final int y) {
        // Places a view whose tag is "native_scroll_" plus pos directly in the window's decor
        // view. A second call with the same pos replaces the first, while different pos values can
        // coexist.
        if (activityWeakReference.get() != null) {
            SdkEnv.post(new Runnable() {
                @Override
                public void run() {
                    if (activityWeakReference.get() != null) {
                        // ----------------------以下代码为展示自定义布局的方式--------------------------//
                        Button v = new Button(activityWeakReference.get());
                        v.setText("native ad");
                        // ----------------------以上代码为展示自定义布局的方式--------------------------//
                        if (v != null) {
                            // The cast assumes the window's decor view is a FrameLayout; otherwise
                            // the ClassCastException escapes the Runnable.
                            FrameLayout decorView = (FrameLayout) activityWeakReference.get().getWindow().getDecorView();
                            // 从view容器中拿到tag为当前场景值的tag值，不直接从Activity中添加避免gone和visibility导致重复被添加到view中
                            View native_scroll = decorView.findViewWithTag("native_scroll_" + pos);
                            // Removing the existing tagged view before adding keeps at most one
                            // view per pos in the decor view. Without this, views that are only
                            // hidden or GONE would pile up.
                            if (native_scroll != null) {
                                decorView.removeView(native_scroll);
                            }
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, SdkEnv.fixDp(170));
                            // y is a percentage of SdkEnv.env().screenHeight. For a height of 1920
                            // and y = 25: 1920 / 100 = 19.2, then 25 × 19.2 = 480 px of top
                            // margin. y = 0 places the view at the top, and values above 100 push
                            // it below the screen.
                            lp.topMargin = (int) (y * ((float) SdkEnv.env().screenHeight / 100));
                            // 设置tag以便开发者自行调试UI位置
                            v.setTag("native_scroll_" + pos);
                            // The view's height is SdkEnv.fixDp(170) and the hideBehavior argument
                            // is not read. The view is a plain Button, so it receives touches over
                            // its area.
                            decorView.addView(v, lp);
                        }
                    }
                }
            });
        }

    }

    /**
     * 隐藏指定标识位的广告条幅
     * 
     * @param pos
     *            场景值，与调用show方法的tag一致
     */
    public static void hideNativeAdScrollView(final String pos) {
        // Uses the same "native_scroll_" + pos tag as showNativeAdScrollView, so the pos must
        // match exactly. An unknown pos does nothing.
        if (activityWeakReference.get() != null) {
            SdkEnv.post(new Runnable() {
                @Override
                public void run() {

                    if (activityWeakReference.get() != null) {
                        FrameLayout decorView = (FrameLayout) activityWeakReference.get().getWindow().getDecorView();
                        View native_scroll = decorView.findViewWithTag("native_scroll_" + pos);
                        if (native_scroll != null) {
                            decorView.removeView(native_scroll);
                        }
                    }
                }
            });
        }
    }

    /**
     * 销毁Native广告
     * 
     * @param tag
     *            Native广告的场景值
     * @param view
     *            由广告返回的view
     */
    public static void destroyNativeAdView(String tag, View view) {
        // Neither the tag nor the view is used; the only effect is a toast.
        if (activityWeakReference.get() != null) {
            toast("destroy native view ");
        }

    }

    public static void showNativeBanner(String tag, int xPercent, int yPercent) {
    }

    public static void hideNativeBanner(String tag) {
    }

    // ------------------------------------TRACKE--------------------------------------------

    /**
     * 
     * 上传数据
     * 
     * @param category
     *            点击位置（第一层级）
     * @param action
     *            点击位置（第二层）
     * @param label
     *            操作
     * @param value
     *            做什么的time
     */
    public static void track(String category, String action, String label, int value) {
        // The four values are only shown in a toast, and only while an Activity is held. Nothing
        // is stored or sent.
        if (activityWeakReference.get() != null) {
            toast("track: " + category + " action: " + action + " label " + label + " value " + value);
        }

    }

    /**
     * 
     * 上传数据
     * 
     * @param category
     * @param action
     */
    public static void track(String category, String action) {
        if (activityWeakReference.get() != null) {
            toast("track: " + category + " action: " + action);
        }
    }

    // ------------------------------------PAYMENT--------------------------------------------

    /**
     * 调用支付接口
     *
     * @param bill
     *            传入bill的itemBill
     */
    public static void pay(final int bill) {

        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                // Each button reports the same bill to the listener: Yes calls onPaymentSuccess,
                // Try Failure calls onPaymentFail, and No calls onPaymentCanceled.
                // setCancelable(false) blocks dismissing the dialog any other way, so exactly one
                // of the three callbacks fires per dialog.
                new AlertDialog.Builder(activityWeakReference.get()).setTitle("Pay").setMessage("Pay : " + bill).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        if (paymentResultListener != null) {
                            paymentResultListener.onPaymentSuccess(bill);
                        }
                    }
                }).setNeutralButton("Try Failure", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (paymentResultListener != null) {
                            paymentResultListener.onPaymentFail(bill);
                        }
                    }
                }).setCancelable(false).setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (paymentResultListener != null) {
                            paymentResultListener.onPaymentCanceled(bill);
                        }
                    }
                }).show();

            }
        });
    }

    /**
     * 查询当前item的支付状态<br>
     * 如果已支付，合作商游戏可以设置相应的flag信息，便于下次再查询到此状态
     * 
     * @param bill
     *            指定查询payItem，参看{@link PaymentItem#itemBill}
     */
    public static void query(final int bill) {
        // Runs synchronously on the caller's thread, so the listener is called before query
        // returns. The bill value is echoed back without being checked.
        toast("query....");
        if (queried) {
            if (paymentResultListener != null) {
                paymentResultListener.onPaymentSuccess(bill);
            }
        } else {
            if (paymentResultListener != null) {
                paymentResultListener.onPaymentFail(bill);
            }
        }
        // Flipping after the callback produces the alternating answers: first call fail, second
        // success, third fail.
        queried = !queried;
    }

    // ------------------------------------SOCIAL--------------------------------------------

    public static void share() {
        // Shares a fixed URL string through SdkEnv.share. No game data is included.
        if (activityWeakReference.get() != null) {
            SdkEnv.share("http://www.baidu.com");
        }
    }

    // ------------------------------------MISC--------------------------------------------

    public static void rateUs() {
        if (activityWeakReference.get() != null) {
            SdkEnv.rateUs();
        }
    }

    /**
     * Safe to call from any thread, because the Toast is created inside runOnUiThread. The
     * reference is read again inside run(), and makeText receives null if the Activity was
     * collected in between.
     */
    static void toast(final String msg) {

        if (activityWeakReference.get() != null) {
            // The Runnable runs on this specific Activity's UI thread even if onResume later swaps
            // the reference.
            activityWeakReference.get().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(activityWeakReference.get(), msg, Toast.LENGTH_SHORT).show();
                }

            });
        }

    }

    /**
     * 显示退出确认对话框，“YES” => 退出进程，“CANCEL” => 关闭对话框继续游戏
     */
    public static void onQuit() {
        // The quit dialog is shown whether or not an Activity is held. Creation errors are printed
        // and swallowed, so no dialog appears and the game keeps running.
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder quitDlg = new AlertDialog.Builder(activityWeakReference.get());
                    quitDlg.setTitle("EXIT").setMessage("Are you sure to exit?").setPositiveButton("YES", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // System.exit(0) ends the whole process at once. No Activity lifecycle
                            // callbacks or onDestroy are driven by this path.
                            System.exit(0);
                        }
                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    quitDlg.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 用户通过渠道账号登录，结果通过UserCenterListener回调
     */
    public static void login() {
        // 调用回调函数，返回登录结果
        isLogin = true;
        // The flag is set before the toast and the callback, so isLogin() already returns true
        // inside onReceiveLoginResult. The reported result is always true.
        toast("login");
        if (userCenterListener != null)
            userCenterListener.onReceiveLoginResult(true);

    };

    /**
     * 用户登出，清理登录信息
     */
    public static void logout() {
        toast("logout");
        isLogin = false;
    }

    /**
     * 判断用户是否已登录
     * 
     * @return true 已登录 , false 未登录
     */
    public static boolean isLogin() {
        // The toast is a side effect of every check, so polling this method shows repeated toasts.
        toast("islogin " + isLogin);
        return isLogin;
    }

    /**
     * 邀请好友，结果通过UserCenterListener回调
     */
    public static void invite() {
        toast("invite");
        if (userCenterListener != null)
            userCenterListener.onReceiveInviteResult(true);
    }

    /**
     * 调用接口挑战好友，结果通过UserCenterListener回调
     * 
     * @param title
     *            挑战标题
     * @param desc
     *            挑战描述
     */
    public static void challenge(final String title, final String desc) {

        if (activityWeakReference.get() != null) {
            toast("challenge: " + title + "\n" + desc);
        }

        // The result is (int)(Math.random() × 10); since random is below 1, it ranges from 0 to 9.
        // The callback fires even when no Activity is held.
        if (userCenterListener != null)
            userCenterListener.onReceiveChallengeResult((int) (Math.random() * 10));

    }

    /**
     * 获得自己的信息，以JSON格式封装返回
     * <p>
     * 返回数据解析为自定义的用户类，参考实现如下：
     * 
     * <pre class="codeJava">
     * 		// pseudo code:
     *        String result = SelsaTec.me();//原始的JSON结果集
     * 		final com.game.GameData.UserInfo data = JSON.parseObject(result,
     * 				com.game.GameData.UserInfo.class);
     * </pre>
     * 
     * 
     * 
     * @return {"id":"...","name":"...","picture":"..."} <br>
     *         id --- Please not to be null <br>
     *         name --- Small than 30 chars
     * 
     */
    public static String me() {
        // user 数据为JSON的格式
        String me = "{\"id\":\"%s\", \"name\":\"%s\", \"picture\":\"%s\"}";

        // The three %s slots are filled in order: id, name and picture path. The picture path is
        // built from Environment.getDataDirectory(), giving a JSON object that matches the
        // documented keys.
        me = String.format(me, "0000000000000000", "Me is me", Environment.getDataDirectory() + "/empty_not_exists");
        toast(me);
        return me;
    };

    /**
     * 获取自己的好友列表<br>
     * <br>
     * 返回数据可映射到自定义的User数据，参考实现如下：
     * 
     * <pre class="codeJava">
     * 		// pseudo code:
     *        String result = SelsaTec.friends();//原始的JSON结果集
     * 		List<com.game.GameData.UserInfo> data = JSON.parseObject(result,
     * 				new TypeReference<List<com.game.GameData.UserInfo>>() {
     * 				});
     * </pre>
     * 
     * 
     * @return [{User},{User},{User},{User}]<br>
     *         数据为json的数组<br>
     *         存放好友列表。
     * 
     */
    public static String friends() {
        String friends = "[%s, %s, %s, %s]";

        String me = "{\"id\":\"%s\", \"name\":\"%s\", \"picture\":\"%s\"}";
        // Each entry uses the same single-user template as me() with its own id, name and path, so
        // every element has the same three keys.
        Object[] mes = new Object[] { String.format(me, "0000000000000001", "Friend 1", Environment.getDataDirectory() + "/empty_not_exists_1"), String.format(me, "0000000000000002", "Friend 2", Environment.getDataDirectory() + "/empty_not_exists_2"),
                String.format(me, "0000000000000003", "Friend 3", Environment.getDataDirectory() + "/empty_not_exists_3"), String.format(me, "0000000000000004", "Friend 4", Environment.getDataDirectory() + "/empty_not_exists_4") };

        // mes is an Object[], so String.format takes it as the varargs array itself, and its four
        // strings fill the four %s slots of the array template in order.
        me = String.format(friends, mes);
        toast(me);
        return me;
    };

    public static void like() {
        // 用户点击like
        // 根据渠道的接口实现进行实现
        // 如果渠道like 与错误提示接口有绑定，可在该接口like成功后回调success，否则失败

        toast("like");
        if (userCenterListener != null)
            userCenterListener.onReceiveLikeResult(true);
    };

    // ------------------------------------PRIVATE FUNCTIONS--------------------------------------------

    public static String getExtraData() {
        // Reads config, so calling this before onCreate throws NullPointerException.
        return config.data;
    }

    /**
     * Keys accepted by getConfig. The first three read the config object and the rest read
     * SdkEnv.env(), so the latter need SdkEnv to be initialised by onCreate.
     */
    public static final int CONFIG_KEY_APP_ID = 0x01;
    public static final int CONFIG_KEY_LEADER_BOARD_URL = 0x02;
    public static final int CONFIG_KEY_API_VERSION = 0x03;
    public static final int CONFIG_KEY_SCREEN_WIDTH = 0x04;
    public static final int CONFIG_KEY_SCREEN_HEIGHT = 0x05;
    public static final int CONFIG_KEY_LANGUAGE = 0x06;
    public static final int CONFIG_KEY_COUNTRY = 0x07;
    public static final int CONFIG_KEY_VERSION_CODE = 0x08;
    public static final int CONFIG_KEY_VERSION_NAME = 0x09;
    public static final int CONFIG_KEY_PACKAGE_NAME = 0x0a;

    /**
     * Assigned once in onCreate, and a second onCreate replaces it. getExtraData and the first
     * three getConfig keys read it.
     */
    static DummyConfig config;

    public static String cacheUrl(String url) {
        // Delegates directly to SdkCache's shared cache with the flag set to true and returns its
        // string result unchanged.
        return SdkCache.cache().cacheUrl(url, true);
    }

    /**
     * Maps a CONFIG_KEY_* constant to a string. Unknown keys return the empty string set on the
     * next line.
     */
    public static String getConfig(int key) {
        String value = "";
        switch (key) {
        case CONFIG_KEY_APP_ID:
            value = config.appId;
            break;
        case CONFIG_KEY_LEADER_BOARD_URL:
            value = config.leaderBoardUrl;
            break;
        case CONFIG_KEY_API_VERSION:
            value = config.v_api;
            break;
        case CONFIG_KEY_SCREEN_WIDTH:
            // Numbers become strings by concatenation with the empty string. For example, a width
            // of 1080 returns "1080".
            value = SdkEnv.env().screenWidth + "";
            break;
        case CONFIG_KEY_SCREEN_HEIGHT:
            value = SdkEnv.env().screenHeight + "";
            break;

        case CONFIG_KEY_LANGUAGE:
            value = SdkEnv.env().language;
            break;
        case CONFIG_KEY_COUNTRY:
            value = SdkEnv.env().country;
            break;
        case CONFIG_KEY_VERSION_CODE:
            value = SdkEnv.env().versionCode + "";
            break;
        case CONFIG_KEY_VERSION_NAME:
            value = SdkEnv.env().versionName;
            break;
        case CONFIG_KEY_PACKAGE_NAME:
            // This case falls through into default, which only breaks, so the package name
            // assigned here is what is returned.
            value = SdkEnv.env().packageName;
        default:
            break;
        }
        return value;
    }
}
