package app.feed;

/**
 * Calls loadBookmark on the HomeFragment passed in. The strings returned below must keep matching
 * that method's name and descriptor.
 */
public final class LoadBookmarkFunction extends q.m.c.f implements q.m.b.a<q.i> {
    public LoadBookmarkFunction(HomeFragment homeFragment) {
        super(0, homeFragment);
    }

    @Override
    public q.i invoke() {
        ((HomeFragment) this.d).loadBookmark();
        return q.i.a;
    }

    @Override
    public final String f() {
        return "loadBookmark";
    }

    @Override
    public final q.q.c_2 g() {
        return q.m.c.m_2.a(HomeFragment.class);
    }

    @Override
    public final String h() {
        return "loadBookmark()V";
    }
}
