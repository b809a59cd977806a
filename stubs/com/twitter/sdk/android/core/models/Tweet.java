// Stand-in for Twitter Kit's Tweet model: the fields the app reads, under the REST API's JSON names.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class Tweet {
    @SerializedName("id")
    public long id;
    @SerializedName("id_str")
    public String idStr;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName(value = "text", alternate = {"full_text"})
    public String text;
    @SerializedName("user")
    public User user;
    @SerializedName("entities")
    public TweetEntities entities;
    @SerializedName("extended_entities")
    public TweetEntities extendedEntities;
}
