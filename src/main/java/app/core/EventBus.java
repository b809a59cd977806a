/*
 * Routes events of any type through one shared PublishSubject. post pushes an event to current
 * observers, subscribe attaches a consumer that gets only non-null events of one class, and
 * unsubscribe disposes every subscription grouped under a subscriber key in the static
 * subscriptions map.
 */
package app.core;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.HashMap;

public final class EventBus {
    
    public static final EventBus INSTANCE = new EventBus();
    
    public static final PublishSubject<Object> bus = PublishSubject.create();
    public static final HashMap<Object, CompositeDisposable> subscriptions = new HashMap<>();
    
    public static <T> void post(T event) {
        // only emit while there is at least one subscriber
        if(bus.hasObservers()) {
            bus.onNext(event);
        }
        
    }
    
    public static <T> Disposable subscribe(Object subscriber, Class<T> type, Consumer<T> action) {
        // The filters pass only instances of type, so the cast never fails.
        Disposable subscription = bus.filter(NonNullFilter.instance).filter(new InstanceFilter(type)).cast(type).subscribe(action);
        CompositeDisposable compositeDisposable = subscriptions.get(subscriber);
        // The first subscription for a key creates its group; later ones join it, so one
        // unsubscribe disposes them all.
        if(compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
            subscriptions.put(subscriber, compositeDisposable);
        }
        
        compositeDisposable.add(subscription);
        return subscription;
    }
    
    public static void unsubscribe(Object subscriber) {
        // Removing before disposing makes a second unsubscribe for the same key do nothing.
        CompositeDisposable compositeDisposable = subscriptions.remove(subscriber);
        if(compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        
    }
}
