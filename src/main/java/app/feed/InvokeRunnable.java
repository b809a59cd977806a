/*
 * Adapts a Kotlin no-argument function to an RxJava Action. run invokes the function and requires
 * a non-null result, throwing otherwise.
 */
package app.feed;

public final class InvokeRunnable implements io.reactivex.rxjava3.functions.Action {
    public final kotlin.jvm.functions.Function0 function;

    @Override
    public final void run() {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(this.function.invoke(), "invoke(...)");
    }

    public InvokeRunnable(kotlin.jvm.functions.Function0 function) {
        this.function = function;
    }
}
