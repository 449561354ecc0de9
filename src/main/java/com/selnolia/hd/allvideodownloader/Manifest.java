package com.selnolia.hd.allvideodownloader;

//used for permission in push notification
public final class Manifest {
    public static final class permission {
        /**
         * Keep the prefix identical to the application package name.
         */
        public static final String C2D_MESSAGE = "com.selnolia.hd.allvideodownloader.permission.C2D_MESSAGE";
    }
}
