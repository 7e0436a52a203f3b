package com.crashlytics.android.e;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Java crash report backed by the given session files.
class z implements o0 {

    /**
     * Session files of this report; the first entry is treated as the primary file.
     */
    private final File[] a;
    private final Map<String, String> b;
    private final String c;

    public z(String c, File[] a) {
        this.a = a;
        // Starts from a copy of p0.g, so each report has its own map.
        this.b = new HashMap<>(p0.g);
        this.c = c;
    }

    @Override
    public o0.a_2 i() {
        return o0.a_2.JAVA;
    }

    @Override
    public Map<String, String> j() {
        // Callers get a read-only view; changes to the backing map still show through.
        return Collections.unmodifiableMap(this.b);
    }

    @Override
    public File[] k() {
        return this.a;
    }

    @Override
    public String l() {
        // An empty file array throws ArrayIndexOutOfBoundsException here and in n().
        return this.a[0].getName();
    }

    @Override
    public String m() {
        return this.c;
    }

    @Override
    public File n() {
        return this.a[0];
    }

    @Override
    public void remove() {
        for (File file : this.a) {
            io.fabric.sdk.android.c_2.g().c("CrashlyticsCore", "Removing invalid report file at " + file.getPath());
            file.delete();
        }
    }
}
