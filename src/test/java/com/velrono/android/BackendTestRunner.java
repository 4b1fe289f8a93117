package com.velrono.android;

import com.velrono.backend.BackendServer;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric's runner with the stand-in backend running: it starts the server once per JVM and
 * sets the setting that points the app's requests at it, before the app is created.
 */
public class BackendTestRunner extends RobolectricTestRunner {

    private static BackendServer sServer;

    public BackendTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (BackendTestRunner.class) {
            if (sServer == null) {
                try {
                    sServer = BackendServer.start(0);
                } catch (java.io.IOException e) {
                    throw new InitializationError(e);
                }
                System.setProperty(BackendServer.PROPERTY, sServer.getUrl());
            }
        }
    }
}
