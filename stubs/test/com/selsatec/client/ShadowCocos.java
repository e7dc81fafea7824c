package com.selsatec.client;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Cocos engine's native side, which no game runs here: a Robolectric shadow
 * (named in robolectric.properties) that receives the calls of Cocos's native methods, keeps
 * each as "name(arguments)", in order, and prints it.
 */
@Implements(Cocos.class)
public class ShadowCocos {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static void keep(String call) {
        calls.add(call);
        System.out.println("Cocos native " + call);
    }

    @Implementation
    protected static void rr(boolean isSuccess, int type) {
        keep("rr(" + isSuccess + ", " + type + ")");
    }

    @Implementation
    protected static void pr(int bill, boolean type) {
        keep("pr(" + bill + ", " + type + ")");
    }

    @Implementation
    protected static void pv() {
        keep("pv()");
    }

    @Implementation
    protected static void sns(int result, boolean success, int value) {
        keep("sns(" + result + ", " + success + ", " + value + ")");
    }

    @Implementation
    protected static void sr(int type, boolean success, String msg) {
        keep("sr(" + type + ", " + success + ", " + msg + ")");
    }

    @Implementation
    protected static void lb(boolean add, boolean success, String lid, String msg) {
        keep("lb(" + add + ", " + success + ", " + lid + ", " + msg + ")");
    }
}
