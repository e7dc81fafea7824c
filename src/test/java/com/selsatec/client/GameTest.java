package com.selsatec.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A game's activity, as the engine creates it, and what its player sees of the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    Activity activity;

    @Before
    public void newProcess() {
        // The SDK's process-wide state starts anew with each game process.
        SelsaTec.rl = null;
        // Static fields outlive a test in the same JVM; without these resets, login and query
        // state would pass from one test to the next.
        SelsaTec.queried = false;
        SelsaTec.isLogin = false;
        UnityPlayer.messages.clear();
        ShadowCocos.calls.clear();
        // Each test gets a fresh Activity for the SDK to hold.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The content view of the latest dialog that the SDK made with SdkEnv.showDialog.
     */
    static View dialogView() {
        // The view the SDK passed to setView, not the dialog's frame.
        return shadowOf(dialog()).getView();
    }

    Intent nextStarted() {
        // Consumes the intent, so each call returns the next one started, or null when there is
        // none.
        return shadowOf(activity).getNextStartedActivity();
    }

    View window() {
        return activity.getWindow().getDecorView();
    }

    /**
     * The shown view in the tree whose text is text, or null.
     */
    static TextView find(View root, String text) {
        // Only a shown view counts, so a hidden view with the same text is skipped; the first
        // match in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown())
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
