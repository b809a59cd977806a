package app.feed;

/**
 * Applies the wrapped one-argument function and returns its result unchanged.
 */
public final class ForwardingFunction implements io.reactivex.rxjava3.functions.Function {
    public final kotlin.jvm.functions.Function1 function;

    public ForwardingFunction(kotlin.jvm.functions.Function1 lVar) {
        this.function = lVar;
    }

    @Override
    public final Object apply(Object o1) {
        return this.function.invoke(o1);
    }
}
