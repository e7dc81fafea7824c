package com.landavo.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * The files of the SDK: texts bundled in the assets, and local copies of urls in the folder that
 * SdkEnv.onCreate set up.
 */
public class SdkCache {

    /**
     * One instance for the whole process; every caller shares the folder set in SdkEnv.
     */
    private static final SdkCache cache = new SdkCache();

    public static SdkCache cache() {
        return cache;
    }

    /**
     * @param fromAssets true reads path from the app's assets, false from the cache folder
     * @param silent     true leaves a failed read out of the log
     * @return the text, or null when it can't be read
     */
    public String readText(String path, boolean fromAssets, boolean silent) {
        try {
            // Any failure, including an Activity no longer held by the weak reference, lands in
            // the catch and returns null.
            InputStream in = fromAssets ? SdkEnv.activityWeakReference.get().getAssets().open(path) : new FileInputStream(new File(SdkEnv.cacheDir, path));
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out);
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            if (!silent)
                SdkLog.log("SdkCache: can't read " + path + ": " + e);
            return null;
        }
    }

    /**
     * @param download true fetches the url when no copy is there yet
     * @return the absolute path of the local copy, or "" when there is none
     */
    public String cacheUrl(String url, boolean download) {
        File file;
        try {
            StringBuilder name = new StringBuilder();
            // The file name is the MD5 of the url as 32 lower-case hex characters, so the same url
            // always maps to the same copy.
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8")))
                name.append(String.format("%02x", b));
            file = new File(SdkEnv.cacheDir, name.toString());
        } catch (Exception e) {
            return "";
        }
        // An existing copy is returned as it is and is never fetched again.
        if (file.exists())
            return file.getAbsolutePath();
        if (!download)
            return "";
        // Written beside the copy first, so a failed fetch never leaves a partial copy behind.
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                int code = conn.getResponseCode();
                // Only 2xx counts: 204 / 100 is 2, while 404 / 100 is 4 and fails.
                if (code / 100 != 2)
                    throw new Exception("HTTP " + code);
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            // If the rename fails, the code falls through to deleting the .part file and returns
            // "".
            if (part.renameTo(file))
                return file.getAbsolutePath();
        } catch (Exception e) {
            SdkLog.log("SdkCache: can't fetch " + url + ": " + e);
        }
        part.delete();
        return "";
    }

    /**
     * Closes neither stream; the callers do.
     */
    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
    }
}
