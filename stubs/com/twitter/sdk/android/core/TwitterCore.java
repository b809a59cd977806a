// Stand-in for Twitter Kit's TwitterCore: the session manager and one API client per session
// (a guest client, which sends no user token, when there is no session), built anew when the
// API base URL setting changes. As in the kit, it needs Twitter.initialize first.
package com.twitter.sdk.android.core;

import java.util.concurrent.ConcurrentHashMap;

public class TwitterCore {
    private static volatile TwitterCore instance;

    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();
    private final ConcurrentHashMap<TwitterSession, TwitterApiClient> apiClients = new ConcurrentHashMap<>();
    private volatile TwitterApiClient guestClient;
    private String clientBaseUrl;

    public static TwitterCore getInstance() {
        if (Twitter.config == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        if (instance == null) {
            synchronized (TwitterCore.class) {
                if (instance == null) {
                    instance = new TwitterCore();
                }
            }
        }
        return instance;
    }

    TwitterAuthConfig getAuthConfig() {
        TwitterConfig config = Twitter.config;
        return config != null ? config.twitterAuthConfig : null;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    /** The client of the active session, or the guest client when no one is signed in. */
    public TwitterApiClient getApiClient() {
        return getApiClient(sessionManager.getActiveSession());
    }

    public TwitterApiClient getApiClient(TwitterSession session) {
        synchronized (this) {
            // Clients are built against the API base URL of their time: a new one drops them.
            String baseUrl = TwitterApiClient.baseUrl();
            if (!baseUrl.equals(clientBaseUrl)) {
                apiClients.clear();
                guestClient = null;
                clientBaseUrl = baseUrl;
            }
        }
        if (session == null) {
            if (guestClient == null) {
                guestClient = new TwitterApiClient();
            }
            return guestClient;
        }
        return apiClients.computeIfAbsent(session, TwitterApiClient::new);
    }
}
