/*
 * Static state shared across the app: a favorites list, and a counter, 0 by default, that the
 * search adapter checks on each tap.
 */
package com.selnolia.hd.allvideodownloader;

import com.selnolia.hd.allvideodownloader.App_Model_View_Classes.Favorite_View_Class;

import java.util.ArrayList;
import java.util.List;

public class Global {
    public static List<Favorite_View_Class> arrayList = new ArrayList<Favorite_View_Class>();
    public static int count;
}
