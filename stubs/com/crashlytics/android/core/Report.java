// Stand-in for Crashlytics (com.crashlytics.android.core.Report): a crash report on disk.
package com.crashlytics.android.core;

import java.io.File;
import java.util.Map;

public interface Report {
    enum Type {
        JAVA
    }

    String getFileName();

    String getIdentifier();

    File getFile();

    File[] getFiles();

    Map<String, String> getCustomHeaders();

    void remove();

    Type getType();
}
