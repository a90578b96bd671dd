// Stand-in for RxPermissions' result type (com.tbruyelle.rxpermissions2.Permission): the answer
// Android gave for one runtime permission, or for several combined.
package com.tbruyelle.rxpermissions2;

import java.util.List;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    /** Granted only when all are granted; a rationale is due when any one asks for it. */
    static Permission combine(List<Permission> all) {
        StringBuilder names = new StringBuilder();
        boolean granted = true;
        boolean rationale = false;
        for (Permission p : all) {
            if (names.length() > 0) names.append(", ");
            names.append(p.name);
            granted &= p.granted;
            rationale |= p.shouldShowRequestPermissionRationale;
        }
        return new Permission(names.toString(), granted, rationale);
    }
}
