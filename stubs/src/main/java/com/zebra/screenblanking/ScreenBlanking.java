// Stand-in for the device's screen-blanking library (com.zebra.screenblanking): the service that blanks the screen while a
// vehicle input signal is active. This device has the two inputs "Input 1" and "Input 2"; the state (enabled, the source
// configuration) is the device's, so it is kept for all instances (public: a start or test reads and resets it).
package com.zebra.screenblanking;

import android.content.Context;
import android.os.RemoteException;

import java.util.Arrays;
import java.util.List;

public class ScreenBlanking {
    private static final List<String> SOURCES = Arrays.asList("Input 1", "Input 2");

    public static boolean enabled;
    public static SourceConfiguration configuration;

    public ScreenBlanking(Context context) {
    }

    /** Whether the screen-blanking service is there to take calls. */
    public boolean isConnected() {
        return true;
    }

    public Iterable<String> getAvailableSources() throws RemoteException {
        return SOURCES;
    }

    /** An unknown input or a negative delay is refused. */
    public void setSourceConfiguration(SourceConfiguration config) throws RemoteException {
        if (!SOURCES.contains(config.source) || config.delay == null || config.delay < 0)
            throw new IllegalArgumentException("Invalid source configuration: " + config);
        configuration = config;
    }

    public void setEnabled(boolean enable) throws RemoteException {
        enabled = enable;
    }
}
