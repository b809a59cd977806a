/*
 * Points the login WebView at a local address through a system property, sets cookies in
 * CookieManager, and fires the client's page-finished callback. The activity must stay open while
 * only a csrftoken cookie exists. Once a sessionid cookie appears it must finish with RESULT_OK,
 * the ds_user_id value as user_id, and a cookie string holding both cookies.
 */
package com.dalmetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.dalmetec.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @After
    public void clearBase() {
        // The property is global to the JVM, so clearing it after each test keeps it out of later
        // tests.
        System.clearProperty("dalmetec.instagram.base");
    }

    @Test
    public void sessionCookieFinishesWithCookieAndUserId() {
        // Localhost port 9 only has to match the loaded URL, since the Robolectric WebView does
        // not fetch it.
        System.setProperty("dalmetec.instagram.base", "http://127.0.0.1:9");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        String loginUrl = "http://127.0.0.1:9/accounts/login/";
        assertEquals(loginUrl, shadowOf(webView).getLastLoadedUrl());

        // A page without the session cookie keeps the login page open.
        CookieManager.getInstance().setCookie(loginUrl, "csrftoken=t1");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loginUrl);
        assertFalse(activity.isFinishing());

        CookieManager.getInstance().setCookie(loginUrl, "ds_user_id=4242");
        CookieManager.getInstance().setCookie(loginUrl, "sessionid=s3ss");
        // The cookies were set on the login URL but the finished page is the site root. Both share
        // the host, so the cookies are still found.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1:9/");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("4242", result.getStringExtra("user_id"));
        String cookie = result.getStringExtra("cookie");
        // The message argument prints the actual cookie when either part is missing.
        assertTrue(cookie, cookie.contains("sessionid=s3ss") && cookie.contains("csrftoken=t1"));
    }
}
