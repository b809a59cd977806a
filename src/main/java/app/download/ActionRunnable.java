/*
 * Adapts a Kotlin no-argument function into an RxJava Action, so each run calls the wrapped
 * function and drops its result.
 */
package app.download;

public final class ActionRunnable implements io.reactivex.rxjava3.functions.Action {
    public final kotlin.jvm.functions.Function0 action;

    public ActionRunnable(kotlin.jvm.functions.Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.invoke();
    }
}
