package com.dorrarex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.dorrarex.kts.antitheft.photo.CameraPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.security.MessageDigest;
import java.util.HexFormat;

/** The portal asks for two mugshots; the phone takes them with the front camera and uploads them to the portal's S3 endpoint. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShootingCamera.class)
public class MugshotCommandTest {
    private static final String EMAIL = "mugshot@example.com";

    @Test
    public void mugshotUploadsTwoPhotos() throws Exception {
        // Camera 0 faces back and camera 1 front, so opening camera 1 shows the front one was
        // chosen.
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        Setup.complete(EMAIL, "Strong1Pass");
        String id = PortalStandIn.command(EMAIL, "type", "mugshot", "count", "2");

        assertTrue(AppHost.waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null, 15000));
        Activity camera = AppHost.next(null);
        assertTrue(camera instanceof CameraPreview);
        // The platform makes the preview's surface.
        SurfaceView preview = (SurfaceView) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
        // Without this surface callback the preview's surface is never reported ready.
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 640);

        String result = PortalStandIn.result(id);
        assertTrue(result, result.contains("&state=done&") && result.endsWith("&result=ok"));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        String photos = PortalStandIn.admin("photos");
        for (int shot = 0; shot < 2; shot++) {
            // ShootingCamera.jpeg(shot) gives the bytes taken for each shot; their MD5 in hex must
            // match the stored upload.
            String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(ShootingCamera.jpeg(shot)));
            // Each shot is stored at /mugshots/<command id>/<shot>.jpeg, shots 0 and 1.
            String path = "path=/mugshots/" + id + "/" + shot + ".jpeg", stored = "";
            for (String photo : photos.split("\n"))
                stored = photo.contains(path) ? photo : stored;
            assertTrue(photos, stored.contains("md5=" + md5));
        }
    }
}
