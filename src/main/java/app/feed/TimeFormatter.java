/*
 * Turns a time in milliseconds into clock text, dropping any part below one second. Hours appear
 * only when nonzero. The reflection methods name the function stringForTime, taking an int and
 * returning a String.
 */
package app.feed;


public final class TimeFormatter extends kotlin.jvm.internal.FunctionReference implements io.reactivex.rxjava3.functions.Function<Integer, String> {
    @Override
    public String apply(Integer timeMs) {
        // Integer division is used throughout. For example, 3725000 ms gives 3725 s, which is 1 h,
        // 2 min and 5 s, shown as "1:02:05". 65000 ms gives "01:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        String time;
        if (hours > 0) {
            time = String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            time = String.format("%02d:%02d", minutes, seconds);
        }
        return time;
    }

    public TimeFormatter(Object owner) {
        super(1, owner);
    }

    @Override
    public final String getName() {
        return "stringForTime";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(TimeFormatter.class);
    }

    @Override
    public final String getSignature() {
        return "stringForTime(I)Ljava/lang/String;";
    }
}
