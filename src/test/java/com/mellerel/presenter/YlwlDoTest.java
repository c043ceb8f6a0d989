package com.mellerel.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mellerel.common.listen.ChannelDefineMethodListen;
import com.netease.sgrlz.example.Device;
import com.netease.sgrlz.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 5: the channel-defined methods answer the game's listener (path B's MixSDK supports none of them). */
@RunWith(RobolectricTestRunner.class)
public class YlwlDoTest {

    @Test
    public void channelDefinedMethodsAnswerTheGame() {
        GameActivity game = Device.launch(GameActivity.class, new Intent());
        game.channelMethod(YlwlDefineMethod.IS_APP_INSTALLED, "com.example.app");
        game.channelMethod(YlwlDefineMethod.LAUNCH_OR_DOWNLOAD_APP, "com.example.app");
        game.channelMethod(YlwlDefineMethod.OPEN_COMMUNITY, "");
        game.channelMethod("unknownMethod", "");
        Device.pump(100);
        String defeat = ChannelDefineMethodListen.ACTION_DEFEAT + " {\"msg\":\"不支持的渠道方法\"}";
        assertEquals(Arrays.asList(defeat, defeat, defeat), game.results);
    }
}
