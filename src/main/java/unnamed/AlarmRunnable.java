package unnamed;

import android.media.AudioManager;
import android.media.SoundPool;

import com.dorrarex.antitheft.R;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.Utils;

/**
 * Loads the alarm sound, and once it has loaded plays it in a loop at full volume for a minute.
 */
final class AlarmRunnable implements Runnable {
    private static final long LOAD_TIMEOUT = 10000L;
    private static final long ALARM_DURATION = 60000L;
    final AlarmCommand alarm;

    AlarmRunnable(AlarmCommand alarm) {
        this.alarm = alarm;
    }

    @Override
    public void run() {
        Object lock = new Object();
        SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        try {
            int soundId;
            boolean loaded;
            synchronized (lock) {
                soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, lock));
                soundId = soundPool.load(KMSApplication.appContext, R.raw.alarm, 1);
                long end = System.currentTimeMillis() + LOAD_TIMEOUT;
                long left;
                while (!alarm.loadCompleted && (left = end - System.currentTimeMillis()) > 0) {
                    lock.wait(left);
                }
                loaded = alarm.loadSucceeded;
            }
            if (loaded) {
                Utils.setRingerNormal();
                int streamId = soundPool.play(soundId, 1.0f, 1.0f, 1, -1, 1.0f);
                Thread.sleep(ALARM_DURATION);
                soundPool.stop(streamId);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            soundPool.release();
            AlarmCommand.alarmRunning = false;
        }
    }
}
