/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications, and saves each
 * refreshed registration token under the key fcm_token. onMessageReceived copies the payload keys
 * into instance fields and may download an image through getBitmapFromUrl. It then passes these
 * values to createNotification, which picks the activity to open, builds the notification and
 * posts it on a high-importance channel. The fields are overwritten on each message, so they hold
 * only the latest payload.
 */
package com.fenvanix.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.fenvanix.R;
import com.fenvanix.view.AccountActivity;
import com.fenvanix.view.MyOrderdetails;
import com.fenvanix.view.NotificationList;
import com.fenvanix.view.SplashView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = "MyAndroidFCMService";

    /**
     * Map.get returns null for a missing key, so the type, id, title and message may be null; only
     * order_id, deep_link_url and web_push_icon fall back to an empty string or null.
     */
    private String mMessage, mNotificationType, mId, mOrderId, mTitle,mMessageBody;
    private Notification mNotification;
    Bitmap mBitmap;
    private String mImageUrl,mDeepLinkUrl;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("Fcm token","value "+token);
        SharedPreference.getInstance().saveString(getApplicationContext(),"fcm_token",token);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        Log.e(TAG, "Notification Message Body: " + remoteMessage.getData().toString());
        mMessageBody = remoteMessage.getData().toString();
        mNotificationType = remoteMessage.getData().get("notification_type");

        mId = remoteMessage.getData().get("id");
        mTitle = remoteMessage.getData().get("title");
        mMessage = remoteMessage.getData().get("message");

        if(remoteMessage.getData().containsKey("order_id")){
            mOrderId = remoteMessage.getData().get("order_id");
        }else {
            mOrderId = "";
        }

        if(remoteMessage.getData().containsKey("deep_link_url")){
            mDeepLinkUrl = remoteMessage.getData().get("deep_link_url");
        }else {
            mDeepLinkUrl = "";
        }

        // The image is downloaded before the notification is built, so a slow server delays the
        // notification. A missing key or a failed download leaves the bitmap null, and the
        // text-only layout is used.
        if(remoteMessage.getData().containsKey("web_push_icon")){
            mImageUrl = remoteMessage.getData().get("web_push_icon");
            mBitmap = getBitmapFromUrl(mImageUrl);
        }else {
            mImageUrl = "";
            mBitmap = null;
        }

        createNotification(mMessage,mNotificationType,mTitle,mId,mOrderId,mDeepLinkUrl,mBitmap);

    }

    /**
     * Picks the target by priority. If customer_token is anything other than "empty", a non-blank
     * orderId opens MyOrderdetails, then a non-blank deepLinkUrl opens SplashView, and otherwise
     * NotificationList opens. In the other case a non-blank deep link still opens SplashView, and
     * everything else opens AccountActivity. Example: with the token set, orderId "" and
     * deepLinkUrl " " are both blank after trim, so NotificationList opens.
     */
    private void createNotification(String message, String notificationType, String title, String id, String orderId, String deepLinkUrl,Bitmap bitmap) {
        Intent notificationIntent = null;
        if (!SharedPreference.getInstance().getString(getApplicationContext(), "customer_token").equals("empty")) {
            if (orderId!= null && orderId.trim().length() >0) {
                notificationIntent = new Intent(this, MyOrderdetails.class);
                notificationIntent.putExtra("orderId", orderId);
            }else if(deepLinkUrl != null && deepLinkUrl.trim().length() > 0){
                notificationIntent = new Intent(this, SplashView.class);
                notificationIntent.putExtra("url", deepLinkUrl);
            } else {
                notificationIntent = new Intent(this, NotificationList.class);
            }
        } else {
            if(deepLinkUrl != null && deepLinkUrl.trim().length() > 0){
                notificationIntent = new Intent(this, SplashView.class);
                notificationIntent.putExtra("url", deepLinkUrl);
            } else {
                notificationIntent = new Intent(this, AccountActivity.class);
            }
        }
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every notification shares request code 0, and FLAG_ONE_SHOT lets this PendingIntent be
        // sent only once.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, AppConstants.mChannelId);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            builder.setSmallIcon(R.drawable.ic_launcher);
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }

        // The second setStyle call replaces the BigTextStyle, so the expanded view shows the
        // picture rather than the full message text.
        if(bitmap != null){
            mNotification = builder.setTicker(title).setWhen(0)
                    .setContentTitle(getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentText(message)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                    .setSound(soundUri).setContentIntent(intent)
                    .build();
        }else{
            mNotification = builder.setTicker(title).setWhen(0)
                    .setContentTitle(getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentText(message)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                    .setSound(soundUri).setContentIntent(intent)
                    .build();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification on a channel that doesn't exist isn't shown, so the
        // channel is created first. Creating it again with the same id on later messages adds no
        // duplicate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(AppConstants.mChannelId, AppConstants.mChannelName, NotificationManager.IMPORTANCE_HIGH));

        }

        // Because the id is fixed at 0, each message replaces the notification left by the
        // previous one.
        notificationManager.notify(0, mNotification);
    }

    /**
     * Any exception, such as a malformed URL or an I/O error, is printed and gives null.
     * decodeStream also returns null for bytes it can't decode, so callers get null either way.
     */
    public Bitmap getBitmapFromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection =  (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }
}
