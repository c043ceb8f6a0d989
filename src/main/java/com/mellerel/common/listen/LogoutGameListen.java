package com.mellerel.common.listen;

/**
 * 退出游戏：渠道确认退出后回调
 */
public interface LogoutGameListen {
    void confirm();
}
