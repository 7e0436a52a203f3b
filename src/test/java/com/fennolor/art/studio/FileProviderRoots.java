package com.fennolor.art.studio;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/** FileProvider keeps its roots in a static map, while each Robolectric test has a new files dir. */
public final class FileProviderRoots {

    /**
     * Empties the cache through its private field sCache, so the next lookup reads roots under the
     * current test's files dir.
     */
    public static void forget() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
