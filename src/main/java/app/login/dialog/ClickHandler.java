/*
 * Handles clicks from the login sheet's views, choosing the action by the index fixed at
 * construction: 0 confirms and dismisses, 1 opens a fixed web page, and 2 shows a how-to dialog.
 * The owner is stored as Object and cast to LoginDialog on each click, so an owner of any other
 * type throws ClassCastException. LoginDialog.onViewCreated creates one handler per clickable view
 * with indices 0, 1 and 2.
 */
package app.login.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalmetec.R;

public final class ClickHandler implements View.OnClickListener {
    public final int index;
    public final Object owner;

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0: {
                ((LoginDialog) owner).listener.onConfirm();

                // The callback runs before dismissal, and runs even when there is no dialog.
                Dialog dialog = ((LoginDialog) owner).getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            break;


            case 1: {
                // ACTION_VIEW with an https Uri lets the system choose a browser; startActivity
                // throws ActivityNotFoundException if no app can handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.app-site.example/post/%EA%B0%9C%EC%9D%B8%EC%A0%95%EB%B3%B4%EC%B2%98%EB%A6%AC%EB%B0%A9%EC%B9%A8_privacy-policy"));

                ((LoginDialog) owner).requireContext().startActivity(intent);
            }
            break;

            case 2: {
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                Dialog dialog = new Dialog(((LoginDialog) owner).requireContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_login_howto);

                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();

                // The current window attributes are copied first, so only width and height change:
                // full width, with the height wrapping the how-to layout.
                params.copyFrom(window.getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;

                window = dialog.getWindow();
                window.setAttributes(params);

                window = dialog.getWindow();
                window.setGravity(Gravity.CENTER_VERTICAL);

                window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                window = dialog.getWindow();
                window.setDimAmount(0.7F);

                dialog.findViewById(R.id.cancel_button).setOnClickListener(new CancelClickListener(dialog));

                dialog.show();
            }
            break;

            default:
                // Indices other than 0, 1 and 2 reach here, and throw null raises a
                // NullPointerException.
                throw null;
        }
    }

    public ClickHandler(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }
}
