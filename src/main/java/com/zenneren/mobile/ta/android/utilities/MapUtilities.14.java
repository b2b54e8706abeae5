package com.zenneren.mobile.ta.android.utilities;
import android.graphics.Color;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RoundCap;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Bridge;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.json.TrackMyPlow;
import com.zenneren.mobile.ta.android.json.TruckRest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapUtilities {

	public static void drawPublicRestMarkers(final FragmentActivity a, final GoogleMap mapView, String title,
	                                         ArrayList<TruckRest> adsList) {
		if (adsList != null) {
			Handler mHandler = a.getWindow().getDecorView().getHandler();
			Gson gson = new Gson();
			// Iterating a copy keeps the loop stable if the caller's list changes while markers
			// are added.
			ArrayList<TruckRest> currentPublicRestList = new ArrayList<TruckRest>(adsList);
			Marker markPublicRest = null;
			BitmapDescriptor currentIcon = null, selectedIcon = null, overLapIcon = null;
			String currentTitle = null;
			overLapIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);

			selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_public_rest_area_open);
	
			String markerTitle = a.getString(R.string.marker_detail);
			String markerTitlePopOver = TAConfigurations.getString("public_rest_area_marker_popover_title", "");
			String titleMappingSetting = TAConfigurations.getString("public_rest_area_marker_popover_mapping_title", "");
			String markerTitleKey = TAConfigurations.getString("public_rest_area_marker_popover_mapping_title_key", "");
			int markerIcon = 0;
			String markerIconKey = TAConfigurations.getString("public_rest_area_marker_icon", "");
			String iconMappingSetting = TAConfigurations.getString("public_rest_area_marker_mapping_icons", "");
			String iconMappingKey = TAConfigurations.getString("public_rest_area_marker_mapping_icons_key", "");
			boolean isMultipleKey = TAConfigurations.getBoolean("public_rest_areamultiple_marker_mapping_key_enabled", false);
			
			String secondaryMarkerKey = TAConfigurations.getString("public_rest_areasecond_marker_mapping_icons_key", "");
			
			boolean isDefaultTitle = true;
			boolean isDefaultIcon = true;
			
			Map<String, Integer> titleMap = new HashMap<String, Integer>();
			Map<String, Integer> iconMap = new HashMap<String, Integer>();
			Map<String, Integer> titleMap2 = new HashMap<String, Integer>();
			
			// The title mapping is used only when both the mapping and its key are configured;
			// otherwise isDefaultTitle stays true and the first resolved title is reused for all
			// markers.
			if (titleMappingSetting != null && !titleMappingSetting.isEmpty() && markerTitleKey != null && !markerTitleKey.isEmpty()) {
				isDefaultTitle = false;
				
				// The mapping is a ";"-separated list of "name,value" pairs, such as "a,x;b,y";
				// pairs with fewer than two parts or with a name unknown to titleStringMapping are
				// skipped.
				String[] mappingArray = titleMappingSetting.split(";");
				
				for (String s : mappingArray) {
					if (s != null) {
						String[] tmpArray = s.split(",");
						if (tmpArray.length > 1) {
							Integer resourceId = Utilities.titleStringMapping.get(tmpArray[0]);
							if (resourceId != null) {
								titleMap.put(tmpArray[0], resourceId);
							}
						}
					}
				}
			}
			
			// The icon mapping uses the same "name,icon" pair format; the first part feeds
			// titleMap2 and the second part feeds iconMap, each only when Utilities knows it.
			if (iconMappingSetting != null && !iconMappingSetting.isEmpty() && iconMappingKey != null && !iconMappingKey.isEmpty()) {
				isDefaultIcon = false;
				
				String[] mappingArray = iconMappingSetting.split(";");
				
				for (String s : mappingArray) {
					if (s != null) {
						String[] tmpArray = s.split(",");
						
						if (tmpArray.length > 1) {
							Integer resourceId = Utilities.titleStringMapping.get(tmpArray[0]);
							if (resourceId != null) {
								titleMap2.put(tmpArray[0], resourceId);
							}
							resourceId = Utilities.titleIconMapping.get(tmpArray[1]);
							if (resourceId != null) {
								iconMap.put(tmpArray[1], resourceId);
							}
						}
					}
				}
			}

			// computed once for the first marker and reused for the rest
			Integer zIndex = null;

			// Each entry has its own try block, so a failure on one entry skips only that marker
			// and the rest are still drawn.
			for (TruckRest pubRest : currentPublicRestList) {
				try {
					// An overlapped entry is drawn only when it is the visible one of its group;
					// entries that are not overlapped are always drawn.
					if ((pubRest.isOverLapped() && pubRest.isVisibleByOverLapped()) || !pubRest.isOverLapped()) {
						final MarkerOptions markerOptions = new MarkerOptions();
						// without a title mapping the first resolved title is reused for every marker
						if (!isDefaultTitle || currentTitle == null) {
							String detailJson = gson.toJson(pubRest);
							currentTitle = getMarkerTitleByLayerIDExt(a, markerTitle, markerTitlePopOver, 
								titleMappingSetting, markerTitleKey, detailJson, titleMap);	
							// A null title falls back to the caller's title, then to the layer
							// name resource.
							if (currentTitle == null) {
								// get default title
								if (title != null) {
									currentTitle = title;
								} else {
									currentTitle = a.getResources().getString(R.string.public_rest_layer_name);
								}
								
							}
						}
						markerOptions.title(currentTitle);

						// Overlapped markers always get the shared overlap icon and never consume
						// or update currentIcon.
						if (pubRest.isOverLapped()) {
							markerOptions.icon(overLapIcon);
						} else {
							
							// without an icon mapping the first resolved icon is reused for every marker
							if (!isDefaultIcon || currentIcon == null) {
								String detailJson = gson.toJson(pubRest);
								markerIcon = getMarkerIconByLayerIDExt(a, markerIconKey, iconMappingSetting, iconMappingKey, isMultipleKey,
										secondaryMarkerKey, detailJson, iconMap, titleMap2);
								// A result of 0 means no mapped icon, so the open rest area icon
								// is used.
								if (markerIcon != 0) {
									currentIcon = BitmapDescriptorFactory.fromResource(markerIcon);
								} else {
									currentIcon = selectedIcon;
								}
							}

							markerOptions.icon(currentIcon);
						}
						
						markerOptions.position(new LatLng(pubRest.getLatitude(), pubRest.getLongitude()));
						markerOptions.anchor(0.5F, 1.0F);
						markerOptions.clusterGroup(26);
						
						// The z-index comes from the first drawn marker only, so later entries
						// sharing this layer must not differ in z-index rules.
						if (zIndex == null) {
							zIndex = getZMarkerIndex(gson.toJson(pubRest), "public_rest_area");
						}
						markerOptions.zIndex(zIndex.intValue());
		
						markPublicRest = mapView.addMarker(markerOptions);

						CurrentMapObjects.getInstance().getPublicRestMarkers().add(markPublicRest);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public static void drawRestAreaMarkers(final FragmentActivity a, final GoogleMap mapView, ArrayList<RestArea> adsList) {
		if (adsList != null) {
			Handler mHandler = a.getWindow().getDecorView().getHandler();
			Gson gson = new Gson();
			// Unlike the public rest layer, one exception here stops drawing all remaining rest
			// areas.
			try {
				ArrayList<RestArea> currentRestAreaList = new ArrayList<RestArea>(adsList);
				for (RestArea restArea : currentRestAreaList) {
					if ((restArea.isOverLapped() && restArea.isVisibleByOverLapped()) || !restArea.isOverLapped()) {
						Marker markRestArea = null;
						BitmapDescriptor currentIcon = null;
						String currentTitle = null;
						
						final MarkerOptions markerOptions = new MarkerOptions();
						currentTitle = getMarkerTitleByLayerID(a, "rest_area", gson.toJson(restArea));	
						if (restArea.isOverLapped()) {
							currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
						} else {
							int restAreaMarkerIcon = getMarkerIconByLayerID(a, "rest_area", gson.toJson(restArea));
							if (restAreaMarkerIcon != 0) {
								currentIcon = BitmapDescriptorFactory.fromResource(restAreaMarkerIcon);
							} else {
								currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_rest_area);
							}
						}
						
						if (currentTitle != null) {
							markerOptions.title(currentTitle);							
						} else {
							markerOptions.title(a.getResources().getString(R.string.rest_area));
						}
						markerOptions.icon(currentIcon);
						markerOptions.position(new LatLng(restArea.getLatitude(), restArea.getLongitude()));
						markerOptions.anchor(0.5F, 1.0F);
						markerOptions.clusterGroup(27);
						// The z-index is computed per marker here, so each rest area may get its
						// own value.
						int zIndex = getZMarkerIndex(gson.toJson(restArea), "rest_area");
						markerOptions.zIndex(zIndex);
						markRestArea = mapView.addMarker(markerOptions);
						CurrentMapObjects.getInstance().getRestAreaMarkers().add(markRestArea);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void drawTrackMyPlowMarkers(final FragmentActivity a, final GoogleMap mapView, String title,
	                                          ArrayList<TrackMyPlow> tmpPlowList) {
		// Only one MarkerOptions is shared by all plows; every field is set again on each pass
		// before addMarker so no value carries over.
		Gson gson = new Gson();
		final MarkerOptions markerOptions = new MarkerOptions();
		Marker markTrackMyPlow = null;
		BitmapDescriptor currentIcon = null;
		String currentTitle = null;
		
		if (title == null) {
			title = a.getResources().getString(R.string.track_my_plow_layer_name);
		}
		
		if (tmpPlowList != null) {
			ArrayList<TrackMyPlow> currentTrackMyPlowList = new ArrayList<TrackMyPlow>(tmpPlowList);
			// rotation is declared outside the loop, so a plow with no direction or bearing, or
			// with an unknown direction code, reuses the previous plow's rotation.
			float rotation = 0;
			for (TrackMyPlow plow : currentTrackMyPlowList) {
				if (plow.isOverLapped() && plow.isVisibleByOverLapped() || !plow.isOverLapped()) {
					

					currentTitle = getMarkerTitleByLayerID(a, "track_my_plow", gson.toJson(plow));	
					
					if (plow.isOverLapped()) {
						currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
					} else {
						int trackMyPlowIcon = getMarkerIconByLayerID(a, "track_my_plow", gson.toJson(plow));
						if (trackMyPlowIcon != 0) {
							currentIcon = BitmapDescriptorFactory.fromResource(trackMyPlowIcon);
						} else {
							currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_track_my_plow);
						}
					}
					
					if (currentTitle != null) {
						markerOptions.title(currentTitle);							
					} else {
						markerOptions.title(title);
					}

					markerOptions.icon(currentIcon);
					markerOptions.position(new LatLng(plow.getLatitude(), plow.getLongitude()));
					markerOptions.anchor(0.5F, 1.0F);
					// A compass direction takes precedence over a numeric bearing; the eight codes
					// map to 45 degree steps, for example "se" becomes 135.
					if (plow.getDirection() != null) {
						String direction = plow.getDirection();
						if (direction.equalsIgnoreCase("n")) {
							rotation = 0;
						} else if (direction.equalsIgnoreCase("ne")) {
							rotation = 45;
						} else if (direction.equalsIgnoreCase("e")) {
							rotation = 90;
						} else if (direction.equalsIgnoreCase("se")) {
							rotation = 135;
						} else if (direction.equalsIgnoreCase("s")) {
							rotation = 180;
						} else if (direction.equalsIgnoreCase("sw")) {
							rotation = 225;
						} else if (direction.equalsIgnoreCase("w")) {
							rotation = 270;
						} else if (direction.equalsIgnoreCase("nw")) {
							rotation = 315;
						}
					} else if (plow.getBearing() != null) {
						// The bearing is truncated to whole degrees, for example 92.7 becomes 92.
						rotation = plow.getBearing().intValue();
					}
					markerOptions.rotation(rotation);
					// Flat markers rotate with the map, so the rotation shows the heading relative
					// to north.
					markerOptions.flat(true);
					markerOptions.clusterGroup(25);

					int zIndex = getZMarkerIndex(gson.toJson(plow), "track_my_plow");
					markerOptions.zIndex(zIndex);

					markTrackMyPlow = mapView.addMarker(markerOptions);
					CurrentMapObjects.getInstance().getTrackMyPlowMarkers().add(markTrackMyPlow);
				}
			}
		}
	}

	public static void drawSeasonalLoadPolylines(final FragmentActivity a, final GoogleMap mapView, String title, ArrayList<SeasonalLoad> adsList) {
		if (adsList != null) {
			try {
				ArrayList<SeasonalLoad> seasonalLoads = new ArrayList<SeasonalLoad>(adsList);
				for (SeasonalLoad seasonalLoad : seasonalLoads) {
					final PolylineOptions polylineOptions = new PolylineOptions();
					// Color.parseColor throws on a null or malformed color, which ends the whole
					// loop through the outer catch.
					polylineOptions.color(Color.parseColor(seasonalLoad.getColor()));
					// Width is given in dp and converted to pixels for the device density.
					polylineOptions.width(Convert.dpToPx(seasonalLoad.getWidth()));
					polylineOptions.zIndex(1.0f);
					polylineOptions.endCap(new RoundCap());polylineOptions.startCap(new RoundCap());polylineOptions.jointType(JointType.ROUND);
					// A load without an encoded polyline still produces an empty polyline that is
					// added and tracked.
					if (seasonalLoad.getPolyline() != null && !seasonalLoad.getPolyline().isEmpty()) {
						List<Point> pts = Utilities.decodeGPSPointsForRoute(seasonalLoad.getPolyline());
						for (int i = 0; i < pts.size(); i++) {
							polylineOptions.add(new LatLng(pts.get(i).getLat(), pts.get(i).getLog()));
						}
					}
	                // The polyline is added on the UI thread because map objects must be changed
	                // there; the null checks cover a map or cache that is gone by the time the
	                // Runnable runs.
	                a.runOnUiThread ( new Runnable() {
	                     @Override
	                     public void run () {
	                    	 // Each added polyline is kept in CurrentMapObjects so it can be found
	                    	 // and removed later.
	                    	 if (CurrentMapObjects.getInstance().getSeasonalLoadPolylines() != null && mapView != null) {
								CurrentMapObjects.getInstance().getSeasonalLoadPolylines().add(mapView.addPolyline(polylineOptions));
							}
	                     }
	                });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void drawSeasonalLoadMarkers(final FragmentActivity a, final GoogleMap mapView, String title, ArrayList<SeasonalLoad> adsList) {
		if (adsList != null) {
			Handler mHandler = a.getWindow().getDecorView().getHandler();
			if (title == null) {
				title = a.getResources().getString(R.string.seasonal_load);
			}
			Gson gson = new Gson();
			ArrayList<SeasonalLoad> seasonalLoads = new ArrayList<SeasonalLoad>(adsList);
			for (SeasonalLoad seasonalLoad : seasonalLoads) {
				try {
				
				// Failures in one seasonal load are swallowed per entry, so the remaining markers
				// are still drawn.
				if ((seasonalLoad.isOverLapped() && seasonalLoad.isVisibleByOverLapped()) || (!seasonalLoad.isOverLapped())) {
					Marker markSeasonalLoad = null;
					BitmapDescriptor currentIcon = null;
					String currentTitle = null;
					
					final MarkerOptions markerOptions = new MarkerOptions();
					
					currentTitle = getMarkerTitleByLayerID(a, "seasonal_load", gson.toJson(seasonalLoad));	
					if (seasonalLoad.isOverLapped()) {
						currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
					} else {
						int seanonalMarkerIcon = getMarkerIconByLayerID(a, "seasonal_load", gson.toJson(seasonalLoad));
							
						if (seanonalMarkerIcon != 0) {
							currentIcon = BitmapDescriptorFactory.fromResource(seanonalMarkerIcon);
						} else {
							currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_seasonal_load);
						}
					}

					if (currentTitle != null) {
						markerOptions.title(currentTitle);							
					} else {
						markerOptions.title(title);
					}
					markerOptions.icon(currentIcon);
					markerOptions.position(new LatLng(seasonalLoad.getLatitude(), seasonalLoad.getLongitude()));
					markerOptions.anchor(0.5F, 1.0F);
					markerOptions.clusterGroup(23);
					
					int zIndex = getZMarkerIndex(gson.toJson(seasonalLoad), "seasonal_load");
					markerOptions.zIndex(zIndex);
					
					markSeasonalLoad = mapView.addMarker(markerOptions);
					CurrentMapObjects.getInstance().getSeasonalLoadMarkers().add(markSeasonalLoad);
				}
				} catch (Exception e) {
				}
			}
		}
	}

	public static void drawBridgeMarkers(final FragmentActivity a, final GoogleMap mapView, String title, ArrayList<Bridge> adsList) {
		if (adsList != null) {
			Handler mHandler = a.getWindow().getDecorView().getHandler();
			Gson gson = new Gson();
			
			ArrayList<Bridge> currentBridgeList = new ArrayList<Bridge>(adsList);
			for (Bridge bridge : currentBridgeList) {
				try {
					if ((bridge.isOverLapped() && bridge.isVisibleByOverLapped()) || !bridge.isOverLapped()) {						
						Marker markBridge = null;
						BitmapDescriptor currentIcon = null;
						String currentTitle = null;
						
						final MarkerOptions markerOptions = new MarkerOptions();
	
						currentTitle = getMarkerTitleByLayerID(a, "bridges", gson.toJson(bridge));	
						if (bridge.isOverLapped()) {
							currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
						} else {
							int bridgeMarkerIcon = getMarkerIconByLayerID(a, "bridges", gson.toJson(bridge));
							if (bridgeMarkerIcon != 0) {
								currentIcon = BitmapDescriptorFactory.fromResource(bridgeMarkerIcon);
							} else {
								currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgerestiction);
							}
						}
						
						// The title is chosen in this order: the layer title mapping, then the
						// caller's title, then the bridge resource name.
						if (currentTitle != null) {
							markerOptions.title(currentTitle);							
						} else if (title != null) {
							markerOptions.title(title);
						} else {
							markerOptions.title(a.getResources().getString(R.string.bridge_marker_name));						
						}
						markerOptions.icon(currentIcon);
						markerOptions.position(new LatLng(bridge.getLatitude(), bridge.getLongitude()));
						markerOptions.anchor(0.5F, 1.0F);
						// Each layer uses its own cluster group number, so markers from different
						// layers are not clustered together.
						markerOptions.clusterGroup(115);
						
						int zIndex = getZMarkerIndex(gson.toJson(bridge), "bridges");
						markerOptions.zIndex(zIndex);
	
						markBridge = mapView.addMarker(markerOptions);
	
						CurrentMapObjects.getInstance().getBridgeMarkers().add(markBridge);
					}
				} catch (Exception e) {
				}
			}
		}
	}

}
