/*
 * Under Robolectric, the NeoX engine's native side of the plug-ins (the game's native library,
 * which the JVM cannot load): PluginNeoXMedia's native callbacks arrive here and are kept in order.
 * Used with @Config(instrumentedPackages = "com.netease.neox", shadows = NeoXEngine.class).
 */
package com.netease.neox;

import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(PluginNeoXMedia.class)
public class NeoXEngine {

    public static final List<Object> received = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void nativeOnPickVideoSucceeded(String path) {
        received.add("pick " + path);
    }

    @Implementation
    protected static void nativeOnPickVideoCancelled() {
        received.add("pick cancelled");
    }

    @Implementation
    protected static void nativeOnTranscodeVideoDone(Bundle bundle) {
        received.add(bundle);
    }
}
