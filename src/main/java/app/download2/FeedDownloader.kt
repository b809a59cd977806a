/*
 * Downloads each media item of a feed into a folder under external storage, turns items typed as
 * animated GIFs from a fetched MP4 into a real GIF, and then records the feed and its items in the
 * local database. download returns a cold Observable whose body runs blocking work on the
 * subscribing thread. In order, it optionally fills the feed from a JSON endpoint, fetches items
 * through fetchTo, emits integer progress percentages, asks the media scanner to index the saved
 * files, and finally finds or inserts the feed row before inserting one row per item. The single
 * shared instance holds only the application context.
 */
package app.download2

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaScannerConnection
import android.os.Environment
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import app.core.EventBus
import app.core.FrameExtractor
import app.core.HttpClient
import app.core.VideoDecoder
import androidx.preference.PreferenceManager
import app.db.DatabaseHelper
import app.db.parseJsonObject
import app.feed.model.DownloadState
import app.feed.model.Feed
import com.waynejo.androidndkgif.GifEncoder
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.regex.Pattern
import javax.microedition.khronos.egl.EGL10

/**
 * The constructor is private, so instances come only from getInstance.
 */
class FeedDownloader private constructor(private val context: Context) {
    companion object {
        /**
         * Volatile lets the unlocked read in getInstance see a fully built instance published by
         * another thread.
         */
        @Volatile
        private var INSTANCE: FeedDownloader? = null

        fun getInstance(context: Context): FeedDownloader {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two racing threads from each
                // creating an instance; the application context is kept rather than the caller's
                // context.
                INSTANCE ?: FeedDownloader(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    /**
     * Downloaded files and converted GIFs are written here; only the temporary MP4s go to the
     * cache directory.
     */
    private val storageDir = File(Environment.getExternalStorageDirectory(), "DalmeTec")

    /**
     * Emits percentages from 0 to 100 and ends with 100 then completion. When silent is true, it
     * posts no EventBus progress and does not update the download_top preference.
     */
    fun download(feed: Feed, silent: Boolean): Observable<Int> {
        // Nothing runs until subscription, and an exception thrown in this body reaches the
        // subscriber as an error.
        return Observable.create { emitter ->
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            val helper = DatabaseHelper.getInstance(context)
            helper.isFeedDownloaded(feed).blockingGet()

            val id = feed.id
            // A positive id means the feed was stored before; its rows are deleted first so the
            // download rebuilds them.
            if (id > 0) {
                helper.deleteFeed(id).blockingAwait()
            }

            // Create the storage directory if it does not exist

            if (!storageDir.exists()) {
                // The mkdirs result is ignored; if the folder cannot be made, each fetchTo call
                // fails and returns false.
                storageDir.mkdirs()
            }

            // A tags feed has only a URL. It is filled from the parsed JSON, and the flag is
            // cleared. Items are appended only when feedItems is not null, and a null parsed item
            // list throws.
            if (feed.tags) {
                val client = HttpClient()
                client.cookie = pref.getString("insta_session_id", null)

                // Missing graphql or shortcode_media keys make getJSONObject throw, which ends the
                // download with an error.
                val json = client.getWithQuery(feed.url + "?__a=1")
                if (json != null) {
                    val root = json.parseJsonObject()
                    if (root != null) {
                        val media = root.getJSONObject("graphql").getJSONObject("shortcode_media")
                        val parsed = StoryRepository.getInstance().parseStory(media)
                        feed.tags = false
                        feed.id = parsed.id
                        feed.feedId = parsed.feedId
                        feed.sns = parsed.sns
                        feed.text = parsed.text
                        feed.userId = parsed.userId
                        feed.username = parsed.username
                        feed.profilePic = parsed.profilePic
                        feed.wdate = parsed.wdate
                        feed.feedItems?.addAll(parsed.feedItems!!)
                    }
                }
            }

            val paths = ArrayList<String>()

            // The fallback of 1 keeps the later division defined; an empty list never enters the
            // loop, so 0 is never a divisor.
            val size = feed.feedItems?.size ?: 1

            feed.feedItems?.forEachIndexed { index, item ->

                val filename = URLUtil.guessFileName(item.src, null, MimeTypeMap.getFileExtensionFromUrl(item.src))
                // Replaces characters not allowed in file names, so "a:b?.jpg" becomes "a_b_.jpg".
                val safeName = Pattern.compile("[:\\\\/*?|<>]").matcher(filename).replaceAll("_")

                if (item.type == "animated_gif") { // gif
                    // Keeps the base name and swaps the extension, so "clip.mp4" is saved as
                    // "clip.gif".
                    val dest = File(storageDir, "${File(safeName).nameWithoutExtension}.gif")

                    // Pick the first temp file name that is not taken yet
                    val cacheDir = context.cacheDir
                    // Post-increment tries 0, 1, 2 and so on: if gif_temp(0).mp4 and
                    // gif_temp(1).mp4 exist, the temp file is gif_temp(2).mp4.
                    var i = 0
                    var temp: File
                    do {
                        temp = File(cacheDir, String.format("gif_temp(%d).mp4", i++))
                    } while (temp.exists())

                    if (fetchTo(item.src, temp)) {
                        Thread.sleep(300)
                        try {
                            if (temp.exists()) {
                                val video = VideoDecoder()
                                try {
                                    val tempPath = temp.absolutePath
                                    video.extractor.setDataSource(tempPath)

                                    // Find the first video track
                                    val extractor = video.extractor
                                    // -1 marks that no track has a video MIME type; the throw
                                    // below still runs the finally blocks that release the decoder
                                    // and delete the temp file.
                                    var trackIndex = -1
                                    for (track in 0 until extractor.trackCount) {
                                        val mime = extractor.getTrackFormat(track).getString("mime")
                                        if (mime != null && mime.startsWith("video/")) {
                                            trackIndex = track
                                            break
                                        }
                                    }
                                    if (trackIndex < 0) {
                                        throw RuntimeException("No video track found in $tempPath")
                                    }

                                    video.extractor.selectTrack(trackIndex)
                                    val format = video.extractor.getTrackFormat(trackIndex)
                                    // MediaFormat getters throw when the key is absent, so a track
                                    // without width, height, duration or frame-rate ends the
                                    // download with an error.
                                    video.width = format.getInteger("width")
                                    video.height = format.getInteger("height")
                                    video.durationUs = format.getLong("durationUs")
                                    video.frameRate = format.getInteger("frame-rate")
                                    // The decoder renders into this surface, sized to the video,
                                    // and FrameExtractor reads frames from it.
                                    video.outputSurface = VideoDecoder.OutputSurface(video.width, video.height)
                                    val mime = format.getString("mime")
                                    if (mime != null) {
                                        video.codec = MediaCodec.createDecoderByType(mime)
                                        video.codec?.configure(format, video.outputSurface?.mSurface, null, 0)
                                        video.codec?.start()
                                    }

                                    val durationUs = video.durationUs
                                    val frameRate = video.frameRate

                                    val gif = GifEncoder()
                                    gif.init(video.width, video.height, dest.absolutePath, GifEncoder.EncodingType.ENCODING_TYPE_NORMAL_LOW_MEMORY)

                                    try {
                                        // BUFFER keeps every frame the extractor produces until
                                        // the consumer takes it. blockingForEach runs on this
                                        // thread, so the GIF is complete before the next item
                                        // starts.
                                        Flowable.create<Bitmap>(FrameExtractor(video), BackpressureStrategy.BUFFER)
                                            .blockingForEach { frame ->
                                                gif.encodeFrame(frame, 1000 / frameRate)
                                                // Each bitmap is recycled after encoding, because
                                                // the encoder was its last user.
                                                frame.recycle()
                                                // Progress comes from the decoded position: at 1.5 s
                                                // of a 3 s clip, 1500000*100/3000000 gives 50.
                                                // Multiplying first keeps integer precision.
                                                val percent = (video.presentationTimeUs * 100 / durationUs).toInt()
                                                emitter.onNext(percent)
                                                if (!silent) {
                                                    EventBus.post(DownloadState(2, percent))
                                                }
                                            }
                                    } finally {
                                        // Closing in finally finishes the GIF file even when a
                                        // frame throws.
                                        gif.close()
                                    }

                                } finally {
                                    // Tear down the EGL output surface
                                    video.outputSurface?.let { surface ->
                                        if (surface.mEglDisplay != EGL10.EGL_NO_DISPLAY) {
                                            // The surface and context are destroyed before the
                                            // display is unbound and terminated.
                                            surface.mEgl.eglDestroySurface(surface.mEglDisplay, surface.mEglSurface)
                                            surface.mEgl.eglDestroyContext(surface.mEglDisplay, surface.mEglContext)
                                            surface.mEgl.eglMakeCurrent(surface.mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
                                            surface.mEgl.eglTerminate(surface.mEglDisplay)
                                        }
                                        // Resetting the handles to the EGL "no" values makes a
                                        // second teardown skip the EGL calls.
                                        surface.mEglDisplay = EGL10.EGL_NO_DISPLAY
                                        surface.mEglContext = EGL10.EGL_NO_CONTEXT
                                        surface.mEglSurface = EGL10.EGL_NO_SURFACE
                                        surface.mSurface.release()
                                    }
                                    // The codec is nullable because it is only created when the
                                    // format reports a MIME type.
                                    video.codec?.release()
                                    video.extractor.release()
                                }
                                // The type becomes "gif" and the path is set only after a full
                                // conversion, so the stored row describes the converted file.
                                item.type = "gif"
                                item.path = dest.absolutePath
                                paths.add(dest.absolutePath)
                            }
                        } finally {
                            // The temp MP4 is removed whether conversion succeeded or threw.
                            temp.delete()
                        }
                    }
                } else if (item.type == "igtv") {
                    // Fetches the feed JSON again and replaces this item's type and src with the
                    // first parsed item before downloading; with no parsed items, the item keeps
                    // no path.
                    val client = HttpClient()
                    client.cookie = pref.getString("insta_session_id", null)

                    val json = client.getWithQuery(feed.url + "?__a=1")
                    if (json != null) {
                        val root = json.parseJsonObject()
                        if (root != null) {
                            val media = root.getJSONObject("graphql").getJSONObject("shortcode_media")
                            val parsed = StoryRepository.getInstance().parseStory(media)
                            if (!parsed.feedItems.isNullOrEmpty()) {
                                val first = parsed.feedItems!!.first()
                                item.type = first.type
                                item.src = first.src
                                val dest = File(storageDir, Pattern.compile("[:\\\\/*?|<>]").matcher(URLUtil.guessFileName(item.src, null, MimeTypeMap.getFileExtensionFromUrl(item.src))).replaceAll("_"))
                                if (fetchTo(item.src, dest)) {
                                    item.path = dest.absolutePath
                                    paths.add(dest.absolutePath)
                                }
                            }
                        }
                    }
                } else {
                    val dest = File(storageDir, safeName)
                    if (fetchTo(item.src, dest)) {
                        item.path = dest.absolutePath
                        paths.add(dest.absolutePath)
                    }
                }

                // Per-item progress is emitted even for failed fetches; with 3 items it goes 33,
                // 66, 100.
                val percent = (index + 1) * 100 / size
                emitter.onNext(percent)
                if (!silent) {
                    EventBus.post(DownloadState(2, percent))
                }
            }

            // Inform media scans for downloaded files

            MediaScannerConnection.scanFile(context, paths.toTypedArray(), null, null)

            // Find feed in database and set its ID or else insert a new one

            helper.database.query("feed",
                null, "sns=? and url=? and type=?",
                arrayOf(feed.sns, feed.url, feed.type),
                null, null, null).use { c ->
                if (c.moveToFirst()) {
                    // A row with the same sns, url and type is reused by id, and its columns are
                    // left unchanged.
                    feed.id = c.getInt(c.getColumnIndex("id"))
                } else {
                    // On an empty table max(id) is null, which getInt reads as 0, so the first
                    // feed gets id 1.
                    val last = helper.database.rawQuery("select max(id) from feed", null)
                        .use { if (it.moveToFirst()) it.getInt(0) else 0 }
                    feed.id = last + 1
                    // Only newly inserted feeds get wdate set to the current time, replacing any
                    // parsed value.
                    feed.wdate = System.currentTimeMillis()

                    val cv = ContentValues()
                    cv.put("id", feed.id)
                    cv.put("feed_id", feed.feedId)
                    cv.put("sns", feed.sns)
                    cv.put("type", feed.type)
                    cv.put("is_private", feed.isPrivate)
                    cv.put("url", feed.url)
                    cv.put("text", feed.text)
                    cv.put("user_id", feed.userId)
                    cv.put("username", feed.username)
                    cv.put("profile_pic", feed.profilePic)
                    cv.put("timestamp", feed.timestamp)
                    cv.put("wdate", feed.wdate)
                    helper.database.insert("feed", null, cv)
                }
            }

            // Item rows are inserted for both reused and new feeds. Each item.id takes the
            // returned row id, which SQLiteDatabase.insert sets to -1 on failure.
            feed.feedItems?.forEach { item ->
                item.feedId = feed.id

                val cv = ContentValues()
                cv.put("feed_id", item.feedId)
                cv.put("item_id", item.itemId)
                cv.put("type", item.type)
                cv.put("src", item.src)
                cv.put("path", item.path)
                item.id = helper.database.insert("feed_item", null, cv).toInt()
            }

            if (!silent) {
                // Records the id of the latest non-silent download.
                pref.edit().putInt("download_top", feed.id).apply()
            }

            // 100 is emitted here even when the item loop already reached 100, so subscribers
            // always see a final 100.
            feed.downloaded = true
            emitter.onNext(100)
            emitter.onComplete()
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private fun fetchTo(url: String?, dest: File): Boolean {
        if (url == null) return false
        try {
            val conn = (URL(url).openConnection() as HttpURLConnection)
            if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                conn.disconnect()
                return false
            }
            dest.outputStream().use { fos ->
                conn.inputStream.use { fis ->
                    val buf = ByteArray(4096)
                    while (true) {
                        val count = fis.read(buf)
                        // read returns -1 at end of stream, and any count that is not positive
                        // ends the copy.
                        if (0 < count) {
                            fos.write(buf, 0, count)
                        } else {
                            break
                        }
                    }
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
