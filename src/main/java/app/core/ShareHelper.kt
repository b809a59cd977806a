package app.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shares a saved file straight to the Instagram or Twitter app, and formats media durations.
 */
object ShareHelper {
    /**
     * Sends the file through the app's FileProvider to the app that sns names ("instagram", else
     * Twitter). When that app is not installed, nothing is shown.
     */
    fun shareFile(context: Context, file: File, sns: String) {
        val uri = FileProvider.getUriForFile(context, "com.dalmetec.provider", file)
        val mime = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.name))
        val share = Intent(Intent.ACTION_SEND).apply {
            type = mime
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setPackage(if (sns == "instagram") "com.instagram.android" else "com.twitter.android")
        }
        try {
            context.startActivity(share)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /** Asks before a destructive action, as the gallery's delete does. */
    fun showConfirmDialog(context: Context, message: String?, onConfirm: () -> Unit) =
        app.db.showConfirmDialog(context, null, message, onConfirm)

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    @JvmStatic
    fun stringForTime(timeMs: Int): String {
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }
}
