/*
 * Predicate passing every non-null value, shared as one static instance.
 */
package app.core;

public final class NonNullFilter implements io.reactivex.rxjava3.functions.Predicate<Object> {
    public static final NonNullFilter instance = new NonNullFilter();
    
    public final boolean test(Object it) {
        return it != null;
    }
}
