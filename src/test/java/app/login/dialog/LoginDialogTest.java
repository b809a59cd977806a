/*
 * Checks that LoginDialog, shown under the tag instagram, labels its button with the instagram_is
 * string. Tapping ok runs the confirm callback and removes the sheet.
 */
package app.login.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalmetec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    @Test
    public void instagramSheetConfirmsOnOkButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] confirmed = {false};
        // A one-element array lets the lambda record that it was called.
        LoginDialog dialog = new LoginDialog(() -> confirmed[0] = true);
        dialog.show(activity.getSupportFragmentManager(), "instagram");
        // Fragment transactions run on the main looper. It is idled here before the dialog exists,
        // and again after the tap before isAdded turns false.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.getDialog().isShowing());
        TextView buttonText = (TextView) dialog.getDialog().findViewById(R.id.button_text);
        assertEquals(activity.getString(R.string.instagram_is), buttonText.getText().toString());
        dialog.getDialog().findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(confirmed[0]);
        assertFalse(dialog.isAdded());
    }
}
