/*
 * Wraps Logger2 so every message is logged under the tag "Shell" with a fixed second argument, at
 * info, debug or error level.
 */
package com.game.shell.utils;

import log.Logger2;

public class Logger extends Logger2 {
    
    public static void log(String message) {
        Logger2.info("Shell", "1.1.0", message);
    }
    
    public static void debug( String message) {
        Logger2.debug("Shell", "1.1.0", message);
    }
	
    public static void error(Exception e) {
        Logger2.logError("Shell", "1.1.0", e);
    }
}
