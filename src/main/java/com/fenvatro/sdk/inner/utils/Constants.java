/*
 * Global mutable flags and timer handles with no synchronisation. Any writer replaces the value
 * for every reader.
 */
package com.fenvatro.sdk.inner.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * State shared across the older engine.
 */
public class Constants {

    /** The next login opens phone registration instead of the saved phone login. */
    public static boolean isSwitch;
    /** The real-name poll of a type-4 account. */
    public static Timer timer;
    public static TimerTask mTimerTask;
    /** Where the register screen saves the picture of a new account. */
    public static String SCREEN_SHOT_FILE;
}
