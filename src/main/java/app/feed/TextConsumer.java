package app.feed;

/**
 * Shows each received value in the holder's title view.
 */
public final class TextConsumer implements io.reactivex.rxjava3.functions.Consumer<String> {
    public final GalleryFragment.GalleryAdapter.GalleryViewHolder holder;

    @Override
    public void accept(String text) {
        this.holder.getTitleView().setText(text);
    }

    public TextConsumer(GalleryFragment.GalleryAdapter.GalleryViewHolder holder) {
        this.holder = holder;
    }
}
