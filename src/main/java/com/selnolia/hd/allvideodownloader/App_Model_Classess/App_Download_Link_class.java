/*
 * Response body of getLinks, filled by the Gson converter: a video title and its list of link
 * entries. Both fields are null until set.
 */
package com.selnolia.hd.allvideodownloader.App_Model_Classess;

import java.util.ArrayList;

public class App_Download_Link_class {
    private String title;
    private ArrayList<App_control_links> urls;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<App_control_links> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<App_control_links> urls) {
        this.urls = urls;
    }
}
