/*
 * Keeps the value given to the constructor and passes each d call to its d, returning that result
 * unchanged.
 */
package app.feed;

public final class DelegatingFunction implements o.c.z.e.d {
    public final q.m.b.l function;

    public DelegatingFunction(q.m.b.l lVar) {
        this.function = lVar;
    }

    @Override
    public final Object d(Object o1) {
        return this.function.d(o1);
    }
}
