/*
 * String constant naming a C2D_MESSAGE permission under this package's name.
 */
package com.dorrevex.mangahigh;

public final class PermissionNames {
    public static final String c2dMessagePermission = "com.dorrevex.mangahigh.permission.C2D_MESSAGE";
}
