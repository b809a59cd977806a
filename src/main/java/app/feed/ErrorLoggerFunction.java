package app.feed;

/**
 * Shared through INSTANCE. A null throwable ends in an exception, and any other throwable just
 * returns.
 */
public final class ErrorLoggerFunction extends q.m.c.h implements q.m.b.l<Throwable, q.i> {
    public static final ErrorLoggerFunction INSTANCE = new ErrorLoggerFunction();

    public ErrorLoggerFunction() {
        super(1);
    }

    @Override
    public q.i d(Throwable th) {
        if (th == null) {
            q.m.c.g.f("it");
            throw null;
        }
        if (("error: " + th) == null) {
            q.m.c.g.f("msg");
            throw null;
        }
        return q.i.a;
    }
}
