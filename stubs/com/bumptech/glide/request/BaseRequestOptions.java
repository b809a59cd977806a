// Stand-in for Glide's BaseRequestOptions (com.bumptech.glide.request, not served here): the size
// and crop options the app chains on a request.
package com.bumptech.glide.request;

public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {
    protected int overrideWidth;
    protected int overrideHeight;
    protected boolean circleCrop;

    /** Scales the loaded picture to width x height; 0 (or less) in either keeps its own size. */
    @SuppressWarnings("unchecked")
    public T override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return (T) this;
    }

    /** Crops the loaded picture to the largest centred circle. */
    @SuppressWarnings("unchecked")
    public T circleCrop() {
        circleCrop = true;
        return (T) this;
    }
}
