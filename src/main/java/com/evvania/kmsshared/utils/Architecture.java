/*
 * Maps the device's reported CPU ABI string to an ARCH_ABI value, logging and returning null when
 * no pattern matches.
 */
package com.evvania.kmsshared.utils;

import android.os.Build;
import android.util.Log;

public final class Architecture {

    public static ARCH_ABI detect() {
        return resolveAbi(Build.CPU_ABI);
    }

    private static ARCH_ABI resolveAbi(final String buildCpuAbi) {
        // matches() needs the whole string to fit, so armeabi-v7a fails here and falls to the next
        // test, while arm64-v8a matches none and yields null.
        if (buildCpuAbi.matches("armv[56].*|armeabi|armeabi-v[56].*")) {
            return ARCH_ABI.Arm;
        }

        if (buildCpuAbi.matches("armv7|armeabi-v7.*")) {
            return ARCH_ABI.Armv7;
        }

        if (buildCpuAbi.matches("x86|i\\d86")) {
            return ARCH_ABI.X86;
        }

        if (buildCpuAbi.matches("mips")) {
            return ARCH_ABI.Mips;
        }

        if (buildCpuAbi.matches("power")) {
            return ARCH_ABI.Power;
        }

        Log.e("KMS", "Unknown architecture: " + buildCpuAbi);
        return null;
    }
}
