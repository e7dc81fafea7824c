/*
 * Wraps one HTTP call as a Runnable that is also its own result callback. run picks the method
 * from whichever constructor filled the fields: a params array means GET with those values, a map
 * means POST, and neither means a plain GET. Failures are only logged with the url and code.
 */
package com.landavo.network;

import com.landavo.common.SdkLog;

import java.util.HashMap;

public abstract class Request implements Runnable, HttpClient.OnHttpResult {

    protected String url;
    protected HashMap<String, String> paramsMap;
    protected String[] params;

    public Request(String url) {
        this.url = url;
    }

    public Request(String url, HashMap<String, String> paramsMap) {
        this.url = url;
        this.paramsMap = paramsMap;
    }

    public Request(String url, String... params) {
        this.url = url;
        this.params = params;
    }

    @Override
    public void run() {
        if (params != null)
            HttpClient.get(url, this, params);
        else if (paramsMap != null)
            HttpClient.post(url, this, paramsMap);
        else
            HttpClient.get(url, this);
    }

    @Override
    public void onFailure(int code, String exception) {
        SdkLog.log("Server#Url"+url+" \n Error: " + code + "\n Exception: " + exception);
    }

}
