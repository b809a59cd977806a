/*
 * Runs one of four actions when a view on the image detail fragment is clicked, chosen by the
 * action code fixed at construction and applied to the Feed item it was built with: open the
 * poster's account feed, share the image file, copy the caption, or copy the hashtags. Contexts
 * come from fragment.requireContext at click time, which throws if the fragment is no longer
 * attached. Codes other than 0 to 3 throw NullPointerException.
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
 * 클릭 리스너
 *
 */
class ImageDetailClickListener(private val action: Int, private val fragment: ImageDetailFragment, private val item: Feed) : View.OnClickListener {
    // 클릭 액션
    // 0. 계정 페이지 열기
    // 1. 캡션 클립보드 복사 후 다른 어플리케이션으로 열기 (공유)
    // 2. 캡션 클립보드 복사
    // 3. 해시태그 클립보드 복사
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // The poster's sns, id, name and picture are copied into a fresh Account, which is
                // sent to FeedActivity as the "item" extra.
                val account = Account()
                account.sns = item.sns
                account.userId = item.userId
                account.username = item.username
                account.profilePicUrl = item.profilePic

                val intent = Intent(fragment.requireContext(), FeedActivity::class.java)
                intent.putExtra("item", account)
                fragment.startActivity(intent)
            }
            1 -> {
                // 내용이 있다면 클립보드 복사
                item.text?.let { text: String ->
                    if (text.isNotEmpty()) {
                        val context = fragment.requireContext()
                        // 클립보드 복사
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("캡션", text))
                        // 토스트 알림 (클립보드 복사)
                        context.toast(context.getString(R.string.copied_caption))
                    }
                }

                // Sharing runs whether or not a caption was copied above; a null or empty caption
                // only skips the copy and its toast.
                val context = fragment.requireContext()
                val file = File(fragment.path)

                val map = MimeTypeMap.getSingleton()
                val ext = MimeTypeMap.getFileExtensionFromUrl(file.name)
                // The MIME type is looked up from the file name's extension; an unknown extension
                // gives null, and the intent is then sent without a type.
                val type = map.getMimeTypeFromExtension(ext)

                // The authority must match a FileProvider declared for a path covering
                // fragment.path, or getUriForFile throws IllegalArgumentException.
                val uri = FileProvider.getUriForFile(context, "com.dalmetec.provider", file)

                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = type
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                // A chooser with a null title makes the user pick the receiving app each time.
                context.startActivity(Intent.createChooser(shareIntent, null))
            }
            2 -> {
                // 내용이 있다면 클립보드 복사
                item.text?.let { text: String ->
                    if (text.isNotEmpty()) {
                        val context = fragment.requireContext()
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
                item.text?.let { text: String ->
                    if (text.isNotEmpty()) {
                        // 정규표현식
                        val regex = Regex("#[^\\s#]+")
                        // 매칭된 결과
                        val matches = regex.findAll(text)

                        // 해시태그 목록
                        val list = mutableListOf<String>()
                        // Matches run from # up to the next whitespace or #, so "#cat#dog #cat"
                        // collects "#cat", "#dog" and "#cat", which distinct reduces to "#cat
                        // #dog".
                        matches.forEach { matchResult: MatchResult ->
                            list.add(matchResult.value)
                        }

                        // 중복 제거
                        val deduped = list.distinct()
                        // If no hashtags are found, nothing is copied.
                        if (deduped.isNotEmpty()) {
                            // 공백을 기준으로 해시태그를 구분함
                            val plain = deduped.joinToString(separator = " ")

                            val context = fragment.requireContext()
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
