package com.selsatec.client.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.selsatec.client.Cocos;
import com.selsatec.client.SelsaTec;
import com.selsatec.client.ShadowCocos;
import com.selsatec.client.Unity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: plays the engine's part (its activity, a game script's calls, the player's taps)
 * under Robolectric, first as a Unity game, then as a Cocos game, and prints what the SDK sent
 * back. Run with: mvn -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void unityGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Unity.onCreate(activity);
        Unity.onResume();
        // Robolectric runs nothing posted to the main looper until it is idled, so every SDK call
        // that answers through SdkEnv.post needs an idle before its result is looked at.
        idle();
        System.out.println("Unity getConfig(APP_ID) = " + Unity.getConfig(SelsaTec.CONFIG_KEY_APP_ID));
        Unity.showRewardAd(1);
        idle();
        // Cancelling the dialog stands for the back key.
        ShadowAlertDialog.getLatestAlertDialog().cancel(); // the player closes the ad (back)
        idle();
        Unity.pay(2);
        idle();
        tap(DialogInterface.BUTTON_POSITIVE); // the player taps Yes
        System.out.println("Reached SelsaTecListener: " + UnityPlayer.messages);
    }

    @Test
    public void cocosGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Cocos.onCreate(activity);
        idle();
        System.out.println("Cocos getConfig(APP_ID) = " + Cocos.getConfig(SelsaTec.CONFIG_KEY_APP_ID));
        Cocos.showRewardAd(1);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        Cocos.pay(2);
        idle();
        tap(DialogInterface.BUTTON_POSITIVE);
        System.out.println("Cocos native side received: " + ShadowCocos.calls);
    }

    /**
     * Runs every task queued on the main looper, including the SDK's posted answers.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a button of the newest dialog, then idles so the answer it posts has arrived before
     * anything is printed.
     */
    private static void tap(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        idle();
    }
}
