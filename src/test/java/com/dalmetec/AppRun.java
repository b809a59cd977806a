/*
 * Drives the whole app inside Robolectric against a local StubServer. run points the Instagram and
 * Twitter settings at the server, builds MainActivity, then alternates act and settle for up to
 * six rounds before print. act answers what MainActivity asks for next, in a fixed priority: a
 * started guide or web-login activity, then an ungranted permission, then the sign-in sheet.
 * settle advances the main looper and any DownloadService until the app goes quiet. print renders
 * the screen, with the latest dialog over it, to a PNG and writes the visible text to standard
 * output.
 */
package com.dalmetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalmetec.activity.GuideActivity;
import com.dalmetec.activity.MainActivity;
import com.dalmetec.activity.WebViewActivity;
import com.dalmetec.service.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * README's start command (not part of the test run): starts the stand-in server with its sample
 * data, launches MainActivity as the launcher does, or with -Dlink=... as a shared text/plain link,
 * acts as the user would (goes through the first-run guide, grants storage, signs in to the sample
 * Instagram account when the sign-in sheet asks), lets the work settle, then prints the visible text
 * of the screen and writes target/app-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    private MainActivity activity;

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(new File("stubs/server/data/sample.json"));
        // These are set before MainActivity is built, because WebViewActivity reads
        // dalmetec.instagram.base when it is created to form its login URL.
        System.setProperty("dalmetec.instagram.base", server.baseUrl());
        System.setProperty("dalmetec.twitter.api.base", server.baseUrl());
        System.setProperty("dalmetec.twitter.account", "sample_viewer");
        try {
            String link = System.getProperty("link", "");
            // An empty link property, the default, starts the app as the launcher does. Any other
            // value is sent as shared text.
            Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    : new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
            intent.setClass(App.getContext(), MainActivity.class);
            // visible() attaches and lays out the window, which print needs for a non-zero decor
            // size.
            activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
            settle();
            // Each round performs one user step and settles its effects. The loop ends once act
            // finds nothing to do, or after six steps.
            for (int round = 0; round < 6 && act(); round++) {
                settle();
            }
            print();
        } finally {
            // Stops the server even when a step throws.
            server.stop();
        }
    }

    /** Does what a user would do next on the screen; false when there is nothing to do. */
    private boolean act() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Taking the next started activity consumes it, so a request already answered is not
        // handled again.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        if (started != null && started.intent.getComponent() != null) {
            String name = started.intent.getComponent().getClassName();
            if (name.equals(GuideActivity.class.getName())) {
                // Pages through the guide and taps its start button.
                GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, started.intent).setup().get();
                ((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(2);
                guide.findViewById(R.id.start_button).performClick();
                // Feeds the guide's result code and intent back to MainActivity as its activity
                // result.
                shadow.receiveResult(started.intent, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());
                return true;
            }
            if (name.equals(WebViewActivity.class.getName())) {
                // Signs in on the login page: the page leaves the sample account's session cookie.
                WebViewActivity login = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
                // Each call sets one cookie. getCookie then returns both joined by semicolons,
                // which checkSession splits to find sessionid and a user_id of 1001.
                CookieManager.getInstance().setCookie(login.loginUrl, "ds_user_id=1001");
                CookieManager.getInstance().setCookie(login.loginUrl, "sessionid=sess-viewer-1001");
                WebView page = (WebView) login.findViewById(R.id.web_view);
                // No real page load happens here, so onPageFinished is called by hand to run the
                // session check.
                shadowOf(page).getWebViewClient().onPageFinished(page, login.loginUrl);
                shadow.receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
                return true;
            }
        }
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // checkSelfPermission returns 0 for a granted permission, so only a request that is still
        // denied is answered.
        if (request != null && activity.checkSelfPermission(request.requestedPermissions[0]) != 0) {
            // Storage asked: grant it.
            shadowOf(App.getInstance()).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, which reports every requested permission as granted.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            return true;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog with both an ok button and a lock image is taken to be the sign-in
        // sheet.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.ok_button) != null
                && dialog.findViewById(R.id.lock_image) != null) {
            // The sign-in sheet: tap its sign-in button.
            dialog.findViewById(R.id.ok_button).performClick();
            return true;
        }
        return false;
    }

    /** Runs the services the app started and the main looper (8 s of clock) until nothing is left to do. */
    private void settle() throws InterruptedException {
        // A wall-clock cap of 60 seconds ends settling even if background work never stops.
        long end = System.currentTimeMillis() + 60000;
        int quiet = 0;
        while (quiet < 20 && System.currentTimeMillis() < end) {
            Intent service = shadowOf(activity).getNextStartedService();
            // Only DownloadService is built and started by hand. It runs until it stops itself,
            // with the looper pumped and real time allowed for its threads.
            if (service != null && DownloadService.class.getName().equals(service.getComponent().getClassName())) {
                DownloadService started = Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1).get();
                while (!shadowOf(started).isStoppedBySelf() && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                quiet = 0;
            }
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            // Idleness is read before the clock moves 400 ms, so a pass counts as quiet only if
            // nothing was queued. Twenty quiet passes in a row make the 8 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(25);
        }
    }

    private void print() throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        List<String> lines = new ArrayList<>();
        collect(decor, lines);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            lines.add("--- dialog ---");
            collect(top, lines);
            // Example: with a decor 800 tall and a dialog 300 tall, y is 500 for a bottom sheet
            // and 250 when centred. Math.max keeps a taller dialog at the top.
            int gravity = dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int y = gravity == Gravity.BOTTOM ? decor.getHeight() - top.getHeight() : (decor.getHeight() - top.getHeight()) / 2;
            // Dims the screen with translucent black, then draws the dialog's own window over it,
            // since that window is not part of the activity's decor.
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, Math.max(0, y));
            top.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/app-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== " + (activity.isFinishing() ? "MainActivity finished" : "Screen") + " ===");
        for (String line : lines) {
            System.out.println(line);
        }
        System.out.println("=== picture: " + png.getAbsolutePath() + " ===");
    }

    private static void collect(View view, List<String> lines) {
        // isShown is false if the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }
}
