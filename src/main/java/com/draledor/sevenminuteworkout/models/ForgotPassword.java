package com.draledor.sevenminuteworkout.models;

/**
 * Body (and echo) of the forgot-password and change-password calls: email alone asks for a
 * temporary password; uuid, oldPassword and password change it.
 */
public class ForgotPassword {

    private String email;
    private String password;
    private String oldPassword;
    private String uuid;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
