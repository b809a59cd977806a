// Stand-in for Twitter Kit's VideoInfo model: the encoded variants of a video or animated_gif.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoInfo {
    @SerializedName("variants")
    public List<Variant> variants;

    public static class Variant {
        @SerializedName("url")
        public String url;
    }
}
