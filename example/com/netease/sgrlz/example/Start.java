/*
 * The start: runs the app as a device would, under Robolectric (its host here), against the
 * server stand-in: the launcher splash, then the game's activity and its SDK jobs. It prints
 * what each screen shows.  Run: mvn -q test-compile exec:java
 */
package com.netease.sgrlz.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

public final class Start {

    private Start() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubServer.start();
        // an account the platform already has (the start's device runs in Robolectric's own class loader,
        // so what the server keeps is set up here, beside the server)
        stubserver.MixLoginApi.addUser("demo2024", "demo-pw1");
        Result result = new JUnitCore().run(DeviceRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("stopped: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
