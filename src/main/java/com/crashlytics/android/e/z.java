package com.crashlytics.android.e;

import com.crashlytics.android.core.Report;
import com.crashlytics.android.core.ReportUploader;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Java crash report backed by the given session files.
class z implements Report {

    /**
     * Session files of this report; the first entry is treated as the primary file.
     */
    private final File[] a;
    private final Map<String, String> b;
    private final String c;

    public z(String c, File[] a) {
        this.a = a;
        // Starts from a copy of ReportUploader.HEADER_INVALID_CLS_FILE, so each report has its own map.
        this.b = new HashMap<>(ReportUploader.HEADER_INVALID_CLS_FILE);
        this.c = c;
    }

    @Override
    public Report.Type getType() {
        return Report.Type.JAVA;
    }

    @Override
    public Map<String, String> getCustomHeaders() {
        // Callers get a read-only view; changes to the backing map still show through.
        return Collections.unmodifiableMap(this.b);
    }

    @Override
    public File[] getFiles() {
        return this.a;
    }

    @Override
    public String getFileName() {
        // An empty file array throws ArrayIndexOutOfBoundsException here and in getFile().
        return this.a[0].getName();
    }

    @Override
    public String getIdentifier() {
        return this.c;
    }

    @Override
    public File getFile() {
        return this.a[0];
    }

    @Override
    public void remove() {
        for (File file : this.a) {
            io.fabric.sdk.android.Fabric.getLogger().d("CrashlyticsCore", "Removing invalid report file at " + file.getPath());
            file.delete();
        }
    }
}
