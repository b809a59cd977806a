/*
 * Builds the view for a plain loading dialog: a padded vertical column with an indeterminate
 * spinner above a white message label. createView also stores the label in host.messageView.
 * LoadingDialog uses that reference to change the text of an open dialog and clears it on dismiss.
 * The mask type picks which rounded background is used, and a dialog that is not centered is moved
 * to the bottom of the screen.
 */
package app.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.loading.LoadingDialog.Companion.MaskType;

/**
 * ダイアログに読み込み中を表示するためのコンテンツ
 */
public final class LoadingContentFactory implements LoadingDialog.ContentFactory {

	public final boolean showProgress;
	public final LoadingDialog host;
	public final View.OnClickListener onClick;
	public final String message;
	public final boolean centered;

	@Override
	public View createView(Context context,
						final Dialog dialog, MaskType maskType) {
		final LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		// Clickable, so taps on the panel are consumed here and reach onClick when one is set.
		container.setClickable(true);

		// 16dp of padding; at density 2.0 this is 32 px on each side.
		final int padding = this.host.dpToPx(16);
		container.setPadding(padding, padding, padding, padding);

		final ProgressBar progressBar = new ProgressBar(context);
		final LinearLayout.LayoutParams progressBarParams =
				new LinearLayout.LayoutParams(this.host.dpToPx(48), this.host.dpToPx(48));

		progressBarParams.gravity = Gravity.CENTER;
		container.addView(progressBar, progressBarParams);

		{
			final TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			TextViewCompat.setTextAppearance(textView, android.R.style.TextAppearance_Small);
			textView.setTextColor(Color.WHITE);

			final LinearLayout.LayoutParams params =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			params.gravity = Gravity.CENTER_HORIZONTAL;
			container.addView(textView, params);
			// Shared with LoadingDialog; the steps below read the label back through host, so this
			// assignment has to come first.
			this.host.messageView = textView;
		}

		if(null != this.onClick) {
			container.setOnClickListener(this.onClick);
		}

		if(!this.showProgress) { // もしプログレス機能を使わないなら非表示にする
			// GONE also removes the spinner's space, which leaves only the label.
			progressBar.setVisibility(View.GONE);
		}
		container.setBackground(maskType != MaskType.BLACK
				? this.host.darkBackground : this.host.lightBackground);

		TextView messageView = this.host.messageView;
		if(messageView != null) {
			messageView.setText(this.message);
		}

		TextView visibilityTarget = this.host.messageView;
		if(visibilityTarget != null) {
			// A null or empty message hides the label. A later update to an open dialog only
			// changes the text, so a label hidden here stays hidden.
			visibilityTarget.setVisibility(TextUtils.isEmpty(this.message) ? View.GONE : View.VISIBLE);
		}

		// falseの場合は画面下部に表示する
		if(!this.centered) {
			final Window window = dialog.getWindow();
			if(null != window) {
				// With BOTTOM gravity, y counts upward from the bottom edge, so the window sits
				// 22dp above it.
				window.setGravity(Gravity.BOTTOM);
				final WindowManager.LayoutParams params = window.getAttributes();
				params.y = this.host.dpToPx(22);
				window.setAttributes(params);
			}
		}

		return container;
	}

	public LoadingContentFactory(LoadingDialog host, View.OnClickListener onClick, boolean showProgress,
								 String message, boolean centered) {
		this.host = host;
		this.onClick = onClick;
		this.showProgress = showProgress;
		this.message = message;
		this.centered = centered;
	}
}
