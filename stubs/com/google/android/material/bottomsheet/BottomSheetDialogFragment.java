// Stand-in for com.google.android.material.bottomsheet.BottomSheetDialogFragment (Material
// Components): a DialogFragment whose dialog is a BottomSheetDialog in the fragment's theme.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class BottomSheetDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), getTheme());
    }
}
