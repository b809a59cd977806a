package app.feed;

/**
 * Calls the wrapped no-argument function on each run and drops its result.
 */
public final class InvokeRunnable implements o.c.z.e.a {
    public final q.m.b.a function;

    @Override
    public final void run() {
        q.m.c.g.b(this.function.invoke(), "invoke(...)");
    }

    public InvokeRunnable(q.m.b.a aVar) {
        this.function = aVar;
    }
}
