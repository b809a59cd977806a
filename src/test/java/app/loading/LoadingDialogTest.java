/*
 * Checks the LoadingDialog singleton: a message dialog, and a progress dialog that a second call
 * updates in place. It also checks that later calls keep the mask, message and listeners given
 * earlier, while a dismissed dialog's timeout no longer fires.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import app.loading.LoadingDialog.Companion.MaskType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
    @Test
    public void showsMessageThenProgressInPlaceThenDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = LoadingDialog.getInstance();

        // The trailing int marks which arguments take their defaults. 252 sets bits 2 to 7, so
        // only the activity and the message count here.
        LoadingDialog.show$default(loading, activity, "Checking session", false, null, 0L, false, null, null, 252);
        assertTrue(loading.dialog.isShowing());
        assertEquals("Checking session", loading.messageView.getText().toString());
        assertEquals(View.VISIBLE, loading.messageView.getVisibility());
        loading.dismiss();

        LoadingDialog.showProgress$default(loading, activity, 0, false, null, null, 0L, null, null, 252);
        Dialog progressDialog = loading.dialog;
        // 248 also leaves bit 2 clear, so the true is passed. The dialog object stays the same and
        // only the bar moves to 40.
        LoadingDialog.showProgress$default(loading, activity, 40, true, null, null, 0L, null, null, 248);
        assertSame(progressDialog, loading.dialog);
        assertEquals(40, loading.progressView.getProgress());

        loading.dismiss();
        assertFalse(progressDialog.isShowing());
        // dismiss both closes the dialog and clears the field, so the next call builds a new
        // dialog.
        assertNull(loading.dialog);
    }

    @Test
    public void keepsTheCallersMaskMessageAndListenersAndDropsAnEarlierTimeout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = LoadingDialog.getInstance();
        List<String> calls = new ArrayList<>();

        LoadingDialog.show$default(loading, activity, "Saving", false, MaskType.NONE, 1000L, false,
                v -> calls.add("click"), d -> calls.add("cancel"), 0);
        // MaskType.NONE sets FLAG_NOT_TOUCH_MODAL, so touches outside the dialog reach the
        // activity behind it.
        assertTrue((loading.dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0);
        assertTrue(shadowOf(loading.dialog).isCancelable());
        // This call passes null listeners and a 0 timeout, yet the click and cancel listeners from
        // the call before still fire below.
        LoadingDialog.show$default(loading, activity, "Saved", false, MaskType.NONE, 0L, false, null, null, 0);
        assertEquals("Saved", loading.messageView.getText().toString());
        ((View) loading.messageView.getParent()).performClick();
        loading.dialog.cancel();
        // The cancel listener is delivered through the main looper, so the looper is run before
        // the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[click, cancel]", calls.toString());
        loading.dismiss();

        LoadingDialog.showProgress$default(loading, activity, 10, false, "Downloading", MaskType.NONE, 0L,
                null, d -> calls.add("cancel"), 0);
        assertTrue((loading.dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0);
        assertTrue(shadowOf(loading.dialog).isCancelable());
        assertEquals("Downloading", loading.messageView.getText().toString());
        // The second progress call replaces the message while keeping the same dialog.
        LoadingDialog.showProgress$default(loading, activity, 50, true, "Half done", MaskType.NONE, 0L, null, null, 0);
        assertEquals("Half done", loading.messageView.getText().toString());

        // The first dialog's one-second timeout was dropped with it and leaves this one open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(loading.dialog.isShowing());
        loading.dismiss();
    }
}
