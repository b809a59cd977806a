/*
 * Kotlin bound reference to a ChannelView's setFeed. invoke casts its argument to Feed and passes
 * it to the stored view.
 */
package app.feed;

import com.dalmetec.view.ChannelView;

import app.feed.model.Feed;

public final class SetFeedFunction extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
    public SetFeedFunction(ChannelView channelView) {
        super(1, channelView);
    }

    @Override
    public kotlin.Unit invoke(Object p1) {
        Feed feed = (Feed) p1;
        // A null argument throws through the parameter check; a non-Feed argument has already
        // failed at the cast above.
        if (feed == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(feed, "p1");
            throw null;
        }
        ((ChannelView) this.receiver).setFeed(feed);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final String getName() {
        // Reflection metadata: the name, owner and signature must keep matching
        // ChannelView.setFeed.
        return "setFeed";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ChannelView.class);
    }

    @Override
    public final String getSignature() {
        return "setFeed(Lapp/feed/model/Feed;)V";
    }
}
