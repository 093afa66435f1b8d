package com.fenvanix.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.fenvanix.R;
import com.fenvanix.controllers.CustomerController;
import com.fenvanix.model.orderModel.OrderDetails;
import com.fenvanix.utils.AppConstants;
import com.fenvanix.utils.CustomBackground;
import com.fenvanix.utils.DirectionsJSONParser;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * public class OrderTrackingActivity extends BaseActivity The OrderTrackingActivity
 * activity is used to show the delivery boy current location on the google map
 */
public class OrderTrackingActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {
    private static final int MY_PERMISSIONS_REQUEST_FINE_LOCATION = 1;
    private static final int CALL_PERMISSION = 2;
    private CustomerController customerController;
    private PlaceholderTextView mDeliveryLabel;
    private ImageView mDeliveryBoyImg, mCallImg;
    private GoogleMap mMap;
    private LatLng mOriginLatLng, mDestinationLatLng;
    private CountDownTimer waitTimer;
    private PolylineOptions mPolylineOptions;
    private ArrayList<LatLng> mLatLngPoints;
    private String mOrderId = "";
    private int loadCount = 0;
    private String mPhoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking);
        initToolBar();

        mToolbarCount.setVisibility(View.VISIBLE);
        mToolbarTitle.setVisibility(View.GONE);
        mTitlesLayout.setVisibility(View.VISIBLE);
        mToolbarCategory.setText(getIntent().getExtras().getString("order_inc_id"));
        mToolbarCount.setText(getIntent().getExtras().getString("total"));
        mToolbarCount.setTypeface(robotoMedium);

        // A missing "order_id" extra gives 0, sent as "0".
        mOrderId = "" + getIntent().getExtras().getInt("order_id");

        customerController = new CustomerController(this);

        mDeliveryLabel = findViewById(R.id.delivery_text);
        mDeliveryBoyImg = findViewById(R.id.delivery_boy_img);
        mCallImg = findViewById(R.id.call_delivery_boy);
        mCallImg.setOnClickListener(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives through onMapReady. drawRoute and the route task use mMap, so they rely
        // on that callback having run.
        mapFragment.getMapAsync(this);
    }


    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_FINE_LOCATION);

            // The result of the request is handled in onRequestPermissionsResult.
        } else {
            loadOrderDetails(true);
        }
    }


    private void checkCallPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    CALL_PERMISSION);

            // The result of the request is handled in onRequestPermissionsResult.
        } else {
            loadCallIntent();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_delivery_boy:
                checkCallPermission();
                break;
            default:
                break;
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_FINE_LOCATION: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadOrderDetails(true);
                } else {
                    // A denial closes the screen, as order details load only once fine location is
                    // granted. Asking again at once would loop.
                    onBackPressed();
                }
                return;
            }
            case CALL_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadCallIntent();
                }
                // A denial leaves the screen as it is; the next tap asks again.
                return;
            }
        }
    }

    private void loadCallIntent() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        // mPhoneNumber stays empty until orderDetailSuccess has run, which gives a bare "tel:"
        // URI.
        callIntent.setData(Uri.parse("tel:" + mPhoneNumber));
        // ACTION_CALL needs CALL_PHONE at start, so the permission is checked again here. Without
        // it the method returns and nothing happens.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(callIntent);
    }

    /**
     * Function to load the origin and destination coordinates to be
     * passed to the Google Direction API.
     */
    public void drawRoute(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        // Clears the previous markers and polyline so that each refresh shows only the current
        // route.
        mMap.clear();

        mOriginLatLng = new LatLng(startLatitude, startLongitude);
        mDestinationLatLng = new LatLng(endLatitude, endLongitude);

        // Getting URL to the Google Directions API
        String url = getPathUrl(mOriginLatLng, mDestinationLatLng);
        Log.d("onMapClick", url);
        FetchUrlTask downloadTask = new FetchUrlTask();

        // Start downloading json data from Google Directions API
        downloadTask.execute(url);

        Log.e("move", "camera " + mOriginLatLng);

    }

    /**
     * To generate the API URL to connect with Google API. uses the
     * coordinates of Origin to Destination location for generating the url.
     *
     * @param origin
     * @param dest
     * @return generated Google API url
     */
    private String getPathUrl(LatLng origin, LatLng dest) {
        // Example: origin 12.5, 77.25 becomes "origin=12.5,77.25".
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String sensor = "sensor=false";
        String parameters = str_origin + "&" + str_dest + "&" + sensor;
        String output = "json";
        return
                AppConstants.mDirectionsUrl + output + "?" + parameters + "&key=" + getResources().getString(R.string.google_map_api_key);
    }

    /**
     * Only the first load shows the progress dialog. Timer refreshes with false reload silently.
     */
    private void loadOrderDetails(boolean isStart) {
        if (isStart)
            iOSProgressShow();
        customerController.getOrderDetails(mOrderId);
    }

    /**
     * To parse the string into Double value
     *
     * @param string
     * @return returns double Value
     */
    private double parseDouble(String string) {
        // Null or blank input gives 0.0. Double.parseDouble trims surrounding whitespace itself,
        // so " 12.5 " gives 12.5. Non-numeric text throws NumberFormatException.
        double value = 0.0;
        if (string != null && string.trim().length() > 0)
            value = Double.parseDouble(string);
        return value;
    }

    public void orderDetailSuccess(OrderDetails details) {
        if (details.getProfile() != null && !details.getProfile().equals("")) {
            Picasso.with(this).load(AppConstants.mProfileImageBaseUrl + details.getProfile()).fit().placeholder(R.drawable.place_holder).into(mDeliveryBoyImg);
        }
        CustomBackground.setTextPropertyWithColor(mDeliveryLabel, details.getDeliveryboy_name() +
                " " + AppConstants.getTextString(this, AppConstants.orderPickedText), robotoMedium, CustomBackground.mDarkGray);
        mPhoneNumber = details.getContact();
        loadCount++;
        // The customer position is passed as the origin and the live delivery position as the
        // destination. So the first route point gets the home marker and the last point gets the
        // car marker.
        drawRoute(parseDouble(details.getCustomer_latitude()), parseDouble(details.getCustomer_longitude()),
                parseDouble(details.getLive_latitude()), parseDouble(details.getLive_longitude()));

    }

    public void failure(String message) {
        iOSProgressHide();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // A failed load closes the tracking screen after showing the message.
        onBackPressed();
    }

    private void fetchDeliveryBoyLocation() {
        // Duration and interval are both 20000 ms, so this fires a single onFinish 20 s after
        // start and onTick does nothing. Each drawn route schedules the next fetch, so polling
        // runs fetch, draw, wait, fetch again, while the screen shows.
        if (waitTimer != null)
            waitTimer.cancel();
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
            return;
        waitTimer = new CountDownTimer(20000, 20000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                loadOrderDetails(false);
            }
        };
        waitTimer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is hidden. onResume calls checkPermission, which reloads
        // with the progress shown.
        if (waitTimer != null)
            waitTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (waitTimer != null) {
            waitTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPermission();
    }

    /**
     * AsyncTask class로 google map api를 백그라운드로 drawPath
     */
    private class FetchUrlTask extends AsyncTask<String, Void, String> {

        /**
         * Returns an empty string on any network or read error.
         */
        @Override
        protected String doInBackground(String... url) {
            // For storing data from Google Directions API from web service
            String data = "";

            InputStream iStream = null;
            HttpURLConnection urlConnection = null;
            try {
                URL directionsUrl = new URL(url[0]);
                urlConnection = (HttpURLConnection) directionsUrl.openConnection();
                urlConnection.connect();
                // Reading data from the url
                iStream = urlConnection.getInputStream();
                BufferedReader brReader = new BufferedReader(new InputStreamReader(iStream));

                StringBuffer sbBuffer = new StringBuffer();
                String line = "";

                /**
                 * While loop to perform the auto reading of data line by line
                 */
                while ((line = brReader.readLine()) != null) {
                    sbBuffer.append(line);
                }

                data = sbBuffer.toString();
                Log.d("downloadUrl", data);
                // Buffer Reader is been closed after receiving the data
                brReader.close();

            } catch (Exception e) {
                Log.d("Exception", e.toString());
            } finally {
                // iStream or urlConnection is null if opening failed. The resulting exception is
                // caught and logged here.
                try {
                    urlConnection.disconnect();
                    iStream.close();
                    Log.e("Background Task data", data);
                } catch (Exception e) {
                    Log.d("Background Task", e.toString());
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject jsonObj = new JSONObject(result);
                JSONArray routesArray = jsonObj.getJSONArray("routes");
                // With no routes the progress is hidden and no timer is started, so polling stops
                // here.
                if (routesArray.length() > 0) {
                    // Parse the downloaded data to get the route points
                    ParseApiResponseTask parsingTask = new ParseApiResponseTask();
                    // Invokes the thread for parsing the JSON data
                    parsingTask.execute(result);
                } else {
                    iOSProgressHide();
                    Toast.makeText(OrderTrackingActivity.this, AppConstants.getTextString(OrderTrackingActivity.this,
                            AppConstants.deliveryBoyLocationNotFound), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                iOSProgressHide();
                Toast.makeText(OrderTrackingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                fetchDeliveryBoyLocation();
            }
        }
    }

    /**
     * AsyncTask which runs when the download by FetchUrlTask has been completed.
     */
    private class ParseApiResponseTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parses the JSON returned by FetchUrlTask into routes
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;
            try {
                jObject = new JSONObject(jsonData[0]);
                Log.d("ParseApiResponseTask", jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                Log.d("ParseApiResponseTask", parser.toString());
                routes = parser.parse(jObject);
                Log.d("ParseApiResponseTask", "Executing routes");
            } catch (Exception e) {
                Log.d("ParseApiResponseTask", e.toString());
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // Reset so that an empty route list leaves this null and no polyline is added.
            mPolylineOptions = null;
            // Traversing through all the routes
            for (int i = 0; i < result.size(); i++) {
                mLatLngPoints = new ArrayList<LatLng>();
                mPolylineOptions = new PolylineOptions();
                List<HashMap<String, String>> path = result.get(i);
                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);
                    // Each point map must hold parseable "lat" and "lng" values. Otherwise
                    // parseDouble throws on the main thread.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);
                    mLatLngPoints.add(position);
                }
                if (mLatLngPoints != null && mLatLngPoints.size() > 0) {
                    mPolylineOptions.addAll(mLatLngPoints);
                    // Adding all the points in the route to PolylineOptions
                    mPolylineOptions.width(8);
                    mPolylineOptions.color(Color.parseColor(CustomBackground.mThemeColor1));
                    MarkerOptions homeMarker = new MarkerOptions();
                    homeMarker.position(mLatLngPoints.get(0));
                    homeMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_home));   // below line is use to add custom marker on our map.

                    mMap.addMarker(homeMarker);
                    MarkerOptions carMarker = new MarkerOptions();
                    carMarker.position(mLatLngPoints.get(mLatLngPoints.size() - 1));
                    carMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_car));   // below line is use to add custom marker on our map.

                    mMap.addMarker(carMarker);
                    // loadCount is 1 only after the first successful load, so the camera centers
                    // on the customer once. Later polls leave the camera where the user moved it.
                    if (loadCount == 1) {
                        CameraUpdate center =
                                CameraUpdateFactory.newLatLng(mLatLngPoints.get(0));
                        mMap.moveCamera(center);
                        // Zoom 15 is applied after the plain recenter, and it also sets the final
                        // target.
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(mLatLngPoints.get(0)).zoom(15).build();
                        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                }
                iOSProgressHide();
                // Runs once per route, so the next poll is scheduled only when a route result
                // arrives.
                fetchDeliveryBoyLocation();
                Log.d("onPostExecute", "onPostExecute lineoptions decoded");
            }

            // Drawing polyline in the Google Map for the i-th route
            if (mPolylineOptions != null) {
                mMap.addPolyline(mPolylineOptions);
            } else {
                Log.d("onPostExecute", "without Polylines drawn");
            }
        }
    }

}
