/*
 * Login reply that holds only the Token string, which is null when absent.
 */
package com.zenneren.mobile.ta.android.json;

public class LoginResponse {

    private String Token;

    public String getToken() {
        return Token;
    }
}
