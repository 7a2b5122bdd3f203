package com.dorrarex.kts.antitheft.photo;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Takes the mugshot photos with the front camera, if there is one, over a preview surface, and
 * hands each JPEG to the command waiting in nextPhoto.
 */
public final class CameraPreview extends Activity implements SurfaceHolder.Callback, Camera.PictureCallback {
    /**
     * Queued when the camera fails, so the waiting command stops at once.
     */
    private static final byte[] FAILED = new byte[0];
    /**
     * Static, so the command polls the same queue the activity fills, though they never share an
     * instance.
     */
    private static final BlockingQueue photos = new LinkedBlockingQueue();
    /**
     * Set by the command before the screen opens and read in the camera callbacks.
     */
    private static volatile int photosWanted;
    private Camera camera;
    private int photosTaken;

    /**
     * Called by the command before it opens this screen.
     */
    public static void expectPhotos(int count) {
        // Cleared before the count is set, so a photo or FAILED marker left from an earlier run is
        // not taken as this run's.
        photos.clear();
        photosWanted = count;
    }

    /**
     * Returns the next photo, or null when the camera failed or none came within the timeout.
     */
    public static byte[] nextPhoto(long timeoutMillis) throws InterruptedException {
        byte[] photo = (byte[]) photos.poll(timeoutMillis, TimeUnit.MILLISECONDS);
        // Compared by identity, so only the FAILED marker itself turns into null.
        return photo == FAILED ? null : photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        preview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setContentView(preview);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surfaceChanged can be called more than once; the camera is opened and the first picture
        // taken only on the first call.
        if (camera != null || isFinishing()) {
            return;
        }
        try {
            // Falls back to camera 0 when no camera faces front.
            camera = Camera.open(getFrontCameraId());
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.takePicture(null, null, this);
        } catch (Exception e) {
            // Any failure to open, preview or shoot ends the wait at once with FAILED.
            fail();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        photos.offer(data);
        // With photosWanted at 0 or below, one photo is still taken and queued before the screen
        // closes.
        if (++photosTaken >= photosWanted) {
            finish();
            return;
        }
        try {
            // The preview stops after each picture, so it is started again before the next one.
            camera.startPreview();
            camera.takePicture(null, null, this);
        } catch (RuntimeException e) {
            fail();
        }
    }

    /**
     * The photos are taken while the screen is in front; leaving it ends the capture.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
        // A pause caused by finish() is the normal end; any other pause, such as another screen
        // coming in front, fails the capture.
        if (!isFinishing()) {
            fail();
        }
    }

    private void fail() {
        // Queued behind any photos already taken, so the command gets those first.
        photos.offer(FAILED);
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private static int getFrontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }
}
