package app.feed;

/**
 * Calls loadBookmarks on the HomeFragment passed in. The strings returned below must keep matching
 * that method's name and descriptor.
 */
public final class LoadBookmarkFunction extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function0 {
    public LoadBookmarkFunction(HomeFragment homeFragment) {
        super(0, homeFragment);
    }

    @Override
    public kotlin.Unit invoke() {
        ((HomeFragment) this.receiver).loadBookmarks();
        return kotlin.Unit.INSTANCE;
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
