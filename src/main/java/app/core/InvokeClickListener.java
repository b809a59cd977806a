package app.core;

import android.content.DialogInterface;

public final class InvokeClickListener implements DialogInterface.OnClickListener {

	public final q.m.b.a action;

	/**
	 * Runs the action for any button, whatever index n is.
	 */
	public final void onClick(DialogInterface dialogInterface, int n) {
		this.action.invoke();
	}

	public InvokeClickListener(q.m.b.a action) {
		this.action = action;
	}
}
