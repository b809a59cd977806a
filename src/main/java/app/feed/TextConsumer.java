package app.feed;

/**
 * Shows each received value in the holder's text view. A value that is not a String throws
 * ClassCastException.
 */
public final class TextConsumer<T> implements o.c.z.e.c_2 {
    public final FilesFragment.FileAdapter.ViewHolder holder;

    @Override
    public void d(Object o1) {
        this.holder.textView.setText((String) o1);
    }

    public TextConsumer(FilesFragment.FileAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }
}
