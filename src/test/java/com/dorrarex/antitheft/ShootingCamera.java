package com.dorrarex.antitheft;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.nio.charset.StandardCharsets;

/** The host's part: the camera device, which hands each picture's JPEG to the callback (Robolectric's gives none). */
@Implements(Camera.class)
public class ShootingCamera extends ShadowCamera {
    private static int shots;
    @RealObject
    private Camera camera;

    static byte[] jpeg(int shot) {
        // Each shot differs: shot 0 gives "JPEG picture 0".
        return ("JPEG picture " + shot).getBytes(StandardCharsets.US_ASCII);
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // Only the JPEG callback is called. Shutter and raw are ignored.
        jpeg.onPictureTaken(jpeg(shots++), camera);
    }
}
