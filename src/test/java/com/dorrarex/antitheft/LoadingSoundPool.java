package com.dorrarex.antitheft;

import android.content.Context;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The host's part: the platform's decoder finishes loading a sound resource and tells the pool's
 * listener, which Robolectric leaves to the test. Keeps the last pool that loaded one.
 */
@Implements(SoundPool.class)
public class LoadingSoundPool extends ShadowSoundPool {
    /**
     * Volatile: set where the pool loads and read by the test's polling.
     */
    static volatile LoadingSoundPool last;

    @Implementation
    @Override
    protected int load(Context context, int resId, int priority) {
        // The pool's own load runs first so its sound id is returned.
        int soundId = super.load(context, resId, priority);
        last = this;
        // Reports success so code waiting for the load can play the sound.
        notifyResourceLoaded(resId, true);
        return soundId;
    }
}
