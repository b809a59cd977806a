package app.feed;

import com.dalmetec.view.ChannelView;

import app.feed.model.Feed;

/**
 * Calls setFeed on the ChannelView passed in. A null feed is rejected before it reaches the view.
 */
public final class SetFeedFunction extends q.m.c.f implements q.m.b.l<Feed, q.i> {
    public SetFeedFunction(ChannelView channelView) {
        super(1, channelView);
    }

    @Override
    public q.i d(Feed feed) {
        if (feed == null) {
            q.m.c.g.f("p1");
            throw null;
        }
        ((ChannelView) this.d).setFeed(feed);
        return q.i.a;
    }

    @Override
    public final String f() {
        return "setFeed";
    }

    @Override
    public final q.q.c_2 g() {
        return q.m.c.m_2.a(ChannelView.class);
    }

    @Override
    public final String h() {
        return "setFeed(Lcom/dalmetec/model/Feed;)V";
    }
}
