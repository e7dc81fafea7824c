/*
 * Native ad holder whose track tag and id both return the fixed text "test native", plus scroll
 * and click listener interfaces.
 */
package com.selsatec.client;

public class ClientNativeAd {

    public interface NativeAdScrollListener {
        void onNativeAdScrolled(float percentY);
    }

    public interface NativeAdClickListener {
        void onNativeAdClicked(ClientNativeAd content);
    }

    public String getTrackTag() {
        return "test native";
    }

    public String getId() {
        return "test native";
    }
}
