/*
 * Request body holding only an integrity token, written under the key integrity_token.
 */
package com.zenneren.mobile.ta.android.json;

public class SessionBody {

    private String integrity_token;

    public void setIntegrityToken(String integrityToken) {
        this.integrity_token = integrityToken;
    }
}
