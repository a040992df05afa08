/*
 * Fetches ad data from the SDK server on a background thread, writes the raw answer to the cache
 * file named by CacheConfig, then stores the status, mode and code fields in AdPreferences. init
 * starts the thread, and sync posts the package name with group 1 to SdkConfig's server URL. When
 * the answer is null or not JSON, or the file write fails, sync returns early and leaves the cache
 * and preferences as they were.
 */
package app.launcher.core.init;

import android.content.Context;

import com.pritenix.pluginSdk.fullAd_core.cofig.AdPreferences;
import com.pritenix.pluginSdk.utils.CommonUtils;
import com.pritenix.pluginSdk.utils.HttpUtils;
import com.pritenix.pluginSdk.utils.IoUtils;
import com.pritenix.pluginSdk.utils.Logger;
import com.pritenix.pluginSdk.utils.config.CacheConfig;
import com.pritenix.pluginSdk.utils.config.SdkConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 启动时在后台向SDK服务器请求广告数据：缓存到 CacheConfig 的文件，并保存其中的 status、mode、code.
 */
public final class SdkInitializer {

    public static void init(final Context context) {
        // The network call runs on its own thread rather than the caller's. The thread is not
        // kept, so it cannot be joined or cancelled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sync(context);
            }
        }).start();
    }

    private static void sync(Context context) {
        HashMap params = new HashMap();
        params.put("group", "1");
        params.put("package", context.getPackageName());
        String answer = HttpUtils.post(params, "UTF-8", SdkConfig.getInstance(context).getServerUrl());
        // HttpUtils.post returns null on any failure or non-200 status, so a null answer skips
        // parsing and takes the same early return as unparsable text.
        JSONObject json = answer == null ? null : CommonUtils.parseJson(answer);
        if (json == null) {
            Logger.warn("no ad data from the server: " + answer);
            return;
        }
        try {
            File file = new File(CacheConfig.getInstance(context).getAdDataPath());
            // Creates the Cache directory on first run; if it still cannot be made, the
            // FileOutputStream throws and the catch below handles it.
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                IoUtils.copy(new ByteArrayInputStream(answer.getBytes("UTF-8")), fos);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            if (Logger.debug) {
                e.printStackTrace();
            }
            // A failed write also skips the preference update, so status, mode and code keep their
            // previous values.
            return;
        }
        // Missing fields fall back to status "-1", mode 0 and an empty code; mode arrives as a
        // string and goes through parseIntSafe.
        AdPreferences.getInstance(context).getPrefs().edit()
                .putString("status", CommonUtils.optString(json, "status", "-1"))
                .putInt("mode", CommonUtils.parseIntSafe(CommonUtils.optString(json, "mode", "0")))
                .putString("code", CommonUtils.optString(json, "code", ""))
                .commit();
        Logger.debug("ad data cached, status " + AdPreferences.getInstance(context).getStatus());
    }
}
