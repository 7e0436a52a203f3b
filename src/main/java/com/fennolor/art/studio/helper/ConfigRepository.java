package com.fennolor.art.studio.helper;

public class ConfigRepository {
    private static com.google.firebase.database.c_2 configRef() {
        return com.google.firebase.database.e_2.b().a("Config");
    }

    /**
     * A null listener is ignored; otherwise it is attached to the "Config" node.
     */
    public static void addConfigListener(com.google.firebase.database.m configListener) {
        if (configListener != null) {
            configRef().a(configListener);
        }
    }
}
