// Stand-in for Crashlytics (com.crashlytics.android.core.ReportUploader): the header an invalid
// session report is sent with.
package com.crashlytics.android.core;

import java.util.Collections;
import java.util.Map;

public class ReportUploader {
    public static final Map<String, String> HEADER_INVALID_CLS_FILE =
            Collections.singletonMap("X-CRASHLYTICS-INVALID-SESSION", "1");
}
