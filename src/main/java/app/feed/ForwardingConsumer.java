/*
 * Each d call passes its argument to the stored value's d, then hands the result to q.m.c.g.b.
 */
package app.feed;

public final class ForwardingConsumer implements o.c.z.e.c_2 {
    public final q.m.b.l function;

    public ForwardingConsumer(q.m.b.l lVar) {
        this.function = lVar;
    }

    @Override
    public final void d(Object o1) {
        q.m.c.g.b(this.function.d(o1), "invoke(...)");
    }
}
