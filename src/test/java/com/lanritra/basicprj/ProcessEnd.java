package com.lanritra.basicprj;

import java.security.Permission;

/**
 * For code that ends the process (Process.killProcess, which Robolectric records, then
 * System.exit, which would end the test JVM): runs it with System.exit held back.
 */
public final class ProcessEnd {

    private ProcessEnd() {
    }

    /** Runs the code; returns the exit status it asked for, or null when it did not exit. */
    public static Integer exitStatusOf(Runnable code) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            code.run();
            return null;
        } catch (SecurityException e) {
            if (e.getMessage() == null || !e.getMessage().startsWith("exit ")) {
                throw e;
            }
            return Integer.valueOf(e.getMessage().substring(5));
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
