/*
 * Each d call passes its argument to the stored value's d and returns that result unchanged.
 */
package app.feed;

public final class ForwardingFunction implements o.c.z.e.d {
    public final q.m.b.l function;

    public ForwardingFunction(q.m.b.l lVar) {
        this.function = lVar;
    }

    @Override
    public final Object d(Object o1) {
        return this.function.d(o1);
    }
}
