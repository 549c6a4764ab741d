/*
 * Runs the runtime-permission flow and builds the follow-up dialog for refusals. The fragment's
 * result callback folds every result into one boolean, detaches the fragment and hands that
 * boolean to the same listener that requestPermission was given. setupPermission and
 * setupPermissionOther only show the explanation dialog and request nothing themselves.
 */
package com.quavetec.invoiceappgp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.quavetec.invoiceappgp.view.PermissionListener;

/**
 * 运行时权限. requestPermission answers at once when everything is already granted, otherwise
 * after the system dialog, through a view-less fragment that receives the result.
 */
public class PermissionUtils {

    private static final String TAG = "PermissionUtils";

    public static void requestPermission(Activity activity, PermissionListener listener, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // With &=, one refused permission leaves granted false. An empty permissions array
            // leaves it true, so the listener hears true without any request.
            granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onResult(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        // commitNowAllowingStateLoss attaches the fragment synchronously, so the
        // requestPermissions call on the next line runs on a fragment that is already added and
        // will receive the result.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, 1);
    }

    /**
     * Explains why a refused permission is needed and offers the app's system settings page.
     */
    public static void setupPermission(Activity activity, String title, String msg, DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's own details page in system settings, named by a
                        // package: URI built from the activity's package name.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, onCancel)
                .show();
    }

    public static void setupPermissionOther(Activity activity, String msg, DialogInterface.OnClickListener onCancel) {
        // Shows the same dialog with no title.
        setupPermission(activity, null, msg, onCancel);
    }

    public static class RequestFragment extends Fragment {
        PermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Starts false when the result array is empty, as happens for an interrupted request,
            // so an empty answer counts as a refusal.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before reporting, so a finished request leaves no
            // fragment behind in the activity.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener != null) {
                listener.onResult(granted);
            }
        }
    }
}
