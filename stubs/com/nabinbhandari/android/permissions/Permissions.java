/* Stand-in for nabinbhandari's Permissions, which no registry serves: it asks Android for the missing permissions. */
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class Permissions {
    /** Calls onGranted at once when all are granted; otherwise PermissionsActivity asks for them. */
    public static void check(Context context, String[] permissions, String rationale, Options options,
            PermissionHandler handler) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                PermissionsActivity.handler = handler;
                // A null options throws here in this stub, whereas the library accepts null and
                // falls back to its default options.
                context.startActivity(new Intent(context, PermissionsActivity.class)
                        .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, permissions)
                        .putExtra(PermissionsActivity.EXTRA_RATIONALE, rationale)
                        .putExtra(PermissionsActivity.EXTRA_RATIONALE_TITLE, options.rationaleDialogTitle)
                        .putExtra(PermissionsActivity.EXTRA_SETTINGS_TITLE, options.settingsDialogTitle));
                return;
            }
        }
        handler.onGranted();
    }

    public static class Options {
        String rationaleDialogTitle;
        String settingsDialogTitle;

        public Options setRationaleDialogTitle(String title) {
            rationaleDialogTitle = title;
            return this;
        }

        public Options setSettingsDialogTitle(String title) {
            settingsDialogTitle = title;
            return this;
        }
    }
}
