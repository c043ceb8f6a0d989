/*
 * Declares a single no-argument notification that the game is exiting.
 */
package com.dranolix.gamesdk.callback;

/**
 * @Description: 退出游戏回调接口
 */
public interface OUniExitCallBack {
    void onExit();
}
