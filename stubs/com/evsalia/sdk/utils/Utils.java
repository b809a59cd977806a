// Stand-in for the evsalia ad SDK's Utils (com.evsalia.sdk.utils, not in the tree). There is no
// ad server: requests answer null, the settings hold no ad, reports go nowhere and no helper job
// is started. The config counters are kept in the SDK's own SharedPreferences, and the JSON
// helpers work for real.
package com.evsalia.sdk.utils;

import android.content.Context;

import com.evsalia.sdk.bean.AdBean;
import com.evsalia.sdk.callback.RequestCallback;
import com.evsalia.sdk.callback.SettingCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public final class Utils {
    private Utils() {
    }

    public static void initHelperJob(Context context, String className, String methodName) {
    }

    public static void initAdsJson(Context context, RequestCallback callback) {
        callback.getResult(null);
    }

    public static void initSettingsJson(Context context, String json, int adType, SettingCallback callback) {
        callback.getResult(new HashMap<String, AdBean>());
    }

    public static void requestAd(Context context, String url, RequestCallback callback) {
        callback.getResult(null);
    }

    public static void requestReport(Context context, AdBean adBean, int reportType) {
    }

    public static int getConfigInt(Context context, String key) {
        return context.getSharedPreferences("evsalia_sdk", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void setConfigInt(Context context, String key, int value) {
        context.getSharedPreferences("evsalia_sdk", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static boolean isJsonValid(String json) {
        if (json == null) {
            return false;
        }
        try {
            new JSONObject(json);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static Object getObject(String json, Class<?> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
