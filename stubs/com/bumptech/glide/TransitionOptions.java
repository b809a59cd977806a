// Stand-in for Glide's TransitionOptions (com.bumptech.glide, not served here): the type that
// RequestBuilder.transition takes.
package com.bumptech.glide;

public abstract class TransitionOptions<CHILD extends TransitionOptions<CHILD, TranscodeType>, TranscodeType> {
}
