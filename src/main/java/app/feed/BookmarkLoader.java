package app.feed;

/**
 * Wraps HomeFragment.loadBookmarks as a no-argument function. The strings from f and h must name
 * that method; "()V" means no arguments and no result.
 */
public final class BookmarkLoader extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function0 {
    @Override
    public Object invoke() {
        ((HomeFragment) receiver).loadBookmarks();
        return kotlin.Unit.INSTANCE;
    }

    public BookmarkLoader(HomeFragment fragment) {
        super(0, fragment);
    }

    @Override
    public final String getName() {
        return "loadBookmarks";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(HomeFragment.class);
    }

    @Override
    public final String getSignature() {
        return "loadBookmarks()V";
    }
}
