/*
 * Robolectric tests for the push-message service. They check that a new token is stored and that
 * each data message becomes a notification whose tap opens a screen chosen by login state and the
 * message's fields. receive builds a RemoteMessage from key and value pairs, hands it to the
 * service and reads back notification 0. opens reduces the tap intent to its class and extras. The
 * store server starts once before the class runs.
 */
package com.fenvanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fenvanix.utils.MyAndroidFirebaseMsgService;
import com.fenvanix.utils.SharedPreference;
import com.fenvanix.view.MyOrderdetails;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAndroidFirebaseMsgServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Built per test instance, and JUnit makes a fresh instance for each test.
     */
    private final MyAndroidFirebaseMsgService service = Robolectric.setupService(MyAndroidFirebaseMsgService.class);

    @BeforeClass
    public static void startStore() throws Exception {
        Host.start();
    }

    private Notification receive(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("test");
        // Arguments alternate key and value, so they must come in pairs.
        for (int i = 0; i < data.length; i += 2)
            message.addData(data[i], data[i + 1]);
        service.onMessageReceived(message.build());
        // Only notification id 0 is read, so each check sees what was last posted under that id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    private String opens(String... data) {
        Intent intent = shadowOf(receive(data).contentIntent).getSavedIntent();
        // Formats the result as the short class name plus the extras bundle, for example
        // ".view.NotificationList null" when there are no extras.
        return intent.getComponent().getShortClassName() + " " + intent.getExtras();
    }

    @Test
    public void savesTheNewToken() {
        service.onNewToken("token-1");
        // The token is read back from shared preferences under "fcm_token".
        assertEquals("token-1", SharedPreference.getInstance().getString(app, "fcm_token"));
    }

    @Test
    public void anOrderMessageWithAPictureOpensTheOrder() {
        // A saved customer token counts as logged in when the screen is chosen.
        SharedPreference.getInstance().saveString(app, "customer_token", "abc");
        Notification notification = receive("message", "Your order shipped", "order_id", "42", "web_push_icon", Host.url + "images/offer.png");
        assertEquals("Fenvanix", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your order shipped", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A "web_push_icon" URL turns the notification into the big-picture style.
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));

        // Launching the saved tap intent opens the order screen, and its title proves the
        // "order_id" reached it.
        MyOrderdetails screen = Robolectric.buildActivity(MyOrderdetails.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        assertEquals("Order 42", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void opensTheScreenThatLoginAndMessageSelect() {
        SharedPreference.getInstance().saveString(app, "customer_token", "abc");
        // A "deep_link_url" sends the tap to SplashView with the link as "url", both here and
        // after logout.
        assertEquals(".view.SplashView Bundle[{url=http://store.example/sale}]", opens("message", "Sale", "deep_link_url", "http://store.example/sale"));
        assertEquals(".view.NotificationList null", opens("message", "Hello"));
        // Without a picture, the message uses the big-text style.
        assertEquals(Notification.BigTextStyle.class.getName(), receive("message", "Hello").extras.getString(Notification.EXTRA_TEMPLATE));

        // With the token removed, an order message opens the account screen instead of the order.
        SharedPreference.getInstance().removeValue(app, "customer_token");
        assertEquals(".view.SplashView Bundle[{url=http://store.example/sale}]", opens("message", "Sale", "deep_link_url", "http://store.example/sale"));
        assertEquals(".view.AccountActivity null", opens("message", "Your order shipped", "order_id", "42"));
    }
}
