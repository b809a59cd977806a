/*
 * Receives a List emitted by an RxJava source and appends all of its elements to the target, which
 * must be an ArrayList.
 */
package app.download;

import java.util.ArrayList;
import java.util.List;

public final class AddAllConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object value) {
        // Kind 0 and kind 1 take the same path, and any other kind throws a NullPointerException.
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            List list = (List) value;
            ((ArrayList) target).addAll(list);
            return;
        }
        List list = (List) value;
        ((ArrayList) target).addAll(list);
    }

    public AddAllConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
