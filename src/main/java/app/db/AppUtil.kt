/*
 * Helpers for toasts, inflation, EditText text and org.json parsing; @JvmMultifileClass merges
 * them with AppUtilDialog.kt into one facade class, AppUtilKt, which Java callers use.
 */
@file:JvmName("AppUtilKt")
@file:JvmMultifileClass

package app.db

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import io.reactivex.rxjava3.core.Observable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Emits each element in iteration order, then completes; an empty iterable completes at once.
 */
fun <T : Any> Iterable<T>.toObservable(): Observable<T> {
    return Observable.fromIterable(this)
}

// A set 2 flag in defaultMask falls back to the default duration 0 (Toast.LENGTH_SHORT).
fun toast(context: Context, message: String?, duration: Int = Toast.LENGTH_SHORT, defaultMask: Int = 0) {
    var length = duration
    if ((defaultMask and 2) != 0) {
        length = Toast.LENGTH_SHORT
    }
    Toast.makeText(context, message ?: "", length).show()
}

/**
 * Mask 0 keeps the given duration as it is.
 */
fun Context.toast(message: String?, duration: Int = Toast.LENGTH_SHORT) = toast(this, message, duration, 0)

fun ViewGroup.inflateView(resId: Int): View {
    // With attachToRoot false, the view takes layout params made by this group but is not added to
    // it, so the caller adds it.
    return LayoutInflater.from(context).inflate(resId, this, false)
}

fun getTextString(editText: EditText): String {
    return editText.text?.toString() ?: ""
}

// Returns the string value trimmed of whitespace and space characters, or null if it is missing.
fun getTrimmedString(jsonObject: JSONObject, name: String): String? {
    try {
        val value = jsonObject.getString(name)
        return value.trim { Character.isWhitespace(it) || Character.isSpaceChar(it) }
    }
    catch (exception: JSONException) {
        return null
    }
}

fun String?.parseJsonObject(): JSONObject? {
    var json: JSONObject?
    try {
        json = JSONObject(this)
    }
    catch (exception: JSONException) {
        // Text that is valid JSON but not an object, such as "[1]", also ends here.
        json = null
    }
    return json
}

@Throws(JSONException::class)
fun forEachJsonObject(array: JSONArray, action: (JSONObject) -> Unit) {
    for (index in 0 until array.length()) {
        // An element that is not an object throws after action has already run on the earlier
        // ones.
        action(array.getJSONObject(index))
    }
}
