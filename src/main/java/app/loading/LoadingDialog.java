/*
 * Keeps one app-wide loading overlay: a single Dialog at a time, plus references to its message
 * label and progress view so later calls can update it in place. show$default and
 * showProgress$default resolve default arguments from a bit mask. If no dialog is open, they build
 * one through showDialog with a ContentFactory; if one is open, they only update its text and
 * progress. dismiss closes the dialog, drops the view references and cancels any pending timeout
 * posted on the main-thread handler. Dialog and view calls belong on the main thread.
 */
package app.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.loading.LoadingDialog.Companion.MaskType;

public final class LoadingDialog {

	/**
	 * Created eagerly; Companion.getInstance only rebuilds it if this field is set back to null.
	 */
	public static volatile LoadingDialog instance;

	static {
		instance = new LoadingDialog();
	}

	public static final Companion Companion = new Companion();

	public static LoadingDialog getInstance() {
		return Companion.getInstance();
	}

	public static final class Companion {

		public enum MaskType {
			NONE,
			/** 背景のタッチ操作無効 */
			CLEAR,
			/** 背景のタッチ操作無効、さらに背景を暗く */
			BLACK
		}

		/**
		 * Locks on the Companion object; the second read inside the lock stops two threads from
		 * creating separate instances.
		 */
		public final LoadingDialog getInstance() {
			LoadingDialog instance = LoadingDialog.instance;
			if(null == instance) {
				synchronized(this) {
					instance = LoadingDialog.instance;
					if(null == instance) {
						instance = new LoadingDialog();
						LoadingDialog.instance = instance;
					}
				}
			}

			return instance;
		}

		private Companion() { }

	}

	/** ダイアログに表示する中身を供給するプロバイダ */
	public interface ContentFactory {

		/**
		 * Called by showDialog before the Dialog is shown; implementations may change the dialog's
		 * window and set the host's view references.
		 */
		View createView(Context context,
						Dialog dialog,
						MaskType maskType);

	}

	/**
	 * Bound to the main Looper, where the dialog lives, whichever thread builds the instance.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Non-null from the end of showDialog until dismiss; the show methods check it to choose
	 * between building a dialog and updating the open one.
	 */
	public Dialog dialog;
	public ProgressView progressView;
	public TextView messageView;

	/** 背景 */
	public final GradientDrawable lightBackground;
	public final GradientDrawable darkBackground;

	{
		// Both backgrounds are black rectangles with 16dp corners; alpha 0x80 is about half
		// opacity and 0xCC about 80 percent. dpToPx can run in this initializer because it reads
		// only system resources, not instance fields.
		lightBackground = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#80000000"), Color.parseColor("#80000000")});
		lightBackground.setShape(GradientDrawable.RECTANGLE);
		lightBackground.setCornerRadius(this.dpToPx(16));

		darkBackground = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#CC000000"), Color.parseColor("#CC000000")});
		darkBackground.setShape(GradientDrawable.RECTANGLE);
		darkBackground.setCornerRadius(this.dpToPx(16));
	}

	/**
	 * Mask bits choose defaults: 4 sets showProgress true, 8 sets the mask to BLACK, 16 sets no
	 * timeout, 32 sets centered true. With bit 8 clear the mask type given is used.
	 */
	public static void show$default(LoadingDialog host, Context context, String message,
										boolean showProgress, MaskType maskType, long timeout, boolean centered,
										View.OnClickListener onClick, DialogInterface.OnCancelListener onCancel, int mask) {
		if((mask & 4) != 0) {
			showProgress = true;
		}

		MaskType resolvedMaskType = maskType;
		if((mask & 8) != 0) {
			resolvedMaskType = MaskType.BLACK;
		}

		if((mask & 16) != 0) {
			timeout = 0L;
		}

		if((mask & 32) != 0) {
			centered = true;
		}

		// While a dialog is open, no new one is built; only its message text is updated.
		if(null == host.dialog) {
			host.showDialog(context, resolvedMaskType, onCancel, new LoadingContentFactory(
					host, onClick, showProgress, message, centered));
			// timeout is in milliseconds, as postDelayed expects; a value of zero or less keeps
			// the dialog open until dismiss.
			if(timeout > 0L) {
				host.handler.postDelayed(new DismissRunnable(host), timeout);
			}
		} else {
			TextView messageView = host.messageView;
			if(null != messageView) {
				messageView.setText(message);
			}
		}
	}

