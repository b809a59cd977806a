package app.core;

public final class NonNullFilter<T> implements o.c.z.e.e<Object> {
    public static final NonNullFilter instance = new NonNullFilter<>();
    
    /**
     * Lets only non-null events through, before the type filter runs.
     */
    public final boolean a(Object it) {
        return it != null;
    }
}
