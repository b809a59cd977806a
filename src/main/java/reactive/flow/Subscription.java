/*
 * Handle a subscriber uses to ask for n more items or to cancel.
 */
package reactive.flow;

public interface Subscription {
    void request(long n);
    void cancel();
}
