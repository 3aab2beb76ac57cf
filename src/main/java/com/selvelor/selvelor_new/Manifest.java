/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.selvelor.selvelor_new;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.versant.raimoozup.permission.C2D_MESSAGE";
    }
}
