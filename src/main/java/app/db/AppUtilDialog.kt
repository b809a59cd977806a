/*
 * Confirm dialog in the AlertDialogCustom style, joined into AppUtilKt with AppUtil.kt; OK hands
 * onConfirm to InvokeClickListener, while Cancel or back only close it.
 */
@file:JvmName("AppUtilKt")
@file:JvmMultifileClass

package app.db

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.core.InvokeClickListener

fun showConfirmDialog(context: Context, title: String?, message: String?, onConfirm: () -> Unit) {
    AlertDialog.Builder(context, com.dalmetec.R.style.AlertDialogCustom)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(true)
        .setPositiveButton(android.R.string.ok, InvokeClickListener(onConfirm))
        .setNegativeButton(android.R.string.cancel, null)
        .create()
        .show()
}
