/*
 * Cancels its stored dialog on any click; used for the how-to dialog's cancel button.
 */
package app.login.dialog;

import android.app.Dialog;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }

    public CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
