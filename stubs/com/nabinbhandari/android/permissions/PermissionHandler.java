/* Stand-in for nabinbhandari's Permissions, which no registry serves: it asks Android for the missing permissions. */
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {
    public abstract void onGranted();
}
