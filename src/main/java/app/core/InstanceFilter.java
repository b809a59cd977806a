package app.core;

public final class InstanceFilter<T> implements o.c.z.e.e<Object> {
	public final Class type;
	
	/**
	 * Subclasses pass. Null never passes, because isInstance returns false for it.
	 */
	public final boolean a(Object it) {
		return this.type.isInstance(it);
	}
	
	public InstanceFilter(Class type) {
		this.type = type;
	}
}
