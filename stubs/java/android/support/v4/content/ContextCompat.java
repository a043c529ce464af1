package android.support.v4.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for the Android support library's ContextCompat, which no registry here serves: only
 * the permission check the channel code calls, answered by the context's own check.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // A null permission is passed on here, unlike the support library, which throws
        // IllegalArgumentException for it.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
