/*
 * Holds the id, title and 360 thumbnail address of one video, each read and written through its
 * own accessor; a field that the answer leaves out stays null.
 */
package com.selnolia.hd.allvideodownloader;

/**
 * One video of the video API's list: Gson fills the fields that the request names.
 */
public class App_users_class {
    private String id;
    private String title;
    /**
     * Under Gson's default naming this underscore name must match the answer's key exactly;
     * renaming the field would leave it null.
     */
    private String thumbnail_360_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail_360_url() {
        return thumbnail_360_url;
    }

    public void setThumbnail_360_url(String thumbnail_360_url) {
        this.thumbnail_360_url = thumbnail_360_url;
    }
}
