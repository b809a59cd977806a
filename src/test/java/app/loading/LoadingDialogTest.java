package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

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

        LoadingDialog.show(loading, activity, "Checking session", false, null, 0L, false, null, null, 252);
        assertTrue(loading.dialog.isShowing());
        assertEquals("Checking session", loading.messageView.getText().toString());
        assertEquals(View.VISIBLE, loading.messageView.getVisibility());
        loading.dismiss();

        LoadingDialog.show$default(loading, activity, 0, false, null, null, 0L, null, null, 252);
        Dialog progressDialog = loading.dialog;
        LoadingDialog.show$default(loading, activity, 40, true, null, null, 0L, null, null, 248);
        assertSame(progressDialog, loading.dialog);
        assertEquals(40, loading.progressListener.getProgress());

        loading.dismiss();
        assertFalse(progressDialog.isShowing());
        assertNull(loading.dialog);
    }
}
