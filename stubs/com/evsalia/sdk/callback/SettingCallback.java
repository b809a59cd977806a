// Stand-in for the evsalia ad SDK's SettingCallback (com.evsalia.sdk.callback, not in the tree):
// the ad settings by source name ("s2s", "cimm").
package com.evsalia.sdk.callback;

import com.evsalia.sdk.bean.AdBean;

import java.util.HashMap;

public interface SettingCallback {
    void getResult(HashMap<String, AdBean> result);
}
