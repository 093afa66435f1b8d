package com.fenvanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import store.StoreServer;

/** Android's and the store's part for tests and Start. */
public class Host {
    public static String url;

    /** Every test class that reaches AppConstants calls this first: it reads the setting once. */
    public static synchronized void start() throws IOException {
        if (url == null) {
            url = StoreServer.start(0);
            System.setProperty("store.url", url);
        }
    }

    /** Runs the main looper, moving its clock, until done holds or 10 s pass. */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end)
                return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return true;
    }

    /** Answers the pending permission request as a user would, through the result Android sends. */
    public static void answerPermissionRequest(Activity activity, boolean grant) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        if (grant)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        else
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }
}
