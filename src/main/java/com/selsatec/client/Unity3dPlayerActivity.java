/*
 * Turns bridge requests into SelsaTec calls, where launch pays a bill and launchUserCenter chooses
 * an action by TYPE_ constant. Neither method uses its context argument.
 */
package com.selsatec.client;

import android.content.Context;

public class Unity3dPlayerActivity {
    public static final int TYPE_LIKE = 1;
    public static final int TYPE_CHALLENGE = 2;
    public static final int TYPE_INVITE = 3;
    public static final int TYPE_LOGIN = 4;

    public static void launch(Context context, int bill_id) {
        SelsaTec.pay(bill_id);
    }

    public static void launchUserCenter(Context context, int type, String... props) {
        switch (type) {
            case TYPE_LIKE:
                SelsaTec.like();
                break;
            case TYPE_CHALLENGE:
                // TYPE_CHALLENGE needs at least two props, title then message, or indexing throws
                // ArrayIndexOutOfBoundsException; unknown types make no call.
                SelsaTec.challenge(props[0], props[1]);
                break;
            case TYPE_INVITE:
                SelsaTec.invite();
                break;
            case TYPE_LOGIN:
                SelsaTec.login();
                break;
        }
    }
}
