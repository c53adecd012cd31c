// Stand-in for Mob's crash handler (com.mob.tools.log), which can't be had here: a plain
// stand-in; it installs no handler, so there is nothing to disable.
package com.mob.tools.log;

public class MobUncaughtExceptionHandler {
    public static void disable() {
    }
}
