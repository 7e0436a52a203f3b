// Stand-in for Fabric (io.fabric.sdk.android.Fabric), the base of Crashlytics: its logger.
package io.fabric.sdk.android;

public class Fabric {
    private static final Logger LOGGER = new Logger();

    public static Logger getLogger() {
        return LOGGER;
    }
}
