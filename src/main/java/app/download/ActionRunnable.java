package app.download;

/**
 * Runs a no-argument function as an action and discards its return value.
 */
public final class ActionRunnable implements o.c.z.e.a {
    public final q.m.b.a action;

    public ActionRunnable(q.m.b.a action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.invoke();
    }
}
