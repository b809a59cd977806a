package app.feed;

/**
 * Ignores the error.
 */
public final class ErrorHandler extends q.m.c.h implements q.m.b.l<Throwable, q.i> {
    public static final ErrorHandler INSTANCE = new ErrorHandler();

    /**
     * Returns the unit value for every throwable, so errors end here unreported.
     */
    @Override
    public Object d(Object o) {
        return q.i.a;
    }

    public ErrorHandler() {
        super(1);
    }
}
