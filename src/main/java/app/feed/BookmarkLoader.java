package app.feed;

/**
 * Wraps HomeFragment.loadBookmarks as a no-argument function. The strings from f and h must name
 * that method; "()V" means no arguments and no result.
 */
public final class BookmarkLoader extends q.m.c.f implements q.m.b.a<q.i> {
    @Override
    public Object invoke() {
        ((HomeFragment) d).loadBookmarks();
        return q.i.a;
    }

    public BookmarkLoader(HomeFragment fragment) {
        super(0, fragment);
    }

    @Override
    public final String f() {
        return "loadBookmarks";
    }

    @Override
    public final q.q.c_2 g() {
        return q.m.c.m_2.a(HomeFragment.class);
    }

    @Override
    public final String h() {
        return "loadBookmarks()V";
    }
}
