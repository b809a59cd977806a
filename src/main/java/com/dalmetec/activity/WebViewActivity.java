package com.dalmetec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dalmetec.R;

/**
 * Instagram sign-in on the web login page. When a page has finished loading and the login page's
 * host holds the session cookie (sessionid), the screen ends with RESULT_OK and the extras
 * "cookie" (the host's whole cookie string, sent later as the Cookie header) and "user_id" (the
 * ds_user_id cookie). The system property dalmetec.instagram.base replaces the Instagram host, as
 * in app.core.HttpClient.
 */
public final class WebViewActivity extends AppCompatActivity {
    public static final String INSTAGRAM = "https://www.instagram.com";
    public String loginUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String base = System.getProperty("dalmetec.instagram.base");
        loginUrl = (base != null ? base : INSTAGRAM) + "/accounts/login/";
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                checkSession();
            }
        });
        webView.loadUrl(loginUrl);
    }

    /** Finishes with the session once the host's cookies hold sessionid; else waits for the next page. */
    private void checkSession() {
        String cookie = CookieManager.getInstance().getCookie(loginUrl);
        if (cookie == null) {
            return;
        }
        String sessionId = null;
        String userId = null;
        for (String part : cookie.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("sessionid")) {
                sessionId = pair[1];
            } else if (pair.length == 2 && pair[0].equals("ds_user_id")) {
                userId = pair[1];
            }
        }
        if (sessionId == null || sessionId.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("cookie", cookie);
        data.putExtra("user_id", userId);
        setResult(RESULT_OK, data);
        finish();
    }
}
