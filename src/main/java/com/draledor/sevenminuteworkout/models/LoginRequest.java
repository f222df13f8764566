/*
 * Carries the username and password sent to the login call; it has only setters, so nothing here
 * reads them back.
 */
package com.draledor.sevenminuteworkout.models;

/**
 * Body of the login call.
 */
public class LoginRequest {

    private String username;
    private String password;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
