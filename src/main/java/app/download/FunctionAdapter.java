/*
 * Adapts a one-argument Kotlin function into an RxJava Function, so apply passes its value to
 * invoke and returns the result unchanged.
 */
package app.download;

import kotlin.jvm.functions.Function1;

public final class FunctionAdapter implements io.reactivex.rxjava3.functions.Function {
    public final Function1 function;

    public FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object value) {
        return function.invoke(value);
    }
}
