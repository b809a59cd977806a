// Stand-in for the evsalia ad SDK's AdBean (com.evsalia.sdk.bean, not in the tree): one ad's
// settings (kind 1501 = HTML fetched from url, 1502 = url shown as is).
package com.evsalia.sdk.bean;

public class AdBean {
    private int child_cat;
    private String url;
    private String html;

    public int getChild_cat() {
        return child_cat;
    }

    public String getUrl() {
        return url;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
