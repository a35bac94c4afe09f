package com.cyrorio.secondtime;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {

    public static final class permission {	

        /**
         * This constant is generated from the manifest, so change the permission there.
         */
        public static final String JPUSH_MESSAGE = "com.cyrorio.secondtime.permission.JPUSH_MESSAGE";
    }
}
