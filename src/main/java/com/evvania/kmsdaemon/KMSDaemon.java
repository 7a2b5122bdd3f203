/*
 * Service that hands bound clients in the same process the instance itself through a local binder.
 * KMSApplication keeps that instance after binding and can then call launchCameraPreview.
 */
package com.evvania.kmsdaemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorrarex.kts.antitheft.photo.CameraPreview;

public class KMSDaemon extends Service {
    /**
     * Created once per service instance, so every bind returns the same binder.
     */
    private KMSDaemon.Binder binder = new KMSDaemon.Binder(this);

    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Local binder that hands the bound client this service.
     */
    public static class Binder extends android.os.Binder {
        private final KMSDaemon service;

        public Binder(KMSDaemon service) {
            this.service = service;
        }

        public KMSDaemon getService() {
            return service;
        }
    }

    public final void launchCameraPreview() {
        Intent intent = new Intent(this, CameraPreview.class);
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is needed to start an activity from a Service context; the other flags keep the
        // preview out of recents and skip the transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
}
