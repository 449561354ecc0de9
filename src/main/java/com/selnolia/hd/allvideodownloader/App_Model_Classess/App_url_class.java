package com.selnolia.hd.allvideodownloader.App_Model_Classess;

/**
 * One download quality: its URL and its label; both are null until set.
 */
public class App_url_class {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private String label;
}
