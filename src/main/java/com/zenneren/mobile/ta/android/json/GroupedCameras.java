/*
 * Holds one camera entry read by Gson as nine string fields, each matched to its capitalized key.
 * Some fields are declared after the methods that use them, which Java allows, so their order in
 * the file changes nothing.
 */
package com.zenneren.mobile.ta.android.json;

public class GroupedCameras {
    private String GetCameraById;

    public String getGetCameraById() {
        return GetCameraById;
    }

    public void setGetCameraById(String getCameraById) {
        GetCameraById = getCameraById;
    }

    public String getAuthorization() {
        return Authorization;
    }

    public void setAuthorization(String authorization) {
        Authorization = authorization;
    }

    public String getGetSecureTokenUriBySourceId() {
        return GetSecureTokenUriBySourceId;
    }

    public void setGetSecureTokenUriBySourceId(String getSecureTokenUriBySourceId) {
        GetSecureTokenUriBySourceId = getSecureTokenUriBySourceId;
    }

    /**
     * Every field here is a String, so an object or array sent under one of these keys makes
     * Gson's parse fail. Numbers and booleans are read as their text. Absent keys leave null.
     */
    private String Authorization;
    private String GetSecureTokenUriBySourceId;
    private String Description;
    private String Id;
    private String Name;
    private String Status;
    private String Url;
    private String VideoUrl;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }
}
