package com.zendeno.gyroboard;

import org.junit.After;
import org.junit.Before;

import standin.backend.BackendServer;

/** Tests run against the backend stand-in: fresh app state and a backend of their own for each test. */
public abstract class BackendTest {
    protected BackendServer backend;

    /** Starts the backend stand-in on a free loopback port and points the app's HTTP clients at it. */
    @Before
    public void startBackend() throws Exception {
        AppTestSupport.resetAppState();
        backend = BackendServer.start();
        System.setProperty("gyroboard.server", backend.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty("gyroboard.server");
        backend.stop();
    }
}
