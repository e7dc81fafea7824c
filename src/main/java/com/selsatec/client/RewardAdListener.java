/*
 * Single callback that gives a reward result together with its int type.
 */
package com.selsatec.client;

public interface RewardAdListener {
	/**
	 * 激励视频的回调
	 */
	void onReceiveReward(boolean success, int type);
}
