/*
 * Checks the SelsaTec native-ad and user-center calls. The peek calls return no view, each call's
 * effect shows as a toast, and the user-center calls work with a default Builder that sets no
 * listener.
 */
package com.selsatec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The native ad views that only the SelsaTec API offers.
 */
public class SelsaTecTest extends GameTest {

    @Test
    public void nativeAdViewsAndTrackToastAsWritten() {
        SelsaTec.onCreate(activity, new SelsaTec.Builder());
        assertNull(SelsaTec.peekNativeAdView("menu", 1, null));
        assertEquals("peek single native menu", ShadowToast.getTextOfLatestToast());
        assertNull(SelsaTec.peekNativeAdScrollViewWithLayout("menu", 1, SelsaTec.HIDE_BEHAVIOR_NO_HIDE, 0, null, null));
        assertEquals("peek native with layout menu", ShadowToast.getTextOfLatestToast());
        SelsaTec.destroyNativeAdView("menu", new View(activity));
        assertEquals("destroy native view ", ShadowToast.getTextOfLatestToast());
        // These two have no assertion; they only have to return without throwing.
        SelsaTec.showNativeBanner("menu", 0, 50);
        SelsaTec.hideNativeBanner("menu");
        SelsaTec.track("level", "start");
        assertEquals("track: level action: start", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userCenterCallsNeedNoListener() {
        SelsaTec.onCreate(activity, new SelsaTec.Builder());
        SelsaTec.login();
        SelsaTec.invite();
        SelsaTec.challenge("title", "desc");
        SelsaTec.like();
        // login marks the session as logged in even when no listener is there to be told.
        assertTrue(SelsaTec.isLogin);
        assertEquals("like", ShadowToast.getTextOfLatestToast());
    }
}
