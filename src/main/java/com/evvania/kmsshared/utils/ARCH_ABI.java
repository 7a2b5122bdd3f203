/*
 * Lists the CPU ABIs that are recognized, each carrying the ABI string returned by getName.
 */
package com.evvania.kmsshared.utils;

public enum ARCH_ABI {
    Arm("armeabi"),
    Armv7("armeabi-v7a"),
    X86("x86"),
    Mips("mips"),
    Power("power");

    private final String name;

    ARCH_ABI(final String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }
}
