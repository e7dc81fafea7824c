/*
 * Static bridge for the native engine. onCreate wires each SelsaTec listener to one of the native
 * static methods. The other methods forward lifecycle events, ads, payments, sharing, social
 * actions and config lookups to SelsaTec, and installed-app handling to SdkEnv.
 */
package com.selsatec.client;

import android.app.Activity;
import android.content.Intent;

import com.landavo.common.SdkEnv;

/**
 * Bridge between the native engine layer and SelsaTec, forwarding SDK callbacks to the native
 * methods below.
 */
public class Cocos {

	public native static void rr(boolean isSuccess, int type);
	public native static void pr(int bill, boolean success);
	public native static void pv();
	public native static void sns(int result, boolean success, int value);
	public native static void sr(int type, boolean success, String msg);
	public native static void lb(boolean add, boolean success, String lid, String msg);

	/**
	 * Tags sent as the first argument of sns, so that each user-center callback in onCreate can be
	 * told apart, with one value from one to four per callback.
	 */
	public static final int SNS_RESULT_LOGIN = 1;
	public static final int SNS_RESULT_INVITE = 2;
	public static final int SNS_RESULT_CHALLENGE = 3;
	public static final int SNS_RESULT_LIKE = 4;


	/**
	 * Builds the SelsaTec configuration with payment, reward and user-center listeners, then
	 * passes it to SelsaTec.onCreate; the listeners are attached before that call so they are in
	 * place when it runs.
	 */
	public static void onCreate(Activity activity){
		SelsaTec.Builder builder = new SelsaTec.Builder();
		builder.setPaymentResultListener(new PaymentResultListener() {
					@Override
					public void onPaymentSuccess(int type) {
						Cocos.pr(type, true);
					}

					@Override
					public void onPaymentFail(int type) {
						Cocos.pr(type, false);
					}

					@Override
					public void onPaymentSystemValid() {
						Cocos.pv();
					}

					// A cancel is sent the same way as a failure, as pr(type, false), so the
					// native side cannot tell the two apart.
					@Override
					public void onPaymentCanceled(int type) {
						Cocos.pr(type, false);
					}
				})
				.setRewardAdListener(new RewardAdListener() {
					@Override
					public void onReceiveReward(boolean result, int type) {
						Cocos.rr(result, type);
					}
				})
				.setUserCenterListener(new UserCenterListener() {
					@Override
					public void onReceiveLoginResult(boolean success) {
						// Boolean results carry 0 as the value argument.
						Cocos.sns(SNS_RESULT_LOGIN, success, 0);
					}

					@Override
					public void onReceiveInviteResult(boolean success) {
						Cocos.sns(SNS_RESULT_INVITE, success, 0);
					}

					// Any nonzero code counts as success and is passed on as the value, so code 5
					// gives sns(3, true, 5) and code 0 gives sns(3, false, 0).
					@Override
					public void onReceiveChallengeResult(int code) {
						Cocos.sns(SNS_RESULT_CHALLENGE, code != 0, code);
					}

					@Override
					public void onReceiveLikeResult(boolean success) {
						Cocos.sns(SNS_RESULT_LIKE, success, 0);
					}
				});
		SelsaTec.onCreate(activity, builder);
	}

	public static void onStart(){
		SelsaTec.onStart();
	}

	public static void onStop(){
		SelsaTec.onStop();
	}

	public static void onPause(){
		SelsaTec.onPause();
	}

	public static void onResume(Activity activity){
		SelsaTec.onResume(activity);
	}

	public static void onDestroy(){
		SelsaTec.onDestroy();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		SelsaTec.onActivityResult(requestCode, resultCode, data);
	}

	public static void showBanner(int align) {
		SelsaTec.showBanner(align);
	}

	public static void closeBanner() {
		SelsaTec.closeBanner();
	}
	
	public static void showFullAd(String tag) {
		SelsaTec.showFullAd(tag);
	}

	public static void showRewardAd(int type) {
		SelsaTec.showRewardAd(type);
	}

	public static boolean hasRewardAd(){
		return SelsaTec.hasRewardAd();
	}

	public static void pay(int type) {
		SelsaTec.pay(type);
	}

	public static void query(int type){
		SelsaTec.query(type);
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

	/**
	 * Always uses the no-hide behavior; pct is passed through unchanged.
	 */
	public static void showNative(String tag, int pct) {
		SelsaTec.showNativeAdScrollView(tag, SelsaTec.HIDE_BEHAVIOR_NO_HIDE, pct);
	}

	public static void hideNative(String tag){
		SelsaTec.hideNativeAdScrollView(tag);
	}

	/**
	 * Checks for a native ad of any type under the tag.
	 */
	public static boolean hasNative(String tag){
		return SelsaTec.hasNativeAd(tag, SelsaTec.NATIVE_AD_TYPE_ALL);
	}

	public static String getExtraData(){
		return SelsaTec.getExtraData();
	}

	public static void onQuit(){
		SelsaTec.onQuit();
	}

	public static void login(){
		SelsaTec.login();
	}

	public static void logout(){
		SelsaTec.logout();
	}

	public static boolean isLogin(){
		return SelsaTec.isLogin();
	}

	public static void invite(){
		SelsaTec.invite();
	}

	public static void challenge(String title, String message){
		SelsaTec.challenge(title, message);
	}

	public static String me(){
		return SelsaTec.me();
	}

	public static String friends(){
		return SelsaTec.friends();
	}

	public static void like(){
		SelsaTec.like();
	}

	public static String cacheUrl(String url){
		return SelsaTec.cacheUrl(url);
	}

    public static String getConfig(int key){
        return SelsaTec.getConfig(key);
    }

	/**
	 * The app helpers go to SdkEnv instead of SelsaTec.
	 */
	public static boolean hasApp(String packageName){
		return SdkEnv.hasApp(packageName);
	}

	public static void launchApp(String packageName){
		SdkEnv.launchApp(packageName);
	}

	/**
	 * Opens the store page for the package, tagged with the source string cocos.
	 */
	public static void getApp(String packageName){
		SdkEnv.openPlayStore(packageName, "cocos");
	}
}
