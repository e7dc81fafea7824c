/*
 * Loads default settings from raw/default.json through SdkCache, and keeps the field defaults when
 * the text cannot be parsed.
 */
package com.selsatec.client;

import com.landavo.common.SdkCache;

import org.json.JSONObject;

public class DummyConfig {
    String v_api = "0";
    String appId = "0";
    String leaderBoardUrl = "http://www.baidu.com";
    String data = "{}";

    public DummyConfig() {
        String text = SdkCache.cache().readText("raw/default.json", true, false);
        try {
            JSONObject obj = new JSONObject(text);
            v_api = String.valueOf(obj.optInt("v_api"));
            appId = String.valueOf(obj.optInt("appid"));
            leaderBoardUrl = obj.optString("leader_board_url");
            // If the data object is missing, the resulting exception is caught, so data stays "{}"
            // while the fields set above keep their parsed values.
            this.data = obj.optJSONObject("data").toString();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
