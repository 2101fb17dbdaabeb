/*
 * Checks the image picker's PermissionChecker against the app's main activity. Each check returns
 * true only when every permission it needs is already granted. Otherwise it requests the missing
 * permissions using PermissionRequester's request codes and returns false. Grants go through the
 * application shadow, so the same checker can be asked again and must then succeed.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.brarato.c.change.MainActivity;
import com.sangcomz.fishbun.R;
import com.sangcomz.fishbun.permission.PermissionChecker;
import com.sangcomz.fishbun.request.PermissionRequester;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {
    private MainActivity activity;
    private PermissionChecker checker;

    @Before
    public void start() {
        // The activity comes from the same start helper the plugin tests use.
        activity = new DartSide().start();
        checker = new PermissionChecker(activity);
    }

    @Test
    public void cameraIsRequestedOnlyWhenMissing() {
        assertFalse(checker.checkCameraPermission());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        // The expected code is read from a fresh PermissionRequester, so the test follows whatever
        // value that class holds.
        assertEquals(new PermissionRequester().REQ_CODE_CAMERA, request.requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(checker.checkCameraPermission());
    }

    @Test
    public void storageNeedsBothAndRequestsBothAtOnce() {
        // Only READ is granted, yet both storage permissions are requested together in one
        // request, READ first.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertFalse(checker.checkStoragePermission());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        assertEquals(new PermissionRequester().REQ_CODE_STORAGE, request.requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(checker.checkStoragePermission());
    }

    @Test
    public void deniedMessageIsAToast() {
        checker.showPermissionDeniedMessage();
        // A denial is shown as a toast carrying the library's msg_permission text.
        assertEquals(activity.getString(R.string.msg_permission), ShadowToast.getTextOfLatestToast());
    }
}
