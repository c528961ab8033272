package com.facebook;

/**
 * Stand-in for a Facebook access token, holding the profile of the user it was given for.
 */
public class AccessToken {
    final String userId, name, email;

    public AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }
}
