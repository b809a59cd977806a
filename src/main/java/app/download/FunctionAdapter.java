package app.download;

import q.m.b.l;

/**
 * Forwards each value to the wrapped function unchanged and returns its result.
 */
public final class FunctionAdapter implements o.c.z.e.d {
    public final l function;

    public FunctionAdapter(l function) {
        this.function = function;
    }

    @Override
    public final Object d(Object value) {
        return function.d(value);
    }
}
