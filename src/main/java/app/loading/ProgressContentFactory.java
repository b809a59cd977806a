/*
 * Builds the view for a progress dialog: a padded vertical column with a ProgressView above a
 * white message label. createView stores both views on the host, so
 * LoadingDialog.showProgress$default can update an open dialog's progress and text without
 * rebuilding it. The initial progress is applied through the same ProgressView.setProgress call.
 * Unlike LoadingContentFactory, it does not move the window, so the dialog keeps the window's
 * default gravity.
 */
package app.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.loading.LoadingDialog.Companion.MaskType;

/**
 * ダイアログに読み込み進捗を表示するためのコンテンツ
 */
public final class ProgressContentFactory implements LoadingDialog.ContentFactory {

	public final LoadingDialog host;
	public final View.OnClickListener onClick;
	/**
	 * Passed as-is to ProgressView.setProgress together with animate.
	 */
	public final int progressValue;
	public final boolean animate;
	public final String message;

	@Override
	public View createView(Context context, final Dialog dialog,
						   final MaskType maskType) {
		final LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setClickable(true);

		final int padding = this.host.dpToPx(16);
		container.setPadding(padding, padding, padding, padding);

		{
			final ProgressView progressView = new ProgressView(context, null, 0, 6);
			final LinearLayout.LayoutParams progressViewParams =
					new LinearLayout.LayoutParams(this.host.dpToPx(48), this.host.dpToPx(48));

			progressViewParams.gravity = Gravity.CENTER;

			container.addView(progressView, progressViewParams);
			// Set before the setProgress call below, which reads it back through host.
			this.host.progressView = progressView;
		}

		{
			final TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			TextViewCompat.setTextAppearance(textView, android.R.style.TextAppearance_Small);
			textView.setTextColor(Color.WHITE);

			final LinearLayout.LayoutParams params =
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			params.gravity = Gravity.CENTER_HORIZONTAL;

			container.addView(textView, params);
			// Replaces any label reference left from an earlier dialog; dismiss clears it again.
			this.host.messageView = textView;
		}

		if(null != this.onClick) {
			container.setOnClickListener(this.onClick);
		}

		container.setBackground(maskType != MaskType.BLACK
				? this.host.darkBackground : this.host.lightBackground);

		final ProgressView progressView = this.host.progressView;
		if(null != progressView) {
			// Applied after the view is added to the container but before the dialog is shown.
			progressView.setProgress(this.progressValue, this.animate);
		}

		TextView textTarget = this.host.messageView;
		if(textTarget != null) {
			textTarget.setText(this.message);
		}

		TextView messageView = this.host.messageView;
		if(null != messageView) {
			// A null or empty message hides the label. Later updates to an open dialog only set
			// the text, so a label hidden here stays hidden.
			messageView.setVisibility(TextUtils.isEmpty(this.message) ? View.GONE : View.VISIBLE);
		}

		return container;
	}

	public ProgressContentFactory(LoadingDialog host, View.OnClickListener onClick,
						int progressValue, boolean animate, String message) {
		this.host = host;
		this.onClick = onClick;
		this.progressValue = progressValue;
		this.animate = animate;
		this.message = message;
	}
}
