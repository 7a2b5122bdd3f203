/*
 * SoundPool load callback that reports the result to a thread waiting on a shared lock.
 */
package unnamed;

import android.media.SoundPool;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    private AlarmRunnable holder;
    private Object lock;

    SoundLoadListener(AlarmRunnable holder, Object lock) {
        this.holder = holder;
        this.lock = lock;
    }

    public final void onLoadComplete(SoundPool sp, int sampleId, int status) {
        synchronized(this.lock) {
            // Status 0 means success. Completion is set either way, so the waiter also wakes on
            // failure, and both flags are written under the lock before notify.
            if (status == 0) {
                this.holder.alarm.loadSucceeded = true;
            }

            this.holder.alarm.loadCompleted = true;
            this.lock.notify();
        }
    }
}
