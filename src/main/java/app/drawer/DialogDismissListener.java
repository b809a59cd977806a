/*
 * Click listener that cancels the dialog it was built with; the disclaimer dialog attaches one to
 * its OK button.
 */
package app.drawer;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        this.dialog.cancel();
    }
}
