/*
 * Passes only values that are instances of the given class; null never passes.
 */
package app.core;

public final class InstanceFilter implements io.reactivex.rxjava3.functions.Predicate<Object> {
	public final Class type;
	
	public final boolean test(Object it) {
		return this.type.isInstance(it);
	}
	
	public InstanceFilter(Class type) {
		this.type = type;
	}
}
