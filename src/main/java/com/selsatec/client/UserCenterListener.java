/*
 * Receives login, invite and like success flags and a challenge count from user-center actions.
 */
package com.selsatec.client;

public interface UserCenterListener {
    void onReceiveLoginResult(boolean result);

    void onReceiveInviteResult(boolean result);

    void onReceiveChallengeResult(int count);

    void onReceiveLikeResult(boolean result);
}
