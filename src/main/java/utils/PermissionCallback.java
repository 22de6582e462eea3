/*
 * Receives the result of a storage permission request, together with the activity that asked.
 */
package utils;

import android.app.Activity;

/**
 * Told the outcome of a storage permission request.
 */
public interface PermissionCallback {

    void onPermissionGranted(Activity activity);

    void onPermissionDenied(Activity activity);
}
