package com.prirolor.greenFinger.entity.refresh;

/**
 * Posted after a successful registration with the new account's email and password, so the
 * sign-in screen can fill them in and sign in.
 */
public class RefreshRegisterEntity {

    private String email;

    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
