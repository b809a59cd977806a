package app.core;

import android.content.DialogInterface;

public final class InvokeClickListener implements DialogInterface.OnClickListener {

	public final kotlin.jvm.functions.Function0 action;

	/**
	 * Runs the action for any button, whatever index which is.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		this.action.invoke();
	}

	public InvokeClickListener(kotlin.jvm.functions.Function0 action) {
		this.action = action;
	}
}
