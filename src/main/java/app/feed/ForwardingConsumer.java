package app.feed;

/**
 * Passes each value to the wrapped one-argument function and drops the result.
 */
public final class ForwardingConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final kotlin.jvm.functions.Function1 function;

    public ForwardingConsumer(kotlin.jvm.functions.Function1 lVar) {
        this.function = lVar;
    }

    @Override
    public final void accept(Object o1) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(this.function.invoke(o1), "invoke(...)");
    }
}
