/*
 * Holds the fully qualified name of the package's custom C2D_MESSAGE permission as a constant.
 */
package com.zenretro.gplay.tpdd;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zenretro.gplay.tpdd.permission.C2D_MESSAGE";
    }
}
