/*
 * Robolectric tests for the order-tracking screen against the local store server. They check that
 * the screen waits for location permission, draws home and car markers and a route, shows the
 * delivery person's name and photo, and polls every 20 seconds only while resumed. They also check
 * that calling needs the call permission. open grants the given permissions, starts the screen for
 * one order and captures its map, and Host.runUntil then waits for the asynchronous answers. As
 * the assertions show, order 1 is a full order, 2 has no live position yet and 9 is unknown.
 */
package com.fenvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvanix.view.OrderTrackingActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTrackingActivityTest {
    /**
     * Kept so tests can pause and resume the screen.
     */
    private ActivityController<OrderTrackingActivity> controller;
    private OrderTrackingActivity activity;
    private GoogleMap map;

    @BeforeClass
    public static void startStore() throws Exception {
        Host.start();
    }

    private void open(int orderId, String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        // The extras carry the id, an order number built from it ("#100001" for order 1) and a
        // total.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderTrackingActivity.class)
                .putExtra("order_id", orderId).putExtra("order_inc_id", "#10000" + orderId).putExtra("total", "$12.00");
        activity = (controller = Robolectric.buildActivity(OrderTrackingActivity.class, intent).setup()).get();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        // The map is handed over by callback, and idling the main looper lets that run so map is
        // set when open returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertAt(double latitude, double longitude, LatLng point) {
        // A tolerance of 1e-5 degrees matches the precision of encoded polyline points.
        assertEquals(latitude, point.latitude, 1e-5);
        assertEquals(longitude, point.longitude, 1e-5);
    }

    @Test
    public void showsTheRouteToTheDeliveryPersonAndRedrawsItEvery20Seconds() throws Exception {
        open(1, Manifest.permission.ACCESS_FINE_LOCATION);
        // One polyline means the details and directions have both arrived and been drawn.
        assertTrue(Host.runUntil(() -> map.getPolylines().size() == 1));
        assertEquals("Ravi Kumar has picked up your order", ((TextView) activity.findViewById(R.id.delivery_text)).getText().toString());
        // Markers are read in the order they were added: home first, then the car.
        MarkerOptions home = map.getMarkers().get(0), car = map.getMarkers().get(1);
        assertAt(12.9716, 77.5946, home.getPosition());
        assertEquals(R.drawable.ic_location_home, home.getIcon().getResourceId());
        assertEquals(R.drawable.ic_location_car, car.getIcon().getResourceId());
        double carLatitude = car.getPosition().latitude;
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // The route ends where the car is drawn.
        assertAt(carLatitude, car.getPosition().longitude, route.get(route.size() - 1));
        assertAt(12.9716, 77.5946, map.getCameraPosition().target);
        // The first load centres the camera on home at zoom 15.
        assertEquals(15f, map.getCameraPosition().zoom, 0);
        ImageView photo = activity.findViewById(R.id.delivery_boy_img);
        // The photo loads asynchronously, so this waits rather than checking once.
        assertTrue(Host.runUntil(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() != 48));

        // the user moves the map; the next poll draws the car nearer home and leaves the camera
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(1, 1)));
        // Moving the clock 20 s makes the next poll due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // A lower car latitude shows the server moved the car between polls.
        assertTrue(Host.runUntil(() -> map.getMarkers().size() == 2 && map.getMarkers().get(1).getPosition().latitude < carLatitude));
        // The redraw replaces the route rather than adding a second one.
        assertEquals(1, map.getPolylines().size());
        // Only the first load centres the camera.
        assertAt(1, 1, map.getCameraPosition().target);
    }

    @Test
    public void pollingWaitsWhileTheScreenIsHidden() throws Exception {
        open(1, Manifest.permission.ACCESS_FINE_LOCATION);
        // Pausing before any answer shows that the first load still completes while no poll gets
        // scheduled.
        controller.pause(); // before the route arrives
        assertTrue(Host.runUntil(() -> map.getPolylines().size() == 1));
        // Duration.ZERO means nothing is queued on the main looper, so no poll is waiting.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        double carLatitude = map.getMarkers().get(1).getPosition().latitude;
        // Resuming restarts polling, and its next answer moves the car closer.
        controller.resume();
        assertTrue(Host.runUntil(() -> map.getMarkers().size() == 2 && map.getMarkers().get(1).getPosition().latitude < carLatitude));
    }

    @Test
    public void callButtonAsksForThePermissionThenCallsTheDeliveryPerson() throws Exception {
        open(1, Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(Host.runUntil(() -> map.getPolylines().size() == 1));
        activity.findViewById(R.id.call_delivery_boy).performClick();
        // The first click asks for the call permission, and a denial starts no call.
        Host.answerPermissionRequest(activity, false);
        // A denied request is not repeated on its own.
        assertNull(shadowOf(activity).getNextStartedActivityForResult()); // a denial does not ask again
        activity.findViewById(R.id.call_delivery_boy).performClick();
        // The second click asks again, with request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        Host.answerPermissionRequest(activity, true);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number comes from the order's contact.
        assertEquals("tel:+919800000001", call.getDataString());
    }

    @Test
    public void loadsOnlyOnceTheLocationPermissionIsGranted() throws Exception {
        open(1);
        // Without location permission the screen asks for it, and a denial closes the screen
        // before anything loads.
        Host.answerPermissionRequest(activity, false);
        shadowOf(Looper.getMainLooper()).idle();
        // No markers means nothing from the order was drawn.
        assertTrue(map.getMarkers().isEmpty());
        assertTrue(activity.isFinishing());
        // A fresh screen whose permission is granted through the request loads normally.
        open(1);
        Host.answerPermissionRequest(activity, true);
        assertTrue(Host.runUntil(() -> map.getPolylines().size() == 1));
    }

    @Test
    public void failedLoadsTellWhy() throws Exception {
        open(9, Manifest.permission.ACCESS_FINE_LOCATION);
        // An unknown order ends the screen, with the server's message shown as the toast.
        assertTrue(Host.runUntil(activity::isFinishing));
        assertEquals("Order 9 was not found", ShadowToast.getTextOfLatestToast());

        open(2, Manifest.permission.ACCESS_FINE_LOCATION); // no live position yet
        // A missing live position shows the location-not-found text.
        assertTrue(Host.runUntil(() -> "The delivery person's location was not found".equals(ShadowToast.getTextOfLatestToast())));

        // A static server switch makes directions requests fail.
        StoreServer.directionsDown = true; // the message shows and polling goes on
        open(1, Manifest.permission.ACCESS_FINE_LOCATION);
        // The wait's result is kept so the switch is reset before any assertion can fail and leave
        // it set for later tests.
        boolean told = Host.runUntil(() -> "Cannot reach the store. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        StoreServer.directionsDown = false;
        assertTrue(told);
        // Polling goes on after the failure, so once directions work again the route is drawn.
        assertTrue(Host.runUntil(() -> map.getPolylines().size() == 1));
    }
}
