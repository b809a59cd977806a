/*
 * Runs one of three actions when a view on the feed detail screen is clicked, chosen by the action
 * code fixed at construction: open the feed's URL, copy its caption, or copy its hashtags. Every
 * branch fetches the feed through FeedDetailActivity.getFeed at click time rather than keeping a
 * copy. Codes other than 0 to 2 throw NullPointerException on click.
 */
package app.feed.detail

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import app.db.toast

import com.dalmetec.R
import com.dalmetec.activity.FeedDetailActivity

/**
 * 피드 정보
 *
 */
class FeedDetailActionListener(private val action: Int, private val activity: FeedDetailActivity) : View.OnClickListener {
    // 클릭 액션
    // 0. 피드 URL 열기 (인스타그램/트위터 앱 지정)
    // 1. 캡션 클립보드 복사
    // 2. 해시태그 클립보드 복사
    override fun onClick(view: View?) {
        when (this.action) {
            0 -> {
                try {
                    // URI 파싱
                    val uri = Uri.parse(FeedDetailActivity.getFeed(this.activity).url)

                    // 보기 인텐트
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // 인스타그램
                    if (FeedDetailActivity.getFeed(this.activity).sns == "instagram") {
                        // Pinning the package sends the URL straight to that app. When it is not
                        // installed, startActivity throws ActivityNotFoundException, which is only
                        // printed, so the click does nothing. Any other sns value leaves the
                        // choice of app to the system.
                        intent.setPackage("com.instagram.android")
                    } else if (FeedDetailActivity.getFeed(this.activity).sns == "twitter") {
                        intent.setPackage("com.twitter.android")
                    }
                    this.activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            // A null or empty caption leaves the clipboard untouched and shows no toast.
            1 -> {
                // 내용이 있다면 클립보드 복사
                FeedDetailActivity.getFeed(this.activity).text?.let { text: String ->
                    if (text.isNotEmpty()) {
                        // 클립보드 복사
                        val clipboard = this.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("캡션", text))
                        // 토스트 알림 (클립보드 복사)
                        this.activity.toast(this.activity.getString(R.string.copied_caption))
                    }
                }
            }
            2 -> {
                // 내용이 있다면 클립보드 복사
                FeedDetailActivity.getFeed(this.activity).text?.let { text: String ->
                    if (text.isNotEmpty()) {
                        // 정규표현식
                        val regex = Regex("#[^\\s#]+")
                        // 매칭된 결과
                        val matches = regex.findAll(text)

                        // 해시태그 목록
                        val list = mutableListOf<String>()
                        // Each match is a # followed by characters that are neither whitespace nor
                        // #, so "#a#b c" yields "#a" and "#b", while a lone "#" yields nothing.
                        matches.forEach { matchResult: MatchResult ->
                            list.add(matchResult.value)
                        }

                        // 중복 제거
                        val deduped = list.distinct()
                        // distinct keeps first-seen order; text with no hashtags copies nothing
                        // and shows no toast.
                        if (deduped.isNotEmpty()) {
                            // 공백을 기준으로 해시태그를 구분함
                            val plain = deduped.joinToString(separator = " ")

                            // 클립보드 복사
                            val clipboard = this.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboard.setPrimaryClip(ClipData.newPlainText("해시태그", plain))
                            // 토스트 알림 (클립보드 복사)
                            this.activity.toast(this.activity.getString(R.string.copied_hashtag))
                        }
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
