/*
 * Declares one permission name constant as a nested static string.
 */
package com.valravik.stream.music;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.floating.tube.permission.C2D_MESSAGE";
    }
}
