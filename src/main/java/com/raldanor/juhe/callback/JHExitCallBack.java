/*
 * Single no-argument callback that IOther.exit takes to report an exit.
 */
package com.raldanor.juhe.callback;

public interface JHExitCallBack {
    void onExit();
}
