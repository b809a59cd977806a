/*
 * Runs one of four actions when a view on the video fragment is clicked, selected by the action
 * code fixed at construction and applied to the feed passed in: open the poster's account feed,
 * share the video file at the fragment's path, copy the caption, or copy the hashtags. Each branch
 * takes its context from requireContext at click time, so it throws if the fragment has been
 * detached. Codes other than 0 to 3 throw NullPointerException.
 */
package app.gallery.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import app.db.toast
import app.feed.model.Account
import app.feed.model.Feed

import com.dalmetec.R
import com.dalmetec.activity.FeedActivity

import java.io.File

/**
 * 아이템 클릭 리스너
 *
 */
class VideoDetailClickListener(private val action: Int, private val fragment: VideoFragment, private val feed: Feed) : View.OnClickListener {
    // 클릭 액션
    // 0. 계정 페이지 열기
    // 1. 캡션 클립보드 복사 후 다른 어플리케이션으로 열기 (공유)
    // 2. 캡션 클립보드 복사
    // 3. 해시태그 클립보드 복사
    override fun onClick(view: View?) {
        when (this.action) {
            0 -> {
                // FeedActivity receives the poster's sns, id, name and profile picture wrapped in
                // a new Account under the "item" extra.
                val account = Account()
                account.sns = this.feed.sns
                account.userId = this.feed.userId
                account.username = this.feed.username
                account.profilePicUrl = this.feed.profilePic

                val intent = Intent(this.fragment.requireContext(), FeedActivity::class.java)
                intent.putExtra("item", account)
                this.fragment.startActivity(intent)
            }
            1 -> {
                // 내용이 있다면 클립보드 복사
                feed.text?.let { text: String ->
                    if (text.isNotEmpty()) {
                        val context = this.fragment.requireContext()
                        // 클립보드 복사
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("캡션", text))
                        // 토스트 알림 (클립보드 복사)
                        context.toast(context.getString(R.string.copied_caption))
                    }
                }

                // The share step does not depend on the caption: null or empty text just skips the
                // clipboard copy and toast above.
                val context = this.fragment.requireContext()
                val file = File(this.fragment.path)

                val map = MimeTypeMap.getSingleton()
                val ext = MimeTypeMap.getFileExtensionFromUrl(file.name)
                // An extension with no known MIME type leaves type null, so the share intent
                // carries no type.
                val type = map.getMimeTypeFromExtension(ext)

                // getUriForFile throws IllegalArgumentException unless the FileProvider behind
                // this authority is configured for the directory holding fragment.path.
                val uri = FileProvider.getUriForFile(context, "com.dalmetec.provider", file)

                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = type
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                // Wrapping the intent in a chooser with no title shows the app picker on every
                // share instead of reusing a default.
                context.startActivity(Intent.createChooser(shareIntent, null))
            }
            2 -> {
                // 내용이 있다면 클립보드 복사
                feed.text?.let { text: String ->
                    if (text.isNotEmpty()) {
                        val context = this.fragment.requireContext()
                        // 클립보드 복사
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("캡션", text))
                        // 토스트 알림 (클립보드 복사)
                        context.toast(context.getString(R.string.copied_caption))
                    }
                }
            }
            3 -> {
                // 내용이 있다면 클립보드 복사
                feed.text?.let { text: String ->
                    if (text.isNotEmpty()) {
                        // 정규표현식
                        val regex = Regex("#[^\\s#]+")
                        // 매칭된 결과
                        val matches = regex.findAll(text)

                        // 해시태그 목록
                        val list = mutableListOf<String>()
                        // A hashtag here is # plus a run of characters that are not whitespace or
                        // #, so "#sea#sky, #sea" yields "#sea", "#sky," and "#sea"; distinct then
                        // leaves "#sea #sky,".
                        matches.forEach { matchResult: MatchResult ->
                            list.add(matchResult.value)
                        }

                        // 중복 제거
                        val deduped = list.distinct()
                        // Text without any hashtag copies nothing and shows no toast.
                        if (deduped.isNotEmpty()) {
                            // 공백을 기준으로 해시태그를 구분함
                            val plain = deduped.joinToString(separator = " ")

                            val context = this.fragment.requireContext()
                            // 클립보드 복사
                            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboard.setPrimaryClip(ClipData.newPlainText("해시태그", plain))
                            // 토스트 알림 (클립보드 복사)
                            context.toast(context.getString(R.string.copied_hashtag))
                        }
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
