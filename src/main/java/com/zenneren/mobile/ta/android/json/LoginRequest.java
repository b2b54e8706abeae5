/*
 * Write-only login body with a username and password in capitalized fields; neither value is
 * checked here.
 */
package com.zenneren.mobile.ta.android.json;

public class LoginRequest {

    private String Username;
    private String Password;

    public void setUsername(String username) {
        Username = username;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
