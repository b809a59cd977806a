/*
 * Handles a click on the feed detail screen. If the feed has not been downloaded yet, it downloads
 * it off the main thread and shows each progress value in the loading dialog. When the download
 * completes, it marks the feed as downloaded, hides the download button and then runs the share
 * steps; otherwise it runs those steps at once. The share steps copy the caption to the clipboard
 * when there is one, then open a chooser for an ACTION_SEND intent that carries the file of the
 * page the pager is showing.
 */
package app.feed.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageButton
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import app.db.toast
import app.download2.FeedDownloader
import app.loading.LoadingDialog
import com.dalmetec.R
import com.dalmetec.activity.FeedDetailActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File

class FeedDetailClickListener (private val activity: FeedDetailActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!activity.downloaded) {
            // The download work subscribes on the single-thread scheduler and delivers results on
            // the main thread, which the dialog and view changes below need.
            FeedDownloader.getInstance(activity).download(activity.feed, true)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    // A failed load only closes the dialog, so the next tap tries again.
                    onError = { LoadingDialog.instance.dismiss() },
                    onNext = { i ->
                        LoadingDialog.`showProgress$default`(LoadingDialog.instance,
                            activity,
                            i,
                            true, null, null, 0L, null, null, 248
                        )
                    },
                    onComplete = {
                        activity.apply {
                            // Set first so that later taps take the else branch, which skips the
                            // download.
                            downloaded = true
                            LoadingDialog.instance.dismiss()
                            findViewById<ImageButton>(R.id.download_button).visibility = View.GONE
                            // Copy Text to Clipboards
                            activity.feed.text.apply {
                                if (!isNullOrEmpty()) {
                                    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                                        ClipData.newPlainText("\ucea1\uc158", this)
                                    )
                                    toast(activity.getString(R.string.copied_caption))
                                }
                            }
                            (activity.feed.feedItems!![findViewById<ViewPager>(R.id.pager).currentItem]).path?.apply {
                                if (isNotEmpty()) {
                                    val file = File(this)
                                    val mime = MimeTypeMap.getSingleton()
                                        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.name))
                                    // The content URI comes from the FileProvider authority, so
                                    // the file must lie under a path that provider exposes, or
                                    // getUriForFile throws IllegalArgumentException.
                                    val uri = FileProvider.getUriForFile(activity, "com.dalmetec.provider", file)
                                    val share = Intent(Intent.ACTION_SEND).apply {
                                        type = mime
                                        putExtra(Intent.EXTRA_STREAM, uri)
                                    }
                                    startActivity(Intent.createChooser(share, null))
                                }
                            }
                        }
                    })

        } else
            activity.apply {
                // Copy Text to Clipboards
                feed.text.apply {
                    // This branch runs at once because the file is already downloaded, and it does
                    // the same clipboard and share steps that follow a completed download.
                    if (!isNullOrEmpty()) {
                        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                            ClipData.newPlainText("\ucea1\uc158", this)
                        )
                        toast(activity.getString(R.string.copied_caption))
                    }
                }
                (activity.feed.feedItems!![findViewById<ViewPager>(R.id.pager).currentItem]).path?.apply {
                    if (isNotEmpty()) {
                        val file = File(this)

                        val mime = MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.name))
                        val uri = FileProvider.getUriForFile(activity, "com.dalmetec.provider", file)
                        val share = Intent(Intent.ACTION_SEND).apply {
                            type = mime
                            putExtra(Intent.EXTRA_STREAM, uri)
                        }
                        startActivity(Intent.createChooser(share, null))
                    }
                }
            }
    }
}
