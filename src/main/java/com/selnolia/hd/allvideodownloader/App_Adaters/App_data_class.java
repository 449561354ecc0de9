/*
 * Holds the list of video entries that the two video queries in App_Interface_retrofit return; the
 * list is null until setList is called.
 */
package com.selnolia.hd.allvideodownloader.App_Adaters;

import com.selnolia.hd.allvideodownloader.App_users_class;

import java.util.ArrayList;

public class App_data_class {

    private ArrayList<App_users_class> list;

    /**
     * Before setList this prints App_data_class{list=null}.
     */
    @Override
    public String toString() {
        return "App_data_class{" +
                "list=" + list +
                '}';
    }

    public ArrayList<App_users_class> getList() {
        return list;
    }

    public void setList(ArrayList<App_users_class> list) {
        this.list = list;
    }
}
