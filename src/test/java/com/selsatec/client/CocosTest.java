/*
 * Drives the Cocos bridge the way a Cocos game would and checks what reaches the engine's native
 * side, which ShadowCocos records as strings like pr(3, true). Each test starts from GameTest's
 * reset state with Cocos.onCreate on a fresh activity, and work the SDK posts to the main looper
 * happens only after idle. Besides ads, pay and user center, it checks share, store and app
 * launching through the intents Robolectric records, and the url cache against a local server.
 */
package com.selsatec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK as a Cocos game calls it; results arrive at Cocos's native methods.
 */
public class CocosTest extends GameTest {

    @Before
    public void start() {
        Cocos.onCreate(activity);
    }

    private static String last() {
        return ShadowCocos.calls.get(ShadowCocos.calls.size() - 1);
    }

    @Test
    public void startReportsPaymentSystemAndResumeMovesToTheNewActivity() {
        // onCreate alone produces just the payment-system call, once.
        assertEquals(Arrays.asList("pv()"), ShadowCocos.calls);
        assertEquals("1001", Cocos.getConfig(SelsaTec.CONFIG_KEY_APP_ID));

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // After onResume with another activity, later views go to that activity's window and none
        // to the first one.
        Cocos.onResume(next);
        Cocos.showNative("menu", 10);
        idle();
        assertNotNull(next.getWindow().getDecorView().findViewWithTag("native_scroll_menu"));
        assertNull(window().findViewWithTag("native_scroll_menu"));
    }

    @Test
    public void interstitialShowsTheTagAndCloses() {
        Cocos.showFullAd(SelsaTec.FULL_TAG_PAUSE);
        idle();
        assertTrue(dialog().isShowing());
        assertNotNull(find(dialogView(), "pause\nInterstitail AD Test"));
        find(dialogView(), "close").performClick();
        idle();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void cancellingTheRewardAdGrantsTheAskedReward() {
        Cocos.showRewardAd(7);
        idle();
        // Cancelling the dialog, as the back key does, counts as closing the ad and still grants
        // the asked reward of 7.
        dialog().cancel();
        idle();
        assertEquals("rr(true, 7)", last());
    }

    @Test
    public void nativeStripStandsAtThePercentIsReplacedAndHidden() {
        FrameLayout decor = (FrameLayout) window();
        Cocos.showNative("level", 30);
        idle();
        View first = decor.findViewWithTag("native_scroll_level");
        assertEquals("native ad", ((Button) first).getText().toString());
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The strip stands at the given percent of the screen height: with 800 pixels, 30 gives a
        // top margin of 240.
        assertEquals((int) (30 * (height / 100f)), ((FrameLayout.LayoutParams) first.getLayoutParams()).topMargin);

        Cocos.showNative("level", 60);
        idle();
        View second = decor.findViewWithTag("native_scroll_level");
        // Showing the same name again puts in a new view and detaches the old one rather than
        // moving it.
        assertNotEquals(first, second);
        assertNull(first.getParent());

        Cocos.hideNative("level");
        idle();
        assertNull(decor.findViewWithTag("native_scroll_level"));
    }

    @Test
    public void eachPayButtonReportsItsResultForTheBill() {
        int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE };
        for (int button : buttons) {
            Cocos.pay(3);
            idle();
            dialog().getButton(button).performClick();
            idle();
        }
        // Positive reports true; neutral and negative both report false, each for bill 3.
        assertEquals(Arrays.asList("pv()", "pr(3, true)", "pr(3, false)", "pr(3, false)"), ShadowCocos.calls);
    }

    @Test
    public void userCenterReportsThroughSns() {
        Cocos.login();
        // The first argument tells which call reported: 1 login, 2 invite, 3 challenge, 4 like.
        assertEquals("sns(1, true, 0)", last());
        Cocos.invite();
        assertEquals("sns(2, true, 0)", last());
        Cocos.challenge("Beat me", "100 points");
        // Either outcome is accepted: a failure with count 0, or a success with a count from 1 to
        // 9.
        assertTrue(last().matches("sns\\(3, (false, 0|true, [1-9])\\)"));
        Cocos.like();
        assertEquals("sns(4, true, 0)", last());
    }

    @Test
    public void shareStartsAShareOfTheLink() {
        Cocos.share();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://www.baidu.com", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreGameAndTrackEventToast() {
        Cocos.moreGame();
        assertEquals("more game", ShadowToast.getTextOfLatestToast());
        Cocos.trackEvent("level", "start", "easy", 3);
        assertEquals("track: level action: start label easy value 3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAbsentAppIsNotFoundNorLaunchedButFetchedFromTheStore() {
        assertFalse(Cocos.hasApp("com.absent.game"));
        Cocos.launchApp("com.absent.game");
        assertNull(nextStarted());
        Cocos.getApp("com.absent.game");
        // The bridge names itself as the store referrer, encoded as utm_source%3Dcocos.
        assertEquals("market://details?id=com.absent.game&referrer=utm_source%3Dcocos", nextStarted().getDataString());
    }

    @Test
    public void cacheUrlKeepsOneCopyAndNoneOfAFailure() throws Exception {
        // Atomic because the server counts on its own thread while the test thread reads.
        final AtomicInteger fetches = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            fetches.incrementAndGet();
            byte[] body = "served".getBytes("UTF-8");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            String path = Cocos.cacheUrl(base + "/ok");
            assertEquals("served", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
            // A second call finds the existing copy and returns the same path without fetching
            // again.
            assertEquals(path, Cocos.cacheUrl(base + "/ok"));
            assertEquals(1, fetches.get());

            File dir = new File(path).getParentFile();
            // A 404 gives an empty path, and the folder still holds only the first copy, so no
            // partial file was left behind.
            assertEquals("", Cocos.cacheUrl(base + "/missing"));
            assertEquals(1, dir.list().length);
        } finally {
            server.stop(0);
        }
    }
}
