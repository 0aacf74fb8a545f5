/*
 * Location picker that embeds a map created from the intercom factory registered as "HmsModule",
 * tracks one chosen point and turns it into address text. Device fixes from locationListener and
 * camera moves both go through handleLocationChange, which replaces locationInfo and queues an
 * AddressDetailsQueryRunner, while camera-idle events edit locationInfo in place and queue the
 * same runner. The runner tries the platform Geocoder, falls back to LocationService, and posts
 * the text back to addressLabel. onDestroy unregisters the listener and nulls the shared fields
 * that the callbacks and runners check before use.
 */
package com.dalveren.app.ui.maps;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garena.location.LocationService;
import com.dalveren.app.manager.ToastManager;
import com.dalveren.app.network.NetworkUtils;
import com.dalveren.br.R;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class HmsMapLocationSelectView extends ChooseCoverArtViewModel {
    public static final int DEFAULT_VALUE = 0;
    public ProgressBar progressBar;
    public com.dalveren.intercomprotocol.c mapView;
    public TextView addressLabel;
    /**
     * Rows for AddressAdapter; each entry is cast to CharSequence when drawn, so only text belongs
     * here, and getCount treats a null list as empty.
     */
    public ArrayList addresses = new ArrayList();
    public ListView addressListView;
    public AddressAdapter addressAdapter;
    /**
     * The point being resolved: a_4 receives latitude, b_4 longitude, and c the text shown in
     * addressLabel. handleLocationChange replaces it, camera-idle events edit it in place, error
     * paths create an empty one, and onDestroy nulls it.
     */
    public LocationService.a locationInfo;
    public LocationService.i locationListener = new LocationService.i() {
        @Override
        public void onError(int errorCode) {
            com.garena.android.appkit.logging.a.c("error code %d", errorCode);
            int messageRes;
            // Codes 4097 to 4100 and 4102 get the HMS-specific message; any other code, 4101
            // included, gets the internal-error text.
            switch (errorCode) {
                case 4097:
                case 4098:
                case 4099:
                case 4100:
                case 4102:
                    messageRes = R.string.sp_location_other_error_hms;
                    break;
                default:
                    messageRes = R.string.sp_location_internal_error;
                    break;
            }
            ToastManager.INSTANCE.show(com.dalveren.szconfigurationcenter.i.O(messageRes), null);
            // 8 is View.GONE, hiding the spinner.
            HmsMapLocationSelectView.this.progressBar.setVisibility(8);
            // An empty, non-null locationInfo lets later null checks pass, so camera-idle events
            // still start lookups after a failed fix.
            if (HmsMapLocationSelectView.this.locationInfo == null) {
                HmsMapLocationSelectView.this.locationInfo = new LocationService.a();
            }
        }

        @Override
        public void onGetNiceLocation(Location location) {
            com.dalveren.intercomprotocol.c mapView = HmsMapLocationSelectView.this.mapView;
            // Ignores fixes once onDestroy has nulled mapView, or while c() returns true.
            if (mapView != null && !mapView.c()) {
                HmsMapLocationSelectView.this.mapView.setOnLocationChanged(location);
                // Until onCameraMoved sets hasInitialLocation, each fix also starts an address
                // lookup; afterwards fixes only update the map and leave the camera-chosen point
                // alone.
                if (!HmsMapLocationSelectView.this.hasInitialLocation) {
                    handleLocationChange((float) location.getLongitude(), (float) location.getLatitude());
                    if (HmsMapLocationSelectView.this.locationInfo != null) {
                        HmsMapLocationSelectView.this.mapView.d();
                    }
                }
            }
        }
    };

    /**
     * Two row types: positions 0 and 2 use the special text style with a_4.a(40) minimum height,
     * every other position the light style with a_4.a(50).
     */
    public class AddressAdapter extends BaseAdapter {
        private AddressAdapter() {
        }

        public int getViewTypeCount() {
            return 2;
        }

        public int getItemViewType(int position) {
            // Must match the position test in getView, because ListView recycles views per type:
            // position 1 gives type 1, position 2 gives type 0.
            return (position == 0 || position == 2) ? 0 : 1;
        }

        public int getCount() {
            return HmsMapLocationSelectView.this.addresses == null ? 0 : HmsMapLocationSelectView.this.addresses.size();
        }

        /**
         * Returns the boxed position, not the address; row text comes from addresses.
         */
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            // Styling happens only when a view is created; a recycled view already carries its
            // type's style, so only the text is reset below.
            if (view == null) {
                CheckedTextView checkedTextView = new CheckedTextView(HmsMapLocationSelectView.this.getContext());
                checkedTextView.setGravity(16);
                checkedTextView.setCheckMarkDrawable(null);
                checkedTextView.setPadding(com.garena.android.appkit.tools.a.a_4.a(20), 0,
                        com.garena.android.appkit.tools.a.a_4.a(10), 0);
                if (position == 0 || position == 2) {
                    checkedTextView.setMinHeight(com.garena.android.appkit.tools.a.a_4.a(40));
                    checkedTextView.setTextAppearance(HmsMapLocationSelectView.this.getContext(), R.style.location_special_text);
                    checkedTextView.setBackgroundResource(R.drawable.popmenu_item_bg_default);
                } else {
                    checkedTextView.setMinHeight(com.garena.android.appkit.tools.a.a_4.a(50));
                    checkedTextView.setTextAppearance(HmsMapLocationSelectView.this.getContext(), R.style.whisper_text_light);
                    checkedTextView.setBackgroundResource(R.drawable.address_item_bg_style);
                }
                view = checkedTextView;
            }
            ((CheckedTextView) view).setText((CharSequence) HmsMapLocationSelectView.this.addresses.get(position));
            return view;
        }
    }

    /**
     * Data shape for a location response: a string payload, a count starting at -1, and a nested
     * Data with address parts and a Region point with deltas.
     */
    public static class HmsMapResponse {
        private int count = -1;
        public String data;

        public static class Data {
            public String country;
            public String formattedAddress;
            public String locality;
            public String postalCode;
            public Region region;
            public String streetName;
            public String streetNumber;

            public static class Region {
                public double latitude;
                private double latitudeDelta;
                public double longitude;
                private double longitudeDelta;
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.hms_location_selection_view;
    }

    public HmsMapLocationSelectView(Context context) {
        super(context);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.progressBar.setVisibility(0);
        findViewById(R.id.location_close_window).setOnClickListener(new com.dalveren.android.pluginchat.ui.offer.popup.h(this, 4));
        findViewById(R.id.send_location).setOnClickListener(new com.dalveren.addon.commonerrorhandler.impl.ui.dialog.c(this, 5));
        this.addressLabel = (TextView) findViewById(R.id.address_label);
        this.addressAdapter = new AddressAdapter();
        this.addressListView = (ListView) findViewById(R.id.list_address_result);
        this.addressListView.setChoiceMode(1);
        this.addressListView.setAdapter(this.addressAdapter);
        this.addressListView.setOnItemClickListener(new o(this));
        // Any failure while loading the map, a missing factory included, is logged and swallowed
        // so the view stays up; mapView stays null if creation itself failed.
        try {
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.location_frame_layout);
            getContext();
            // Look up the HMS map module from the intercom registry
            com.dalveren.intercom.c registry = com.dalveren.intercom.c.d;
            com.dalveren.intercom.a moduleFactory;
            // Under the registry lock the module is put into b on first use, then its factory is
            // read from c; a null factory throws bolts.d, which the catch below logs.
            synchronized (registry) {
                LinkedHashMap modules = com.dalveren.intercom.c.b;
                if (modules.get("HmsModule") == null) {
                    modules.put("HmsModule", registry.a("HmsModule"));
                }
                moduleFactory = (com.dalveren.intercom.a) com.dalveren.intercom.c.c.get("HmsModule");
                if (moduleFactory == null) {
                    throw new bolts.d();
                }
            }
            // Index 0 places the map behind the frame's other children, so overlays stay on top.
            frameLayout.addView(this.mapView = (com.dalveren.intercomprotocol.c) moduleFactory.invoke(), 0);
            com.dalveren.intercomprotocol.c mapView = this.mapView;
            new MapInitCallback(this);
            mapView.b();
        } catch (Throwable th) {
            com.garena.android.appkit.logging.a.d(th);
        }
    }

    /**
     * Joins the lines of the first of up to 10 Geocoder results; returns an empty string when no
     * Geocoder exists, nothing comes back or IOException is thrown, which makes the runner fall
     * back to LocationService.
     */
    private String getLocationFromGeoCoder() {
        if (Geocoder.isPresent()) {
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            try {
                List<Address> fromLocation = geocoder.getFromLocation(this.locationInfo.a_4, this.locationInfo.b_4, 10);
                StringBuilder stringBuilder = new StringBuilder();
                if (fromLocation != null && fromLocation.size() > 0) {
                    // The full result list is passed on in a posted task only while addresses is
                    // non-null.
                    if (this.addresses != null) {
                        com.garena.android.appkit.thread.g.c().d(new com.facebook.appevents.suggestedevents.c(this, fromLocation, 8));
                    }
                    Address address = (Address) fromLocation.get(0);
                    int i = 0;
                    // Reads lines from index 0 until getAddressLine returns null, adding a space
                    // after each.
                    while (address.getAddressLine(i) != null) {
                        stringBuilder.append(address.getAddressLine(i));
                        stringBuilder.append(" ");
                        i++;
                    }
                }
                // Normalises comma spacing: "A,B, C " trims to "A,B, C", becomes "A,B,C", then "A,
                // B, C".
                return stringBuilder.toString().trim().replace(", ", ",").replace(",", ", ");
            } catch (IOException e) {
            }
        }
        return "";
    }

    /**
     * Called from the permission callbacks: clears k and l on LocationService.h.d(), then hands it
     * locationListener through e(); onDestroy removes the same listener with f().
     */
    public static void requestCurrentLocation(HmsMapLocationSelectView view) {
        LocationService.h.d().k = false;
        LocationService.h.d().l = false;
        LocationService.h.d().e(view.locationListener);
    }

    /**
     * Same fallback as onError: a message plus an empty locationInfo so later null checks still
     * pass.
     */
    public static void onLocationUnavailable(HmsMapLocationSelectView view) {
        ToastManager.INSTANCE.show(com.dalveren.szconfigurationcenter.i.O(R.string.sp_location_other_error_hms), null);
        if (view.locationInfo == null) {
            view.locationInfo = new LocationService.a();
        }
    }

    /**
     * Static bridges used by AddressDetailsQueryRunner and MapInitCallback to reach this view's
     * private methods.
     */
    public static String queryLocationFromGeoCoder(HmsMapLocationSelectView view) {
        return view.getLocationFromGeoCoder();
    }

    public static void bindCameraIdleListener(HmsMapLocationSelectView view, com.dalveren.intercomprotocol.c mapView) {
        view.setOnCameraIdleListener(mapView);
    }

    @Override
    public final void checkNetworkConnection() {
        if (!NetworkUtils.isConnected()) {
            ToastManager.INSTANCE.show("Please check the network connection.", null);
        }
    }

    @Override
    public final void onCameraMoved(float lat, float lgt) {
        this.hasInitialLocation = true;
        handleLocationChange(lgt, lat);
    }

    public final void handleLocationChange(float longitude, float latitude) {
        // A fresh object each time, so an already queued runner keeps its own mLocationInfo while
        // the field moves on.
        LocationService.a aVar = new LocationService.a();
        this.locationInfo = aVar;
        aVar.b_4 = longitude;
        aVar.a_4 = latitude;
        this.progressBar.setVisibility(0);
        // Queues a runner for the new point through b.b.a; the spinner stays visible until that
        // runner's posted UI step hides it.
        com.garena.android.appkit.thread.b.b.a(new AddressDetailsQueryRunner(this.locationInfo));
    }

    @Override
    public final void onStartLocation() {
    }

    @Override
    public final void onLocationPicked(float lat, float lgt, String shopPlaceName, String shopAddress) {
        if (TextUtils.isEmpty(shopAddress)) {
            shopPlaceName = com.dalveren.szconfigurationcenter.i.O(R.string.sp_shop_location);
        }
        this.mapView.e();
        this.mapView.a();
        findViewById(R.id.center_panel).setVisibility(8);
    }

    @Override
    public final void onDestroy() {
        // Unregistering first stops new fixes; nulling mapView, addressLabel and locationInfo then
        // makes the fix listener, camera-idle listener and pending runners skip their work.
        LocationService.h.d().f(this.locationListener);
        this.mapView = null;
        this.addressLabel = null;
        this.locationInfo = null;
    }

    private void setOnCameraIdleListener(com.dalveren.intercomprotocol.c intercomPlugin) {
        // Edits the current locationInfo in place instead of replacing it, shows the loading text
        // and queues a lookup; does nothing while locationInfo or addressLabel is null, as after
        // onDestroy.
        intercomPlugin.setCameraIdleListener(new com.dalveren.intercomprotocol.c.a() {
            public void onCameraIdle(double latitude, double longitude) {
                LocationService.a locationInfo = HmsMapLocationSelectView.this.locationInfo;
                if (locationInfo != null) {
                    locationInfo.a_4 = (float) latitude;
                    locationInfo.b_4 = (float) longitude;
                    TextView addressLabel = HmsMapLocationSelectView.this.addressLabel;
                    if (addressLabel != null) {
                        addressLabel.setText(com.dalveren.szconfigurationcenter.i.O(R.string.sp_label_loading));
                        com.garena.android.appkit.thread.b.b.a(new AddressDetailsQueryRunner(HmsMapLocationSelectView.this.locationInfo));
                    }
                }
            }
        });
    }

    public class AddressDetailsQueryRunner implements Runnable {
        /**
         * Point this lookup was made for; the LocationService fallback reads it, while result text
         * goes into whatever locationInfo is current.
         */
        private LocationService.a mLocationInfo;

        public AddressDetailsQueryRunner(LocationService.a aVar) {
            this.mLocationInfo = aVar;
        }

        @Override
        public void run() {
            // c.a here is paired with c.b on every exit path, both only on the main thread; any
            // new return must also call c.b and CpuAsmEntry.asmRunnableEntry.
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
                com.dalveren.monitor.trace.c.a("run",
                        "com/dalveren/app/ui/maps/HmsMapLocationSelectView$AddressDetailsQueryRunner", "runnable");
            }
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            LocationService.a locationInfo = HmsMapLocationSelectView.this.locationInfo;
            if (locationInfo == null) {
                CpuAsmEntry.asmRunnableEntry(currentThreadTimeMillis,
                        "java/lang/Object-com/dalveren/app/ui/maps/HmsMapLocationSelectView$AddressDetailsQueryRunner");
                if (isMainThread) {
                    com.dalveren.monitor.trace.c.b("run",
                            "com/dalveren/app/ui/maps/HmsMapLocationSelectView$AddressDetailsQueryRunner", "runnable");
                }
                return;
            }
            // Geocoder first; an empty result switches to the LocationService lookup below.
            locationInfo.c = HmsMapLocationSelectView.queryLocationFromGeoCoder(HmsMapLocationSelectView.this);
            if (TextUtils.isEmpty(locationInfo.c)) {
                ArrayList<LocationService.c.a> results = (ArrayList) LocationService.f.a(this.mLocationInfo);
                // More than 10 results are cut to subList(0, 9), the first 9 since the end index
                // is exclusive; 10 or fewer pass whole.
                List shownResults = results.size() > 10 ? results.subList(0, 9) : results;
                if (HmsMapLocationSelectView.this.addresses != null) {
                    com.garena.android.appkit.thread.g.c().d(new com.facebook.m(HmsMapLocationSelectView.this, shownResults, 5));
                }
                // The first result's a becomes the label text when non-empty; otherwise c keeps
                // the empty geocoder string.
                String str = results.isEmpty() ? null : results.get(0).a;
                if (!TextUtils.isEmpty(str)) {
                    locationInfo.c = str;
                }
            }
            // Posted through g.c().d: hides the spinner and rechecks locationInfo, which onDestroy
            // may have nulled since the lookup began.
            com.garena.android.appkit.thread.g.c().d(() -> {
                HmsMapLocationSelectView.this.progressBar.setVisibility(8);
                LocationService.a currentInfo = HmsMapLocationSelectView.this.locationInfo;
                if (currentInfo != null) {
                    HmsMapLocationSelectView.this.addressLabel.setText(currentInfo.c);
                }
            });
            CpuAsmEntry.asmRunnableEntry(currentThreadTimeMillis,
                    "java/lang/Object-com/dalveren/app/ui/maps/HmsMapLocationSelectView$AddressDetailsQueryRunner");
            if (isMainThread) {
                com.dalveren.monitor.trace.c.b("run",
                        "com/dalveren/app/ui/maps/HmsMapLocationSelectView$AddressDetailsQueryRunner", "runnable");
            }
        }
    }
}
