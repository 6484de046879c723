/*
 * A headless fragment that issues runtime permission requests and hands each result to a
 * per-permission PublishSubject. A caller registers a subject with putPendingRequest before
 * calling askPermissions, because dispatchResults looks each answered permission up in
 * pendingRequests. onRequestPermissionsResult filters on request code 42, reads the rationale flag
 * for each permission and passes the three parallel arrays to dispatchResults. That method emits
 * one PermissionResult per permission, completes its subject and drops it from the map. isGranted
 * and isRevokedByPolicy query the host activity directly, so they need the fragment to be
 * attached.
 */
package com.e.a;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class PermissionFragment extends Fragment {

    private boolean loggingEnabled;

    /**
     * Keyed by permission name, so each permission holds at most one subject; putPendingRequest
     * replaces an existing entry and returns the one it replaced.
     */
    private Map<String, PublishSubject<PermissionResult>> pendingRequests = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps pendingRequests alive across configuration changes, so
        // subjects registered before a rotation still get their result.
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    void askPermissions(String[] permissions) {
        // The fixed code 42 is the only one onRequestPermissionsResult accepts, so any other
        // request code is ignored there.
        requestPermissions(permissions, 42);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 42) {
            boolean[] shouldShowRationale = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                // The flag is read after the user has answered, so it reflects the state following
                // this decision.
                shouldShowRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
            }

            dispatchResults(permissions, grantResults, shouldShowRationale);
        }
    }

    /**
     * The three arrays are parallel: index i of grantResults and shouldShowRationale belongs to
     * permissions[i].
     */
    void dispatchResults(String[] permissions, int[] grantResults, boolean[] shouldShowRationale) {
        for (int i = 0, size = permissions.length; i < size; i++) {
            logDebug("onRequestPermissionsResult  " + permissions[i]);

            PublishSubject<PermissionResult> subject = pendingRequests.get(permissions[i]);
            if (subject == null) {
                Log.e("RxPermissions", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                // Return ends the whole loop, so permissions after the unmatched one in this
                // result are not emitted and their subjects stay in the map.
                return;
            }

            // Removing before emitting means each subject sees one result; a second result for the
            // same permission finds no entry.
            pendingRequests.remove(permissions[i]);

            // PERMISSION_GRANTED is 0 and a denial is -1, so grantResults [0, -1] yields granted
            // true for the first permission and false for the second.
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new PermissionResult(permissions[i], granted, shouldShowRationale[i]));
            subject.onComplete();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isGranted(String permission) {
        // getActivity() returns null when the fragment is detached, which makes this call throw a
        // NullPointerException.
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isRevokedByPolicy(String permission) {
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    // Pending requests

    public PublishSubject<PermissionResult> getPendingRequest(String permission) {
        return pendingRequests.get(permission);
    }

    public boolean hasPendingRequest(String permission) {
        return pendingRequests.containsKey(permission);
    }

    public PublishSubject<PermissionResult> putPendingRequest(String permission, PublishSubject<PermissionResult> subject) {
        return pendingRequests.put(permission, subject);
    }

    void logDebug(String message) {
        // loggingEnabled starts as false, so nothing is logged unless the flag is set.
        if (loggingEnabled) Log.d("RxPermissions", message);
    }
}
