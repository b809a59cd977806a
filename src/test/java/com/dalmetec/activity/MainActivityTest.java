/*
 * Launches MainActivity under Robolectric from launcher, share and clipboard input and follows
 * what it starts, with the TestServer rule supplying the download data. Each launch keeps its
 * ActivityController in a field, so a test can later pause, stop, restart or resume the same
 * instance. The activity does not run downloads itself: runDownload takes the DownloadService
 * intent it started, runs that service to its end and returns the requested link. Most tests call
 * seenGuide before launching so the guide and storage prompt are skipped, and the last test drives
 * MyFirebaseMessagingService without any activity.
 */
package com.dalmetec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import app.db.DatabaseHelper;

import com.dalmetec.App;
import com.dalmetec.R;
import com.dalmetec.service.DownloadService;
import com.dalmetec.service.MyFirebaseMessagingService;
import com.dalmetec.service.TestServer;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity from its own Intents: first run, shared and copied links, drawer, backup, back, push. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These names are used both to grant storage in seenGuide and as the permissions handed to
     * onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    @Rule
    public TestServer server = new TestServer();
    /**
     * Set by launch; tests reuse it to move the launched activity through later lifecycle steps.
     */
    private ActivityController<MainActivity> controller;

    private static Context app() {
        return App.getContext();
    }

    /** A later run: the guide was seen and storage granted. */
    private static void seenGuide() {
        // commit() writes the flag synchronously, so it is in place before the next launch reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("pref_guide", true).commit();
        shadowOf(App.getInstance()).grantPermissions(STORAGE);
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).setClass(app(), MainActivity.class);
    }

    private static Intent share(String text) {
        // Builds a text/plain ACTION_SEND with the text in EXTRA_TEXT, the form in which a share
        // from another app arrives.
        return new Intent(Intent.ACTION_SEND).setClass(app(), MainActivity.class).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    private MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /** Runs the DownloadService the activity asked for until it stops itself. */
    private static String runDownload(MainActivity activity) throws InterruptedException {
        // The service start is awaited rather than expected at once; getNextStartedService then
        // takes it off the shadow's queue.
        TestServer.await(() -> shadowOf(activity).peekNextStartedService() != null);
        Intent intent = shadowOf(activity).getNextStartedService();
        // The service is built with the activity's own Intent and given one start command, with
        // flags 0 and start id 1.
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        // Waits until the service calls stopSelf, which marks the end of the run; callers check
        // the saved files after this.
        TestServer.await(() -> shadowOf(service).isStoppedBySelf());
        return intent.getStringExtra("url");
    }

    @Test
    public void firstRunShowsGuideThenAsksForStorageAndFinishesWhenRefused() {
        MainActivity activity = launch(launcher());
        // The app name stands in title_layout only: the toolbar shows no title of its own.
        assertEquals(0, activity.getActionBar().getTitle().length());
        ShadowActivity.IntentForResult guide = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GuideActivity.class.getName(), guide.intent.getComponent().getClassName());

        // Feeding the guide's RESULT_OK back makes the activity ask for storage with request code
        // 2.
        shadowOf(activity).receiveResult(guide.intent, Activity.RESULT_OK, null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertFalse(activity.isFinishing());

        // -1 is PackageManager.PERMISSION_DENIED for both permissions, and refusing them must
        // finish the activity.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{-1, -1});
        assertTrue(activity.isFinishing());
    }

    /** A shared text with the link after some words: the files saved and Home's last-download card showing the post. */
    private void sharedLinkEndsOnHomesCard(String link, String files, String username) throws InterruptedException {
        seenGuide();
        // Putting words before the link checks that only the link is taken from the shared text
        // and passed as the service's "url".
        MainActivity activity = launch(share("look at this " + link));
        assertEquals(link, runDownload(activity));
        TextView cardName = (TextView) activity.findViewById(R.id.username_text);
        // The card is filled asynchronously, so its name is awaited before the saved files and the
        // card's visibility are checked.
        TestServer.await(() -> username.equals(cardName.getText().toString()));

        assertEquals(files, TestServer.savedFiles());
        assertTrue(activity.findViewById(R.id.download_view).isShown());
    }

    @Test
    public void sharedInstagramPostLinkIsSavedAndShownOnHome() throws InterruptedException {
        sharedLinkEndsOnHomesCard("https://www.instagram.com/p/POST/", "a.jpg,v.mp4", "pics");
    }

    @Test
    public void sharedStoryLinkIsSavedAndShownOnHome() throws InterruptedException {
        sharedLinkEndsOnHomesCard("https://www.instagram.com/stories/pics/31/", "b.jpg", "pics");
    }

    @Test
    public void sharedTwitterLinkIsSavedAndShownOnHome() throws InterruptedException {
        // Token "tok-1" for user 91 is made active for this test only; the finally block clears it
        // even if an assertion fails.
        TwitterCore.getInstance().getSessionManager().setActiveSession(new TwitterSession(new TwitterAuthToken("tok-1", "s"), 91, "viewer"));
        try {
            sharedLinkEndsOnHomesCard("https://twitter.com/pics/status/81", "b.jpg", "Pics");
        } finally {
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        }
    }

    @Test
    public void addressFieldDownloadButtonStartsTheDownload() {
        seenGuide();
        MainActivity activity = launch(launcher());
        ((EditText) activity.findViewById(R.id.address_edit)).setText("https://www.instagram.com/p/POST/");

        activity.findViewById(R.id.download_button).performClick();
        // There is no wait here: the click must start the service right away.
        assertEquals("https://www.instagram.com/p/POST/", shadowOf(activity).getNextStartedService().getStringExtra("url"));
    }

    @Test
    public void downloadNeedingSignInShowsTheSheetAndRunsAgainAfterSignIn() throws InterruptedException {
        seenGuide();
        // This test expects the stored session value "sessionid=expired" to get the download
        // refused, which leads to the sign-in sheet.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("insta_session_id", "sessionid=expired").commit();
        MainActivity activity = launch(share("https://www.instagram.com/p/POST/"));
        runDownload(activity);
        // Idling the main looper lets the download's result reach the activity so that the sheet
        // is showing.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.ok_button).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(3, login.requestCode);

        // The sign-in result carries the cookie and the user id; the test waits for the stored
        // "insta_username" to become "Viewer" before expecting the same link to be downloaded
        // again.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("cookie", "sessionid=sess-1").putExtra("user_id", "1"));
        TestServer.await(() -> "Viewer".equals(PreferenceManager.getDefaultSharedPreferences(app()).getString("insta_username", null)));
        assertEquals("https://www.instagram.com/p/POST/", runDownload(activity));
        assertEquals("a.jpg,v.mp4", TestServer.savedFiles());
    }

    @Test
    public void linkToAnotherSiteShowsTheUnsupportedDialog() {
        seenGuide();
        MainActivity activity = launch(share("see https://example.com/p/1/"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.unsupported_url), shadowOf((android.app.AlertDialog) dialog).getMessage().toString());
        // No download service may be started for a link the activity does not support.
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void copiedLinkIsPickedUpOnReturnToTheForeground() {
        seenGuide();
        MainActivity activity = launch(launcher());
        // The link is copied while the activity is stopped, so only its return to the foreground
        // can pick the link up.
        controller.pause().stop();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "https://www.instagram.com/p/POST/"));

        // Window focus is given explicitly because the clipboard is expected to be read when focus
        // returns; afterwards the clip must have been emptied.
        controller.restart().resume().windowFocusChanged(true);
        assertEquals("https://www.instagram.com/p/POST/", shadowOf(activity).getNextStartedService().getStringExtra("url"));
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void drawerNightModeRecoloursTheScreen() throws InterruptedException {
        seenGuide();
        MainActivity activity = launch(launcher());
        // visible() attaches the activity's views to a window so the drawer can be opened.
        controller.visible();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        drawer.openDrawer(Gravity.END);

        activity.findViewById(R.id.mode_button).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("pref_night_mode", false));
        int night = activity.getColor(R.color.primary_night);
        // The recolouring is awaited rather than expected right after the click.
        TestServer.await(() -> ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor() == night);
        // nightMode lives on the shared application object, so it is set back to false by hand for
        // later tests.
        App.getInstance().nightMode = false;
    }

    @Test
    public void backupIsWrittenInTheBackgroundAndRestoredWhenStorageIsGranted() throws InterruptedException {
        seenGuide();
        MainActivity activity = launch(launcher());
        SQLiteDatabase db = DatabaseHelper.getInstance(app()).getDatabase();
        // Writes a history row straight to the database so the backup has something to carry.
        db.execSQL("insert into history(url,username,sns,wdate) values('https://www.instagram.com/p/POST/','pics','instagram',1)");
        File backup = new File(Environment.getExternalStorageDirectory(), "DalmeTec/appManager5.db");

        // Stopping the activity is expected to write DalmeTec/appManager5.db on external storage
        // in the background, hence the wait for the file.
        controller.pause().stop();
        TestServer.await(backup::exists);
        // Emptying the table means any row found afterwards can only have come from the backup.
        db.execSQL("delete from history");

        controller.restart().resume();
        // Reporting both permissions granted (0) for request code 2 triggers the restore; the
        // count query is then polled until the 'pics' row is back.
        activity.onRequestPermissionsResult(2, STORAGE, new int[]{0, 0});
        TestServer.await(() -> TestServer.count("select count(*) from history where username='pics'") == 1);
    }

    @Test
    public void backReturnsHomeThenTheExitDialogClosesTheApp() {
        seenGuide();
        MainActivity activity = launch(launcher());
        activity.findViewById(R.id.nav_view).findViewById(R.id.navigation_gallery);
        ((com.google.android.material.bottomnavigation.BottomNavigationView) activity.findViewById(R.id.nav_view)).getChildAt(1).performClick();
        assertEquals(R.id.navigation_gallery, ((com.google.android.material.bottomnavigation.BottomNavigationView) activity.findViewById(R.id.nav_view)).getSelectedItemId());

        // From another tab, back returns to Home and shows no dialog; only a back press on Home
        // opens the exit dialog, whose dismiss_button finishes the activity.
        activity.onBackPressed();
        assertEquals(R.id.navigation_home, ((com.google.android.material.bottomnavigation.BottomNavigationView) activity.findViewById(R.id.nav_view)).getSelectedItemId());
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.dismiss_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensMainActivity() {
        // The service is started with only the sender in "from" and the text in
        // "gcm.notification.body"; that body must become the content text of notification 0.
        Intent message = new Intent().putExtra("from", "sender").putExtra("gcm.notification.body", "New version");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("New version", shadowOf(notification).getContentText().toString());
        // getSavedIntent reads the Intent held inside the notification's PendingIntent, which must
        // target MainActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }
}
