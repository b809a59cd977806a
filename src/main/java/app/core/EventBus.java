package app.core;

import java.util.HashMap;

public final class EventBus {
    
    public static final EventBus INSTANCE = new EventBus();
    
    public static final o.c.z.k.a<Object> bus = new o.c.z.k.a<>();
    public static final HashMap<Object, o.c.z.c.a> subscriptions = new HashMap<>();
    
    static {
        bus.q(o.c.z.a.a.b.a());
    }
    
    public final <T> void post(T event) {
        // only emit while there is at least one subscriber
        if(((o.c.z.k.a.a_2[])bus.c.get()).length != 0) {
            bus.d(event);
        }
        
    }
    
    public final <T> o.c.z.c.c_2 subscribe(Object subscriber, Class<T> type, o.c.z.e.c_2<T> action) {
        // Nulls are dropped and non-instances of type are filtered out before the cast, so action
        // only sees T. This includes subclasses of T.
        o.c.z.c.c_2 subscription = bus.i(NonNullFilter.instance).i(new InstanceFilter<>(type)).f(type).o(action, o.c.z.f.b.a.e, o.c.z.f.b.a.c);
        // One subscriber may hold many subscriptions. They are grouped so that unsubscribe can end
        // all of them at once.
        o.c.z.c.a compositeDisposable = subscriptions.get(subscriber);
        if(compositeDisposable == null) {
            compositeDisposable = new o.c.z.c.a();
            subscriptions.put(subscriber, compositeDisposable);
        }
        
        compositeDisposable.c(subscription);
        return subscription;
    }
    
    /**
     * Removes the subscriber's group and disposes every subscription in it. An unknown subscriber
     * has no effect.
     */
    public final void unsubscribe(Object subscriber) {
        o.c.z.c.a compositeDisposable = subscriptions.remove(subscriber);
        if(compositeDisposable != null) {
            compositeDisposable.g();
        }
        
    }
}
