/*
 * Drives one app screen or the Firebase messaging service from system properties and prints what
 * appears to standard output. start() first writes the prefs pairs into SharedPreference. It then
 * either opens com.fenvanix.view.<screen> with the extras pairs, or feeds the service a token and
 * a data message and opens the intent of each notification it posts. open() fires the WebView load
 * callback, runs the looper, prints, then replays each click id and prints again after each one.
 * The toasts field carries the toast count from one run() call to the next.
 */
package com.fenvanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvanix.model.RC_ChildData3;
import com.fenvanix.model.RC_ChildData4;
import com.fenvanix.utils.MyAndroidFirebaseMsgService;
import com.fenvanix.utils.SharedPreference;
import com.fenvanix.view.OrderTrackingActivity;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part, kept out of the default test run (README.md): starts the screen or the messaging
 * service named on the command line as Android would, with the input given there, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The toast count already reported, compared with ShadowToast's count so a toast is printed
     * once. Only the latest text is read, so two toasts inside one 50 ms step print just the
     * second.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        pairs("prefs").forEach((key, value) -> SharedPreference.getInstance().saveString(app, key, value));
        // With no -Dscreen, the run opens SplashView.
        String screen = System.getProperty("screen", "SplashView");
        if (!screen.equals("MyAndroidFirebaseMsgService")) {
            // The name is looked up in the view package; an unknown name throws
            // ClassNotFoundException and ends the run.
            Intent intent = new Intent(app, Class.forName("com.fenvanix.view." + screen));
            // Besides child_data, a value starting with int: goes in as an Integer (id=int:7 puts
            // 7), and any other value goes in as a String.
            pairs("extras").forEach((key, value) -> {
                if (key.equals("child_data")) { // Name|id:child|id:child
                    // For example, Fruit|11:Apples|12:Pears gives parent Fruit with children (11,
                    // Apples) and (12, Pears). The id is cut at the first colon, so a child's name
                    // may itself hold colons, but a part without one throws.
                    String[] parts = value.split("\\|");
                    List<RC_ChildData4> children = new ArrayList<>();
                    for (int i = 1; i < parts.length; i++)
                        children.add(new RC_ChildData4(Integer.parseInt(parts[i].split(":")[0]), parts[i].split(":", 2)[1]));
                    intent.putExtra(key, new RC_ChildData3(parts[0], children));
                } else if (value.startsWith("int:"))
                    intent.putExtra(key, Integer.parseInt(value.substring(4)));
                else
                    intent.putExtra(key, value);
            });
            open(intent);
            // Returning here keeps the messaging-service branch for the service run only.
            return;
        }
        // setupService creates the service and calls its onCreate, as Android would before
        // delivering anything.
        MyAndroidFirebaseMsgService service = Robolectric.setupService(MyAndroidFirebaseMsgService.class);
        if (System.getProperty("token") != null) {
            // The token step runs only when -Dtoken is set, and the stored fcm_token is read back
            // to show what the service kept.
            service.onNewToken(System.getProperty("token"));
            out("saved fcm_token: " + SharedPreference.getInstance().getString(app, "fcm_token"));
        }
        // Without data pairs no message is delivered, so a token-only run ends here.
        if (pairs("data").isEmpty())
            return;
        // The data pairs become the message's data payload, in the order given.
        service.onMessageReceived(new RemoteMessage.Builder("host").setData(pairs("data")).build());
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // The saved intent is the one the notification's content PendingIntent wraps; opening
            // it below assumes it targets an activity.
            Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
            out("notification: " + notification.extras.get(Notification.EXTRA_TITLE) + " | " + notification.extras.get(Notification.EXTRA_TEXT)
                    + " | style " + notification.extras.get(Notification.EXTRA_TEMPLATE) + " | opens " + opens.getComponent().getShortClassName() + " " + opens.getExtras());
            open(opens); // the user taps it
        }
    }

    /**
     * Splits a property of the form k=v;k=v into an ordered map. Pieces without = are skipped, a
     * value keeps any further = signs, and a repeated key keeps its last value. For example
     * a=1;b=x=y;c gives {a=1, b=x=y}, and an unset property gives an empty map.
     */
    private static Map<String, String> pairs(String property) {
        Map<String, String> pairs = new LinkedHashMap<>();
        for (String pair : System.getProperty(property, "").split(";"))
            if (pair.contains("="))
                pairs.put(pair.split("=", 2)[0], pair.split("=", 2)[1]);
        return pairs;
    }

    private void open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume before anything is printed.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        out("== " + intent.getComponent().getShortClassName());
        // Only views that are shown are visited, so a hidden WebView gets no callback.
        for (View view : views(activity.getWindow().getDecorView()))
            if (view instanceof WebView) // the page that the WebView was given finishes loading
                shadowOf((WebView) view).getWebViewClient().onPageFinished((WebView) view, shadowOf((WebView) view).getLastLoadedUrl());
        // -Dseconds sets how long the first wait lasts; it is 3 seconds by default.
        run(activity, Long.getLong("seconds", 3));
        print(activity);
        // -Dclick holds comma-separated resource id names, resolved in the app's package. Empty
        // pieces, such as those from a trailing comma, are skipped, and each click gets 2 seconds
        // of looper time and a fresh print.
        for (String id : System.getProperty("click", "").split(","))
            if (!id.isEmpty()) {
                out("-- click " + id);
                activity.findViewById(activity.getResources().getIdentifier(id, "id", app.getPackageName())).performClick();
                run(activity, 2);
                print(activity);
            }
    }

    private void print(Activity activity) throws Exception {
        for (View view : views(activity.getWindow().getDecorView())) {
            // The id name is printed only for a view whose id is positive with a nonzero top byte,
            // which is true of a resource id (0x7f0a0012 >>> 24 is 0x7f). It is false for NO_ID
            // (-1) and for View.generateViewId values, which stay below 0x00FFFFFF.
            String id = view.getId() > 0 && view.getId() >>> 24 != 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            // Empty text views are left out of the print.
            if (view instanceof TextView && ((TextView) view).length() > 0)
                out(id + ((TextView) view).getText());
        }
        // For the tracking screen, what the map received is printed: markers by icon resource
        // name, polylines, and camera. getMapAsync only posts its callback, so that callback runs
        // at the idle below.
        if (activity instanceof OrderTrackingActivity)
            ((SupportMapFragment) ((OrderTrackingActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map -> {
                for (MarkerOptions marker : map.getMarkers())
                    out("map marker " + app.getResources().getResourceEntryName(marker.getIcon().getResourceId()) + " at " + marker.getPosition());
                map.getPolylines().forEach(line -> out("map polyline " + line.getPoints()));
                out("map camera " + map.getCameraPosition());
            });
        // The looper is drained here so the map callback and any pending finish() take effect
        // before the closed check.
        shadowOf(Looper.getMainLooper()).idle();
        if (activity.isFinishing())
            out("(screen closed)");
    }

    /** Runs the main looper for this many seconds of its time, answering permission requests and printing what starts. */
    private void run(Activity activity, long seconds) throws Exception {
        // Runs seconds*20 + 1 steps of 50 ms of looper time, so 3 seconds gives 61 steps. The 10
        // ms real sleep in each step lets work on other threads move on in wall-clock time.
        for (long step = 0; step <= seconds * 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            // Every activity start queued since the last step is drained, so none is missed or
            // printed twice.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
                if (started.getAction() != null && started.getAction().endsWith("REQUEST_PERMISSIONS")) {
                    out("permission asked, denied: " + Boolean.getBoolean("deny"));
                    Host.answerPermissionRequest(activity, !Boolean.getBoolean("deny"));
                } else
                    out("starts " + started.getAction() + " " + started.getDataString());
            if (ShadowToast.shownToastCount() > toasts)
                out("toast: " + ShadowToast.getTextOfLatestToast());
            // The count is updated even when nothing new appeared, keeping the next comparison
            // exact.
            toasts = ShadowToast.shownToastCount();
        }
    }

    private static void out(Object line) {
        System.out.println(line);
    }

    /**
     * Collects views depth-first, parent before children. A hidden group's children are still
     * visited but are never added, because isShown needs every ancestor to be visible.
     */
    private static List<View> views(View view) {
        List<View> views = new ArrayList<>();
        if (view.isShown())
            views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            views.addAll(views(((ViewGroup) view).getChildAt(i)));
        return views;
    }
}
