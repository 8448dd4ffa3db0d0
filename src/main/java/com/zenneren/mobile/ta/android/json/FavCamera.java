/*
 * Collects a camera id, an agencyId and a nickname through setters only, with no getters.
 */
package com.zenneren.mobile.ta.android.json;

/**
 * One camera in a favourite-cameras request body.
 */
public class FavCamera {

    private String id;
    /**
     * The type is Integer, so the field stays null when it is never set, rather than 0.
     */
    private Integer agencyId;
    private String nickname;

    public void setId(String id) {
        this.id = id;
    }

    public void setAgencyId(Integer agencyId) {
        this.agencyId = agencyId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
