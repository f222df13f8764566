package com.draledor.sevenminuteworkout.models;

/**
 * Body of the token refresh call.
 */
public class RefreshToken {

    private String refreshToken;

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
