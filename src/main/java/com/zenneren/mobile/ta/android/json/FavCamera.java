/*
 * Write-only favorite-camera entry with an id, a nickname and an agency id, all stored in
 * capitalized fields; AgencyId reads 0 when never set.
 */
package com.zenneren.mobile.ta.android.json;

public class FavCamera {

    private String Id;
    private String Nickname;
    private int AgencyId;

    public void setId(String id) {
        Id = id;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public void setAgencyId(int agencyId) {
        AgencyId = agencyId;
    }
}