	public final void show(Context context) {
		// Mask 254 sets bits 4, 8, 16 and 32, so showProgress becomes true, the mask BLACK, the
		// timeout 0 and centered true. The null onCancel makes the dialog non-cancelable.
		show$default(this, context, null, false, null, 0L, false, null, null, 254);
	}

	/**
	 * Mask bits: 2 sets progress 0, 4 sets animate false, 16 sets the mask to BLACK, 32 sets no
	 * timeout.
	 */
	public static void showProgress$default(LoadingDialog host, Context context, int progressValue, boolean animate,
												   String message, MaskType maskType,
												   long timeout, View.OnClickListener onClick, DialogInterface.OnCancelListener onCancel, int mask) {
		if((mask & 2) != 0) {
			progressValue = 0;
		}

		if((mask & 4) != 0) {
			animate = false;
		}

		MaskType resolvedMaskType = maskType;
		if((mask & 16) != 0) {
			resolvedMaskType = MaskType.BLACK;
		}

		if((mask & 32) != 0) {
			timeout = 0L;
		}

		// When a dialog is already open, the mask, listeners and timeout given here are ignored.
		// An open plain loading dialog has no progressView, so only its text changes.
		if(null == host.dialog) {
			host.showDialog(context, resolvedMaskType, onCancel, new ProgressContentFactory(
					host, onClick, progressValue, animate, message));

			if (timeout > 0L) {
				host.handler.postDelayed(new ProgressDismissRunnable(host), timeout);
			}
		} else {
			final ProgressView progressView = host.progressView;
			if(null != progressView) {
				progressView.setProgress(progressValue, animate);
			}

			TextView messageView = host.messageView;
			if(null != messageView) {
				messageView.setText(message);
			}
		}
	}

	/**
	 * 表示を全て閉じる
	 */
	public final void dismiss() {
		// A pending timeout belongs to the dialog closed here, not to a later one.
		this.handler.removeCallbacksAndMessages(null);
		final Dialog current = this.dialog;
		if(current != null) {
			current.hide();
			current.dismiss();
			// Cleared so the next show call builds fresh views instead of updating detached ones.
			this.messageView = null;
			this.progressView = null;
		}

		// Also reached when no dialog is open, so a repeated dismiss only clears handler
		// callbacks.
		this.dialog = null;
	}

	public final int dpToPx(int dp) {
		final Resources system = Resources.getSystem();
		// Truncates toward zero: 22dp gives 33 px at density 1.5, and 57 px at density 2.625
		// (57.75 truncated).
		return (int) (dp * system.getDisplayMetrics().density);
	}

	public final void showDialog(Context context,
								MaskType maskType, DialogInterface.OnCancelListener onCancelListener,
								ContentFactory contentFactory) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// タイトルバーなし
		if(null != dialog.getWindow()) {
			// BLACK以外は背面を暗くしない
			if(maskType != MaskType.BLACK) {
				final Window window = dialog.getWindow();
				// Removes the system dim behind the dialog, so only BLACK darkens the screen.
				window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}

			// マスクなしの場合はダイアログ外のタッチを背面に通す
			if(maskType == MaskType.NONE) {
				final Window window = dialog.getWindow();
				// NOT_TOUCH_MODAL passes touches outside the dialog window to the screen behind,
				// so with NONE the app stays usable while loading.
				window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			}

			final Window window = dialog.getWindow();
			// A transparent window background leaves only the content's rounded drawable visible.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		// createView runs before show and fills messageView and progressView on this host.
		final View container = contentFactory.createView(context, dialog, maskType);
		dialog.setContentView(container);
		// Without a cancel listener, neither the back key nor an outside tap closes the dialog;
		// only dismiss or the timeout can.
		dialog.setCancelable(onCancelListener != null);// リスナーがある場合のみキャンセル可能
		if(onCancelListener != null) {
			dialog.setOnCancelListener(onCancelListener);// キャンセルされた時の挙動
		}

		dialog.show();
		// Assigned only after show, so if createView or show throws, dialog stays null and the
		// next call builds a new one.
		this.dialog = dialog;
	}

	/**
	 * Private: instances come only from the static block or from Companion.
	 */
	private LoadingDialog() {
	}

}
