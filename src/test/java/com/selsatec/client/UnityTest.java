/*
 * Drives the Unity bridge as a Unity game script would and checks the strings it sends, which
 * UnityPlayer.messages records as object.method(argument). Each test starts from GameTest's fresh
 * process state, runs Unity.onCreate and onResume on a new activity, and idles the main looper so
 * that posted startup work is done. The tests cover config values, banner placement, reward, pay
 * and query results, store and app intents, the quit dialog and the user-center calls, through the
 * dialogs, toasts and intents Robolectric records.
 */
package com.selsatec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Locale;

/**
 * The SDK as a Unity game calls it; results arrive at the object "SelsaTecListener".
 */
public class UnityTest extends GameTest {

    @Before
    public void start() {
        Unity.onCreate(activity);
        Unity.onResume();
        idle();
    }

    private static String last() {
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    @Test
    public void startReportsPaymentSystemAndReadsBundledConfig() {
        // Startup leaves exactly one message, the one saying payments are ready.
        assertEquals(Arrays.asList("SelsaTecListener.onPaymentSystemValid()"), UnityPlayer.messages);
        assertEquals("1001", Unity.getConfig(SelsaTec.CONFIG_KEY_APP_ID));
    }

    @Test
    public void configGivesEveryKeyAndEmptyForAnUnknownOne() throws Exception {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        assertEquals("2", Unity.getConfig(SelsaTec.CONFIG_KEY_API_VERSION));
        assertEquals("https://example.com/leaderboard", Unity.getConfig(SelsaTec.CONFIG_KEY_LEADER_BOARD_URL));
        assertEquals(String.valueOf(dm.widthPixels), Unity.getConfig(SelsaTec.CONFIG_KEY_SCREEN_WIDTH));
        assertEquals(String.valueOf(dm.heightPixels), Unity.getConfig(SelsaTec.CONFIG_KEY_SCREEN_HEIGHT));
        assertEquals(Locale.getDefault().getLanguage(), Unity.getConfig(SelsaTec.CONFIG_KEY_LANGUAGE));
        assertEquals(Locale.getDefault().getCountry(), Unity.getConfig(SelsaTec.CONFIG_KEY_COUNTRY));
        assertEquals("1", Unity.getConfig(SelsaTec.CONFIG_KEY_VERSION_CODE));
        assertEquals("1.0", Unity.getConfig(SelsaTec.CONFIG_KEY_VERSION_NAME));
        assertEquals("com.selsatec.client", Unity.getConfig(SelsaTec.CONFIG_KEY_PACKAGE_NAME));
        assertEquals("bundled", new JSONObject(Unity.getExtraData()).getString("channel"));
        // A key that none of the constants name yields an empty string, not null or an exception.
        assertEquals("", Unity.getConfig(0x7f));
    }

    @Test
    public void bannerStandsAtTopOrBottomAndCloses() {
        // Showing is posted work, so idle must run before the view can be found.
        Unity.showBanner(SelsaTec.POS_LEFT_TOP);
        idle();
        TextView banner = find(window(), "Banner AD");
        // getRule gives 0 for a rule never set, so a top banner is not aligned to the bottom.
        assertEquals(0, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        Unity.showBanner(SelsaTec.POS_CENTER_BOTTOM);
        idle();
        banner = find(window(), "Banner AD");
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // The second showBanner replaced the first, leaving one banner in its container.
        assertEquals(1, ((RelativeLayout) banner.getParent()).getChildCount());

        Unity.closeBanner();
        idle();
        assertNull(find(window(), "Banner AD"));

        // The game's activity is recreated; the banner goes to the new one.
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        // onCreate again with a new activity sends later banners there, and the old window shows
        // none.
        Unity.onCreate(recreated);
        Unity.onResume();
        idle();
        Unity.showBanner(SelsaTec.POS_CENTER_TOP);
        idle();
        assertTrue(find(recreated.getWindow().getDecorView(), "Banner AD") != null);
        assertNull(find(window(), "Banner AD"));
    }

    @Test
    public void closingTheRewardAdGrantsTheAskedReward() {
        Unity.showRewardAd(5);
        idle();
        find(dialogView(), "close").performClick();
        idle();
        assertFalse(dialog().isShowing());
        // The reward message carries the asked amount 5 after the bar.
        assertEquals("SelsaTecListener.onReceiveReward(0|5)", last());
    }

    @Test
    public void eachPayButtonReportsItsResultForTheBill() {
        // Positive, neutral and negative map to success, failure and cancel, each for bill 2.
        String[] expected = { "onPaymentSuccess(2)", "onPaymentFail(2)", "onPaymentCanceled(2)" };
        int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE };
        for (int i = 0; i < buttons.length; i++) {
            Unity.pay(2);
            idle();
            dialog().getButton(buttons[i]).performClick();
            idle();
            assertEquals("SelsaTecListener." + expected[i], last());
        }
    }

    @Test
    public void queryAlternatesFailureAndSuccess() {
        // GameTest resets SelsaTec.queried to false, so the first query fails and each later one
        // flips the result.
        Unity.query(4);
        assertEquals("SelsaTecListener.onPaymentFail(4)", last());
        Unity.query(4);
        assertEquals("SelsaTecListener.onPaymentSuccess(4)", last());
        Unity.query(4);
        assertEquals("SelsaTecListener.onPaymentFail(4)", last());
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        Unity.rate();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // rate opens the store page of this app's own package.
        assertEquals("market://details?id=com.selsatec.client", intent.getDataString());
    }

    @Test
    public void quitAsksAndCancelKeepsTheGame() {
        Unity.onQuit();
        idle();
        assertTrue(dialog().isShowing());
        // The quit dialog's positive button reads YES; tapping negative only dismisses the dialog.
        assertEquals("YES", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void userCenterReportsEachResult() throws Exception {
        Unity.login();
        assertEquals("SelsaTecListener.onReceiveLoginResult(0)", last());
        assertTrue(Unity.isLogin());
        Unity.logout();
        assertFalse(Unity.isLogin());
        Unity.invite();
        assertEquals("SelsaTecListener.onReceiveInviteResult(0)", last());
        Unity.challenge("Beat me", "100 points");
        // The number between the parentheses is taken as the challenge count, which must lie from
        // 0 to 9.
        int count = Integer.parseInt(last().replaceAll(".*\\((\\d+)\\)", "$1"));
        assertTrue(last().startsWith("SelsaTecListener.onReceiveChallengeResult(") && count >= 0 && count <= 9);
        Unity.like();
        assertEquals("SelsaTecListener.onReceiveLikeResult(0)", last());
        // me and friends return JSON text; four friends come back, the last named Friend 4.
        assertEquals("0000000000000000", new JSONObject(Unity.me()).getString("id"));
        JSONArray friends = new JSONArray(Unity.friends());
        assertEquals(4, friends.length());
        assertEquals("Friend 4", friends.getJSONObject(3).getString("name"));
    }

    @Test
    public void anInstalledAppIsFoundAndLaunchedAndFetchedFromTheStore() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.other.game";
        shadowOf(activity.getPackageManager()).installPackage(game);
        ComponentName main = new ComponentName("com.other.game", "com.other.game.Main");
        // The package needs an activity with a MAIN/LAUNCHER filter, or getLaunchIntentForPackage
        // gives null and nothing starts.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);

        assertTrue(Unity.hasApp("com.other.game"));
        Unity.launchApp("com.other.game");
        assertEquals(main, nextStarted().getComponent());

        Unity.getApp("com.other.game");
        // The referrer names this bridge, encoded as utm_source%3Dunity.
        assertEquals("market://details?id=com.other.game&referrer=utm_source%3Dunity", nextStarted().getDataString());
    }
}
