package app.feed;

/**
 * Calls loadHistory on the HomeFragment passed in. The strings returned below must keep matching
 * that method's name and descriptor.
 */
public final class LoadHistoryFunction extends q.m.c.f implements q.m.b.a<q.i> {
    public LoadHistoryFunction(HomeFragment homeFragment) {
        super(0, homeFragment);
    }

    @Override
    public q.i invoke() {
        ((HomeFragment) this.d).loadHistory();
        return q.i.a;
    }

    @Override
    public final String f() {
        return "loadHistory";
    }

    @Override
    public final q.q.c_2 g() {
        return q.m.c.m_2.a(HomeFragment.class);
    }

    @Override
    public final String h() {
        return "loadHistory()V";
    }
}
