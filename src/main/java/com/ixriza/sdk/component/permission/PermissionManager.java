/*
 * Process-wide runtime permission requester driven by PermissionRequestOptions. request stores the
 * options and listener on the singleton and finishes at once when nothing is denied or no usable
 * FragmentActivity exists. Otherwise it may show the reason dialog, then adds a headless
 * RequestFragment whose launcher runs the system request. The fragment calls back through the
 * static instance into onRequestResult, which rechecks the permissions and either finishes or
 * shows the denied dialog. Options and listener live on the singleton, so a second request before
 * the first ends replaces them, and the first listener is never told.
 */
package com.ixriza.sdk.component.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixriza.sdk.core.IxriZaCore;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions: the reason dialog first (when given), then the system request,
 * then on a denial the denied dialog with close, settings and retry. The listener hears once.
 */
public class PermissionManager {

    private static final String FRAGMENT_TAG = "PermissionRequestFragment";
    private static volatile PermissionManager instance;

    /**
     * Application context, so the singleton holds no activity.
     */
    private final Context context;
    private PermissionRequestOptions options;
    private OnPermissionResultListener listener;

    private PermissionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PermissionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager(context);
                }
            }
        }
        return instance;
    }

    public void request(PermissionRequestOptions options, OnPermissionResultListener listener) {
        this.options = options;
        this.listener = listener;
        List<String> denied = deniedPermissions();
        // Example: with every requested permission already granted, denied is empty and onGranted
        // fires without any UI.
        if (denied.isEmpty()) {
            finish(denied);
            return;
        }
        Activity activity = IxriZaCore.getGameActivity();
        // With no game activity, or one that is not a FragmentActivity or is finishing, the
        // listener gets onDenied with every denied permission.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            finish(denied);
            return;
        }
        FragmentActivity host = (FragmentActivity) activity;
        // A null or empty reason skips straight to the system request.
        if (TextUtils.isEmpty(options.getRequestReason())) {
            startRequest(host);
            return;
        }
        new AlertDialog.Builder(host)
                .setMessage(options.getRequestReason())
                .setCancelable(false)
                .setPositiveButton(options.getRequestReasonBtn(), (dialog, which) -> startRequest(host))
                .setNegativeButton(options.getRequestCancelBtn(), (dialog, which) -> finish(denied))
                .show();
    }

    /**
     * Checks against the current options on every call, so the result reflects grants made since
     * the last check.
     */
    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (!PermissionUtil.isPermissionGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * The fragment launches the request in its onCreate; commitAllowingStateLoss lets the add run
     * even after the activity's state was saved.
     */
    private void startRequest(FragmentActivity host) {
        host.getSupportFragmentManager().beginTransaction()
                .add(new RequestFragment(), FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    private void onRequestResult(RequestFragment fragment) {
        List<String> denied = deniedPermissions();
        // A full grant, or no denied message, ends the flow at once; an empty denied list becomes
        // onGranted.
        if (denied.isEmpty() || TextUtils.isEmpty(options.getDeniedMessage())) {
            fragment.remove();
            finish(denied);
            return;
        }
        // Close and settings both end the flow with onDenied, and settings also opens the app's
        // system details page first. Retry relaunches the request on the same fragment, which
        // leads back here.
        Activity activity = fragment.requireActivity();
        new AlertDialog.Builder(activity)
                .setMessage(options.getDeniedMessage())
                .setCancelable(false)
                .setNegativeButton(options.getDeniedCloseBtn(), (dialog, which) -> {
                    fragment.remove();
                    finish(denied);
                })
                .setPositiveButton(options.getDeniedSettingBtn(), (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                    fragment.remove();
                    finish(denied);
                })
                .setNeutralButton(options.getDeniedRetryBtn(), (dialog, which) -> fragment.launch())
                .show();
    }

    /**
     * The listener is cleared before it is called, so any later finish in the same flow does
     * nothing.
     */
    private void finish(List<String> denied) {
        OnPermissionResultListener current = listener;
        listener = null;
        if (current == null) {
            return;
        }
        if (denied.isEmpty()) {
            current.onGranted();
        } else {
            current.onDenied(denied);
        }
    }

    /**
     * Headless fragment that holds the system request launcher.
     */
    public static class RequestFragment extends Fragment {

        /**
         * Registered as a field initialiser, before the fragment is created, as the Activity
         * Result API requires. The result map is ignored, because onRequestResult rechecks each
         * permission itself.
         */
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    if (instance != null && instance.options != null) {
                        instance.onRequestResult(this);
                    }
                });

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Launches only on first creation; a fragment recreated from saved state does not ask
            // again.
            if (savedInstanceState == null) {
                launch();
            }
        }

        void launch() {
            // Reads the permissions from the singleton, so a retry asks for the list in the
            // current options.
            if (instance != null && instance.options != null) {
                launcher.launch(instance.options.getPermissions());
            }
        }

        void remove() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
