/*
 * A shared one-argument function that takes any Throwable and returns Unit; TimelineCallback uses
 * it as its subscription error handler.
 */
package app.feed;

/**
 * Ignores the error.
 */
public final class ErrorHandler extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> {
    public static final ErrorHandler INSTANCE = new ErrorHandler();

    @Override
    public kotlin.Unit invoke(Throwable error) {
        return kotlin.Unit.INSTANCE;
    }

    public ErrorHandler() {
        super(1);
    }
}
