/*
 * Holds one permission name as a string constant for other code.
 */
package com.seldato.mykitchen;

public final class Manifest {
    public static final class permission {
        public static final String mykitchen = "getui.permission.GetuiService.com.feng.mykitchen";
    }
}
