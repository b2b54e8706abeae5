/*
 * Holds the inner adapters and the broadcast receiver of the main map screen. Three list adapters
 * style their rows from the shared ConfigTheme in MyApplication, which gives colours, font family
 * and body size. Two of them take their rows from the activity's own lists rather than from the
 * data handed to SimpleAdapter. The autocomplete adapter only triggers searches through its filter
 * and never supplies rows of its own. The receiver pulls a Location out of a broadcast and passes
 * it to onLocationChangeHandler.
 */
package com.zenneren.mobile.ta.android;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.android.volley.toolbox.StringRequest;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.OverlappedMarkerData;
import com.zenneren.mobile.ta.android.json.OverlappedMarkerDetail;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.managers.NewLocationManager;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class MainActivity extends BaseActivity
        implements TextToSpeech.OnInitListener
        , OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    /**
     * Row source for My511RouteListAdapter. Its count is read live, so changes to this list show
     * on the next notify.
     */
    private final ArrayList<CombineRoute> combineRoutes;

    /**
     * Row source for OverlappedMarkerListAdapter, which ignores the data list it is constructed
     * with and indexes this list by position.
     */
    private final ArrayList<OverlappedMarkerData> overlappedMarkerDataArrayList;

    /**
     * Kept at activity level so that a cleared autocomplete query can cancel the request still in
     * flight.
     */
    private StringRequest autocompleteStringRequest;

    /**
     * Binds each position to the recently searched destination at the same index in
     * CurrentFavouriteLists. SimpleAdapter's data list still sets the count, so the two lists must
     * stay the same length or get(position) throws.
     */
    class RecentSearchListAdapter extends SimpleAdapter{
        private final LayoutInflater l_Inflater;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DestinationProfile destinationProfile = CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().get(position);
            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            String color = configTheme.getColor().getForegroundColor();
            String themeColor = configTheme.getColor().getPrimaryColor();
            String panelColor = configTheme.getColor().getPrimaryBackgroundColor();
            String fontFamily = configTheme.getFont().getPrimaryFontFamily();
            int bodySize = configTheme.getFont().getBodyFontSize();

            // Recycled rows are rebound in full below, so a fresh inflate is needed only when
            // there is nothing to reuse.
            if (convertView == null) {
                convertView = l_Inflater.inflate(R.layout.item_search_list, null);
            }
            LinearLayout main = convertView.findViewById(R.id.ll_search_list);
            TextView itemText = convertView.findViewById(R.id.tv_address);
            ImageView iv_type = convertView.findViewById(R.id.iv_type);

            // Color.parseColor throws IllegalArgumentException on a malformed theme string, so the
            // theme values must be valid colour strings.
            main.setBackgroundColor(Color.parseColor(panelColor));
            itemText.setText(destinationProfile.getAddress());
            itemText.setTextColor(Color.parseColor(color));
            // The typeface is loaded from assets on every bind, with the path built from the theme
            // family; for example "Roboto" resolves to fonts/Roboto.ttf.
            itemText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
            itemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodySize);

            iv_type.setImageResource(R.drawable.ic_recent_large);
            iv_type.setColorFilter(Color.parseColor(themeColor));
            return convertView;
        }

        public RecentSearchListAdapter(Context context, List<? extends Map<String, ?>> data,
                                    int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            l_Inflater = LayoutInflater.from(context);
        }
    }

    /**
     * Serves as a hook for autocomplete typing. Its filter starts a lookup, while getItem and
     * getView expose no Address data, so results must reach the screen through other views.
     */
    class PlacesAutoCompleteAdapter extends ArrayAdapter<Address> implements Filterable {
        private final FragmentActivity context;
        private final ArrayList<Address> resultList;

        public PlacesAutoCompleteAdapter(FragmentActivity context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.context = context;
            resultList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            int size = 0;
            if (resultList != null) {
                size = resultList.size();
            }
            return size;
        }

        @Override
        public Address getItem(int position) {
            // Every position returns null, so a selection made through this adapter never yields
            // an Address.
            return null;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Filter runs performFiltering on a worker thread, so getAutocompleteResult is
                    // called off the main thread.
                    Filter.FilterResults filterResults = new Filter.FilterResults();
                    if (constraint != null) {
                        getAutocompleteResult(constraint.toString());
                    }
                    filterResults.values = resultList;
                    // The count is always zero, so the filter never hands rows to the dropdown,
                    // whatever resultList holds.
                    filterResults.count = 0;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // A null constraint means the text was cleared: any pending request is
                    // cancelled and dropped, and the list is emptied. A non-null constraint is
                    // only logged, because the search was already started in performFiltering.
                    if (constraint == null) {
                        Logger.e("filter", "constraint is null");
                        if (autocompleteStringRequest != null) {
                            autocompleteStringRequest.cancel();
                            autocompleteStringRequest = null;
                        }
                        clearAutoCompleteList();
                    } else {
                        Logger.e("filter", "constraint:" + constraint.toString());
                    }
                }
            };
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are blank item_empty views. A recycled view is returned as it is, with
            // nothing bound.
            if (convertView == null) {
                return context.getLayoutInflater().inflate(R.layout.item_empty, null);
            }
            return convertView;
        }
    }

    /**
     * Shows one row per marker found at the same map spot. Each row has the layer icon and a text
     * description taken from the marker's JSON data.
     */
    class OverlappedMarkerListAdapter extends SimpleAdapter {
        private final LayoutInflater l_Inflater;
        Context mContext;
        public OverlappedMarkerListAdapter(Context context, List<? extends Map<String, ?>> data,
                                    int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            mContext = context;
            l_Inflater = LayoutInflater.from(mContext);
        }

        /**
         * The count follows the outer list, so a null list gives an empty list view instead of an
         * exception.
         */
        @Override
        public int getCount() {
            int size = 0;
            if (overlappedMarkerDataArrayList != null) {
                size = overlappedMarkerDataArrayList.size();
            }
            return size;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String description = null;
            if (convertView == null) {
                convertView = l_Inflater.inflate(R.layout.item_overlapped_marker, null);
            }

            if (overlappedMarkerDataArrayList != null) {
                OverlappedMarkerData overlappedMarkerData = overlappedMarkerDataArrayList.get(position);
                ConfigTheme configTheme = MyApplication.getInstance().configTheme;
                String foregroundColor = configTheme.getColor().getForegroundColor();
                String themeColor = configTheme.getColor().getPrimaryColor();
                String panelColor = configTheme.getColor().getSecondaryBackgroundColor();
                String fontFamily = configTheme.getFont().getPrimaryFontFamily();
                int bodySize = configTheme.getFont().getBodyFontSize();

                LinearLayout main = convertView.findViewById(R.id.ll_overlapped_marker);
                TextView itemText = convertView.findViewById(R.id.tv_overlapped_marker_description);
                ImageView iconView = convertView.findViewById(R.id.iv_overlapped_marker);
                ImageView nextIconView = convertView.findViewById(R.id.iv_overlapped_marker_next);

                // Adding 0x33000000 raises the alpha byte of the parsed colour by 0x33, wrapping
                // modulo 2^32 in int arithmetic. For example, "#80112233" becomes 0xB3112233.
                main.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(panelColor) + 0x33000000));
                itemText.setTextColor(Color.parseColor(foregroundColor));
                itemText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
                itemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodySize);
                nextIconView.setColorFilter(Color.parseColor(panelColor));
                // A result of 0 means no icon was resolved, and the image is then left unset
                // further down.
                int markerResID = MapUtilities.getMarkerIconByLayerID(MainActivity.this, overlappedMarkerData.getLayerID(), overlappedMarkerData.getData());

                Gson gson = new Gson();
                if (overlappedMarkerData.getData() != null) {
                    try {
                        // Per-layer config is stored under the key "<layerID>_feature_data". Its
                        // layer.layer_parameters.marker_popover_content_key, when present, names
                        // the field of the marker JSON to show.
                        String featureDataString = TAConfigurations.getString(overlappedMarkerData.getLayerID() + "_feature_data", "");
                        if (!featureDataString.isEmpty()) {
                            JSONObject featureDataJsonObject = new JSONObject(featureDataString);
                            JSONObject layerJsonObject = featureDataJsonObject.optJSONObject("layer");
                            if (layerJsonObject != null) {
                                JSONObject layerParametersJsonObject = layerJsonObject.optJSONObject("layer_parameters");
                                if (layerParametersJsonObject != null) {
                                    String marker_popover_content_key = layerParametersJsonObject.optString("marker_popover_content_key", "");
                                    if (!marker_popover_content_key.isEmpty()) {
                                        // Only runs when the layer names a key. optString returns
                                        // an empty string when the marker lacks that field, so the
                                        // fallback chain below still runs.
                                        JSONObject markerDataJsonObject = new JSONObject(overlappedMarkerData.getData());
                                        description = markerDataJsonObject.optString(marker_popover_content_key);
                                    }
                                }
                            }
                        }

                        // Fallback order is description, serviceName, name, facilityName,
                        // roadwayName, and finally the whole parsed detail re-serialised as JSON,
                        // so a parsed marker always shows some text.
                        if (description == null || description.isEmpty()) {
                            OverlappedMarkerDetail cameraDetail = gson.fromJson(overlappedMarkerData.getData(), OverlappedMarkerDetail.class);
                            description = cameraDetail.getDescription();

                            if (description == null || description.isEmpty())
                                description = cameraDetail.getServiceName();
                            if (description == null || description.isEmpty())
                                description = cameraDetail.getName();
                            if (description == null || description.isEmpty())
                                description = cameraDetail.getFacilityName();
                            if (description == null || description.isEmpty())
                                description = cameraDetail.getRoadwayName();
                            if (description == null || description.isEmpty())
                                description = gson.toJson(cameraDetail);
                        }
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                }

                // Marker text may contain HTML markup, which is stripped before display.
                itemText.setText(Utilities.stripHtml(description));
                if (markerResID != 0) {
                    iconView.setImageResource(markerResID);
                }
            }

            return convertView;
        }
    }

    /**
     * Count comes from combineRoutes. Row views are built by SimpleAdapter from the constructor's
     * data and from/to mapping, so that data must cover every route position.
     */
    class My511RouteListAdapter extends SimpleAdapter {

        private final LayoutInflater l_Inflater;

        public My511RouteListAdapter(Context context, List<? extends Map<String, ?>> data,
                                     int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            // mContext is assigned here although its declaration appears after the constructor;
            // field order does not matter for this assignment.
            mContext = context;
            l_Inflater = LayoutInflater.from(mContext);
        }

        Context mContext;

        @Override
        public int getCount() {
            return combineRoutes.size();
        }
    }

    /**
     * Receives location broadcasts. The extra key depends on which producer is active, so reading
     * with the wrong key would give null.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Location location;
            // On Android 12 (S) and later, the NewLocationManager key is used only when background
            // location is granted. Otherwise, and on every earlier version, the
            // LocationUpdatesService key is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(context, ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    location = intent.getParcelableExtra(NewLocationManager.getInstance(MainActivity.this).getExtraLocation());
                } else {
                    location = intent.getParcelableExtra(LocationUpdatesService.getExtraLocation());
                }
            } else {
                location = intent.getParcelableExtra(LocationUpdatesService.getExtraLocation());
            }
            // A broadcast with no location under the chosen key is ignored rather than passed on
            // as null.
            if (location != null) {
                onLocationChangeHandler(location);
            }
        }
    }

}
