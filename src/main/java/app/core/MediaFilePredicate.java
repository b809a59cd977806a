/*
 * Filters file names for an RxJava pipeline. The two shared instances differ only in kind, and
 * test branches on kind, casting each input to String.
 */
package app.core;

import android.webkit.MimeTypeMap;

import java.util.NoSuchElementException;

import io.reactivex.rxjava3.functions.Predicate;
import kotlin.text.StringsKt;

/** Kind 0 accepts names not starting with a dot; kind 1 accepts image and video files. */
public final class MediaFilePredicate<T> implements Predicate {
    public static final MediaFilePredicate notHiddenFilter = new MediaFilePredicate(0);
    public static final MediaFilePredicate mediaFilter = new MediaFilePredicate(1);
    public final int kind;

    public MediaFilePredicate(int i) {
        this.kind = i;
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.kind;
        boolean accepted = false;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            String name = (String) obj;
            // Takes the text after the last dot, so "a.b.jpg" gives "jpg"; a name with no dot
            // gives an empty extension.
            String fileExtension = StringsKt.substringAfterLast(name, '.', "");
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            // The prefix match is case-sensitive, so only MIME types that start with lowercase
            // "image" or "video" pass.
            if (mimeTypeFromExtension != null && (StringsKt.startsWith(mimeTypeFromExtension, "image", false)
                    || StringsKt.startsWith(mimeTypeFromExtension, "video", false))) {
                accepted = true;
            }
            return accepted;
        }
        String name = (String) obj;
        // An empty name is judged neither hidden nor visible: it falls through to the exception
        // below.
        if (!(name.length() == 0)) {
            return name.charAt(0) != '.';
        }
        throw new NoSuchElementException("Char sequence is empty.");
    }
}
