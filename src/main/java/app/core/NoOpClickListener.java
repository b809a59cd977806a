/*
 * Dialog click listener that does nothing, shared as one static instance.
 */
package app.core;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

	public static final NoOpClickListener INSTANCE = new NoOpClickListener();

	public final void onClick(DialogInterface dialog, int which) {
	}
}
