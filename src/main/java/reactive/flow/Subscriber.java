/*
 * Callbacks for a consumer of items: subscription start, each item, an error and completion.
 */
package reactive.flow;

public interface Subscriber<T> {
    void onSubscribe(Subscription s);
    void onNext(T item);
    void onError(Throwable throwable);
    void onComplete();
}
