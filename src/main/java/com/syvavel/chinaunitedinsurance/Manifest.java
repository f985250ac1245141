/*
 * Declares the name of the custom JPush message permission as a string constant.
 */
package com.syvavel.chinaunitedinsurance;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.syvavel.chinaunitedinsurance.permission.JPUSH_MESSAGE";
    }
}
