/*
 * The builder collects permission names in call order and keeps duplicates. The fragment carries
 * the list and the callback in plain fields, not in saved state. If the system recreates it, it
 * has no callback and just removes itself.
 */
package com.xh.baselibrary.utils.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission request: ScorpioPermissions.with(activity).permission(...).request(callback).
 * Permissions already granted answer at once; the others are asked for through a headless
 * fragment, which hands the user's answer on to the callback.
 */
public class ScorpioPermissions {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private ScorpioPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static ScorpioPermissions with(FragmentActivity activity) {
        return new ScorpioPermissions(activity);
    }

    public ScorpioPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // All permissions are already granted: the callback gets a copy of the whole list with
            // isAll true, and no fragment is added.
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // The fragment asks for the whole list, already granted ones included, so those come back
        // in the granted list of the answer.
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /**
     * Asks for the permissions once it is attached, reports the answer, then removes itself.
     */
    public static class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5C0;
        List<String> permissions;
        OnPermission callback;

        @Override
        public void onStart() {
            super.onStart();
            if (callback == null) {
                // Recreated by the system after the request was made: nobody waits for it.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (permissions != null) {
                requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
                // Cleared so that a later onStart, e.g. after the system dialog closes, does not
                // ask again.
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // Set to true if any denied permission may no longer show a rationale, which is how
            // Android reports a "don't ask again" refusal.
            boolean permanent = false;
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    if (!shouldShowRequestPermissionRationale(names[i])) permanent = true;
                }
            }
            // Both callbacks can fire. Asking for A and B, with A granted and B refused for good,
            // gives hasPermission([A], false) and then noPermission([B], true). An empty answer,
            // as on a cancelled request, calls neither.
            if (!granted.isEmpty()) callback.hasPermission(granted, denied.isEmpty());
            if (!denied.isEmpty()) callback.noPermission(denied, permanent);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
