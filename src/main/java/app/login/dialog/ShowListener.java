/*
 * Expands a bottom-sheet dialog fully each time it is shown. A single shared instance serves every
 * dialog, since the listener keeps no state.
 */
package app.login.dialog;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dalmetec.R;

public final class ShowListener implements DialogInterface.OnShowListener {
    public static final ShowListener INSTANCE = new ShowListener();

    @Override
    public final void onShow(DialogInterface it) {

        // Only a BottomSheetDialog is handled. Any other dialog leaves parent null, and nothing
        // happens.
        AppCompatDialog parent = (AppCompatDialog) (it instanceof BottomSheetDialog ? it : null);
        if (parent != null) {
            // This is the Material library's sheet container id. A missing container leaves no
            // behavior to change, so the method then does nothing.
            FrameLayout bottomSheet = (FrameLayout) parent.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // Setting STATE_EXPANDED on every show means the sheet opens at full height each
                // time, including after being hidden and shown again.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }
}
