package app.feed;

/**
 * Returns the wrapped function's result for each input, like ForwardingFunction.
 */
public final class DelegatingFunction implements io.reactivex.rxjava3.functions.Function {
    public final kotlin.jvm.functions.Function1 function;

    public DelegatingFunction(kotlin.jvm.functions.Function1 lVar) {
        this.function = lVar;
    }

    @Override
    public final Object apply(Object o1) {
        return this.function.invoke(o1);
    }
}
