// Stand-in server (not part of the app): the data file it is started with. JSON keys are the
// snake_case forms of the field names (full_name, taken_at ...); media fields name files that lie
// beside the data file.
package server;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Data {
    Instagram instagram = new Instagram();
    Twitter twitter = new Twitter();

    static final class Instagram {
        /** sessionid cookie value -> id of the signed-in account. */
        Map<String, String> sessions = new HashMap<>();
        List<Account> accounts = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
        List<Story> stories = new ArrayList<>();
        List<Highlight> highlights = new ArrayList<>();
    }

    static final class Account {
        String id, username, fullName, profilePic;
        boolean isPrivate;
        List<String> follows = new ArrayList<>();
    }

    /** A photo, video or animated_gif: file, and for videos the still shown for it (thumb). */
    static class Media {
        String id, type = "photo", file, thumb;
        int width = 640, height = 640;

        boolean isVideo() {
            return !"photo".equals(type);
        }

        String still() {
            return thumb != null ? thumb : file;
        }
    }

    static final class Post {
        String id, shortcode, owner, caption;
        long takenAt, likes;
        boolean igtv;
        List<String> tags = new ArrayList<>();
        List<Media> media = new ArrayList<>();
    }

    static final class Story extends Media {
        String owner;
        long takenAt;
    }

    static final class Highlight {
        String id, owner, title, cover;
        List<String> items = new ArrayList<>();
    }

    static final class Twitter {
        /** oauth_token -> its secret and user. */
        Map<String, Token> tokens = new HashMap<>();
        List<User> users = new ArrayList<>();
        List<Tweet> tweets = new ArrayList<>();
    }

    static final class Token {
        String secret;
        long user;
    }

    static final class User {
        long id;
        String screenName, name, profileImage;
        @SerializedName("protected")
        boolean isProtected;
        List<Long> friends = new ArrayList<>();
    }

    static final class Tweet {
        long id, user, likes;
        /** Seconds since the epoch. */
        long createdAt;
        String text;
        List<Media> media = new ArrayList<>();
    }
}
