// Stand-in for the Facebook Android SDK: the signed-in user's token. Nobody is signed in until a
// test calls setCurrentAccessToken; the stand-in's log-in and share dialogs answer "cancelled"
// while there is no current token.
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
