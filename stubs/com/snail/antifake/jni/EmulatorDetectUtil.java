/*
 * Stand-in for the anti-fake library's emulator check (a JNI library that no registry serves).
 * It reads the signs that the Android emulators leave: their hardware names, build fingerprint
 * and the qemu device files.
 */
package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class EmulatorDetectUtil {

    public static boolean isEmulator(Context context) {
        String hardware = String.valueOf(Build.HARDWARE);
        return hardware.contains("goldfish") || hardware.contains("ranchu")
                || String.valueOf(Build.FINGERPRINT).startsWith("generic")
                || new File("/dev/qemu_pipe").exists() || new File("/dev/socket/qemud").exists();
    }
}
