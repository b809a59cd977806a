// Stand-in for the evsalia ad SDK's WebAdsBean (com.evsalia.sdk.bean, not in the tree): an ad
// server answer whose adm is the ad's HTML.
package com.evsalia.sdk.bean;

public class WebAdsBean {
    private String adm;

    public String getAdm() {
        return adm;
    }
}
