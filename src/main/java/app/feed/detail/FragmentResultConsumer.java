package app.feed.detail;

import app.callback.TextCallback;
import o.c.z.e.c_2;
import app.collections.g;

/**
 * Delivers the one stored result string to every TextCallback it receives.
 */
public final class FragmentResultConsumer<T> implements c_2 {

    public final String result;

    public FragmentResultConsumer(String str) {
        this.result = str;
    }

    @Override
    public void d(Object o) {
        TextCallback t = (TextCallback) o;
        String str = this.result;
        g.b(str, "result");
        t.onResult(str);
    }
}
