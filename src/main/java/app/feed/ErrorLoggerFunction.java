/*
 * Singleton Kotlin one-argument function over a Throwable that returns Unit after rejecting a null
 * argument.
 */
package app.feed;

public final class ErrorLoggerFunction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> {
    public static final ErrorLoggerFunction INSTANCE = new ErrorLoggerFunction();

    /**
     * super(1) records an arity of one for Kotlin's function machinery.
     */
    public ErrorLoggerFunction() {
        super(1);
    }

    @Override
    public kotlin.Unit invoke(Throwable th) {
        // A null throwable throws through Kotlin's parameter check.
        if (th == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "it");
            throw null;
        }
        if (("error: " + th) == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "msg");
            throw null;
        }
        return kotlin.Unit.INSTANCE;
    }
}
