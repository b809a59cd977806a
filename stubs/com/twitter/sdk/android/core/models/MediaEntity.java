// Stand-in for Twitter Kit's MediaEntity model: a photo, video or animated_gif of a tweet.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class MediaEntity {
    @SerializedName("id_str")
    public String idStr;
    @SerializedName("media_url")
    public String mediaUrl;
    @SerializedName("type")
    public String type;
    @SerializedName("video_info")
    public VideoInfo videoInfo;
}
