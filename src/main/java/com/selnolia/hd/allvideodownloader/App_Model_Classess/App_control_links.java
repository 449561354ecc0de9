/*
 * Pairs a download address with its quality label; only getters exist, and no code in the class
 * ever assigns either field.
 */
package com.selnolia.hd.allvideodownloader.App_Model_Classess;

/**
 * One entry of the link service's "urls": id is the download URL, label its quality.
 */
public class App_control_links {
    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
