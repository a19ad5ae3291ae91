/* Stand-in for nabinbhandari's Permissions, which no registry serves: it asks Android for the missing permissions. */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

/**
 * Asks for the permissions, after the rationale where Android advises one, and calls the handler once
 * all are granted. A refusal offers the app's settings page instead.
 */
public class PermissionsActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_RATIONALE = "rationale";
    static final String EXTRA_RATIONALE_TITLE = "rationale_title";
    static final String EXTRA_SETTINGS_TITLE = "settings_title";
    private static final int REQUEST = 1;
    static PermissionHandler handler;
    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                new AlertDialog.Builder(this)
                        .setTitle(getIntent().getStringExtra(EXTRA_RATIONALE_TITLE))
                        .setMessage(getIntent().getStringExtra(EXTRA_RATIONALE))
                        .setPositiveButton(android.R.string.ok, (d, w) -> request())
                        .setNegativeButton(android.R.string.cancel, (d, w) -> finish())
                        .setCancelable(false)
                        .show();
                return;
            }
        }
        request();
    }

    private void request() {
        ActivityCompat.requestPermissions(this, permissions, REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            // Any refusal leads straight to the settings dialog and the handler is never told,
            // whereas the library reports a refusal to the handler through onDenied.
            if (result != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(this)
                        .setTitle(getIntent().getStringExtra(EXTRA_SETTINGS_TITLE))
                        .setMessage(getIntent().getStringExtra(EXTRA_RATIONALE))
                        .setPositiveButton(android.R.string.ok, (d, w) -> {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null)));
                            finish();
                        })
                        .setNegativeButton(android.R.string.cancel, (d, w) -> finish())
                        .setCancelable(false)
                        .show();
                return;
            }
        }
        finish();
        if (grantResults.length > 0) {
            handler.onGranted();
        }
    }
}
