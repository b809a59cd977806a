// Stand-in for Twitter Kit's User model: the fields the app reads, under the REST API's JSON names.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("id_str")
    public String idStr;
    @SerializedName("name")
    public String name;
    @SerializedName("screen_name")
    public String screenName;
    @SerializedName("profile_image_url")
    public String profileImageUrl;
    @SerializedName("protected")
    public boolean protectedUser;
}
