package com.ixriza.sdk.component.permission.v2;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixriza.sdk.component.permission.R;
import com.ixriza.testing.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The v2 permission flow (PermissionManager → PermissionFragment): the system request, the
 * guide overlay after a denial, the denial counts in SharedPreferences that move the next flow
 * from asking to guiding; and the media check reached through reflection.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    private final ActivityController<FragmentActivity> controller =
            Robolectric.buildActivity(FragmentActivity.class).setup();
    private final FragmentActivity activity = controller.get();
    private final State state = new State();

    @Test
    public void denialsAreCountedAndMoveTheFlowFromAskingToTheGuide() {
        // first flow: the system asks; denied, the guide shows; closing it records one denial
        PermissionManager.INSTANCE.checkAndRequestCameraPermission(activity, state);
        denyTheSystemRequest();
        assertEquals(View.VISIBLE, view(R.id.guideDialog).getVisibility());
        assertEquals(activity.getString(R.string.sdk_permission_camera_denied_tip),
                ((EditText) view(R.id.contentTv)).getText().toString());
        close();
        assertEquals(Arrays.asList(CAMERA), state.denied);
        assertTrue(records(), records().contains("\"count\":1"));

        // second flow (one denial): the system asks again; denied, it ends without the guide
        PermissionManager.INSTANCE.checkAndRequestCameraPermission(activity, state);
        denyTheSystemRequest();
        assertNull(fragment());
        assertTrue(records(), records().contains("\"count\":2"));

        // third flow (two denials): the guide at once, no system request
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
        PermissionManager.INSTANCE.checkAndRequestCameraPermission(activity, state);
        GameRun.idle(200);
        assertEquals(View.VISIBLE, view(R.id.guideDialog).getVisibility());
        assertEquals(before, shadowOf(activity).getLastRequestedPermission());

        // granted in the settings: back in the game the flow ends granted and the records go
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        controller.pause().resume();
        GameRun.idle(200);
        assertTrue(state.grantedAll);
        assertNull(fragment());
        assertFalse(records(), records().contains(CAMERA));
    }

    @Test
    public void aDenialWithoutRationaleEndsDeniedInsteadOfAskingAgain() {
        // the system dialog dismissed: denied, and the system does not advise explaining
        PermissionManager.INSTANCE.checkAndRequestCameraPermission(activity, state);
        GameRun.idle(200);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        GameRun.idle(200);

        // back in the game the flow ends denied, without a second system request
        assertEquals(Arrays.asList(CAMERA), state.denied);
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertNull(fragment());
    }

    @Test
    public void mediaCheckGoesThroughMediaPermissionManagerWithThePartialTier() {
        PermissionManager.INSTANCE.checkMediaPermission(activity, state);
        assertEquals(Arrays.asList(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_VISUAL_USER_SELECTED), state.denied);

        shadowOf(activity.getApplication()).grantPermissions(READ_MEDIA_VISUAL_USER_SELECTED);
        PermissionManager.INSTANCE.checkImagePermission(activity, state);
        assertTrue(state.grantedPartial);
    }

    private void denyTheSystemRequest() {
        GameRun.idle(200);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);
        // as on a device: once denied, the system advises explaining; the game resumes
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        GameRun.idle(200);
    }

    private void close() {
        view(R.id.closeTv).performClick();
        GameRun.idle(1000);
    }

    private Fragment fragment() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if ("PermissionFragment".equals(fragment.getTag())) {
                return fragment;
            }
        }
        return null;
    }

    private View view(int id) {
        return fragment().requireView().findViewById(id);
    }

    private String records() {
        return String.valueOf(activity.getSharedPreferences("permissions_records", 0).getString("PERMISSION", ""));
    }

    private static final class State implements IPermissionState {
        List<String> denied = new ArrayList<>();
        boolean grantedAll;
        boolean grantedPartial;

        @Override
        public void onDenied(List<String> permissions) {
            denied = permissions;
        }

        @Override
        public void onGrantedAll() {
            grantedAll = true;
        }

        @Override
        public void onGrantedPartial() {
            grantedPartial = true;
        }
    }
}
