package com.zenneren.mobile.ta.android.utilities;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.json.Congestion;
import com.zenneren.mobile.ta.android.json.ParkRide;
import com.zenneren.mobile.ta.android.json.Septa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws map markers for park-and-ride, SEPTA, border-crossing and congestion layers, adding each
 * marker to the matching list in CurrentMapObjects so the caller can find it later.
 */
public class MapUtilities {

	public static void drawParkRideMarkers(final FragmentActivity activity, final GoogleMap googleMap,
			String layerName, ArrayList<ParkRide> parkRideList) {
		if (parkRideList != null) {
			activity.getWindow().getDecorView().getHandler();
			final Gson gsonInstance = new Gson();

			// Iterating over a copy keeps the caller's list from being traversed directly while
			// markers are added.
			final ArrayList<ParkRide> parkRideListInstance = new ArrayList<ParkRide>(
					parkRideList);

			final BitmapDescriptor iconOverLapped = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_overlapping);

			final BitmapDescriptor defaultParkRideIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_marker_bordercrossing);

			final String markerPopDetailTitle = activity
					.getString(R.string.marker_detail);

			final String markerPopOverTitle = TAConfigurations.getString(
					"parkride_marker_popover_title", "");
			final String markerPopoverMappingTitle = TAConfigurations
					.getString("parkride_marker_popover_mapping_title", "");
			final String markerPopoverMappingTitleKey = TAConfigurations
					.getString("parkride_marker_popover_mapping_title_key", "");

			final String markerIconName = TAConfigurations.getString(
					"parkride_marker_icon", "");
			final String markerMappingIcons = TAConfigurations.getString(
					"parkride_marker_mapping_icons", "");
			final String markerMappingIconsKey = TAConfigurations.getString(
					"parkride_marker_mapping_icons_key", "");

			// Get Mutiple mapping support
			boolean isTypeMappingVALMENABLED = TAConfigurations.getBoolean(
					"parkridemultiple_marker_mapping_key_enabled", false);
			// Get 2nd mapping key
			String attrMappingKeySecond = TAConfigurations.getString(
					"parkridesecond_marker_mapping_icons_key", "");

			Map<String, Integer> titleDicNew = new HashMap<String, Integer>();
			Map<String, Integer> iconDicNew = new HashMap<String, Integer>();
			Map<String, Integer> titleIconDicNew = new HashMap<String, Integer>();

			boolean isNeedlookupMarkerTileInJson = true;
			// A title mapping needs both the mapping string and its key; the mapping string is
			// read as "name,value" pairs separated by ";". Only pairs whose first part is a key in
			// Utilities.titleStringMapping are kept, so unknown names are dropped without notice.
			if (markerPopoverMappingTitle != null
					&& !markerPopoverMappingTitle.isEmpty()
					&& markerPopoverMappingTitleKey != null
					&& !markerPopoverMappingTitleKey.isEmpty()) {
				isNeedlookupMarkerTileInJson = false;

				String[] popoverTitleList = markerPopoverMappingTitle
						.split(";");
				for (String val : popoverTitleList) {
					if (val != null) {
						String[] eleVal = val.split(",");
						if (eleVal.length > 1) {
							Integer keyTitle = Utilities.titleStringMapping
									.get(eleVal[0]);
							if (keyTitle != null) {
								titleDicNew.put(eleVal[0], keyTitle);
							}
						}
					}
				}

			}

			boolean isNeedlookupMarkerIconInJson = true;
			// Icon mapping follows the same "a,b;c,d" form: the first part is looked up in
			// titleStringMapping and the second in titleIconMapping, each stored only if found.
			// Pairs with no comma are skipped.
			if (markerMappingIcons != null
					&& !markerMappingIcons.isEmpty()
					&& markerMappingIconsKey != null
					&& !markerMappingIconsKey.isEmpty()) {
				isNeedlookupMarkerIconInJson = false;

				String[] popoverMappingIconsList = markerMappingIcons
						.split(";");

				for (String val : popoverMappingIconsList) {
					if (val != null) {
						String[] eleVal = val.split(",");
						if (eleVal.length > 1) {
							Integer keyTitle = Utilities.titleStringMapping
									.get(eleVal[0]);
							if (keyTitle != null) {
								titleIconDicNew.put(eleVal[0], keyTitle);
							}
							Integer keyIcon = Utilities.titleIconMapping
									.get(eleVal[1]);
							if (keyIcon != null) {
								iconDicNew.put(eleVal[1], keyIcon);
							}

						}
					}
				}

			}

			Integer zIndex = null;

			MarkerOptions markerOptions = null;
			String markerTitleLabel = null;
			BitmapDescriptor markerBitmapDescriptor = null;
			// Title, icon and z-index are cached across iterations; a title is reused only when no
			// title mapping is configured, and an icon only when no icon mapping is configured, so
			// every marker in such a layer shares the first item's title and icon.
			for (ParkRide parkRide : parkRideListInstance) {
				// Any exception from one item (serialization, lookup, addMarker) drops that item
				// alone and the loop continues; nothing is logged.
				try {
					// Overlapped items hidden by the overlap pass get no marker; visible
					// overlapped items are drawn with the overlap icon instead of a mapped one.
					if ((parkRide.isOverLapped())
							&& (parkRide.isVisibleByOverLapped() == false)) {
						continue;
					}

					markerOptions = new MarkerOptions();

					// Without a title mapping the first resolved title is reused
					if (isNeedlookupMarkerTileInJson == true
							&& markerTitleLabel != null) {
						markerOptions.title(markerTitleLabel);
					} else {
						String jsonParkRide = gsonInstance
								.toJson(parkRide);
						String titleFromJson = getMarkerTitleByLayerIDExt(
								activity, markerPopDetailTitle,
								markerPopOverTitle,
								markerPopoverMappingTitle,
								markerPopoverMappingTitleKey,
								jsonParkRide, titleDicNew);
						// Title falls back from the JSON-resolved title, to the layer name, to the
						// layer's string resource.
						if (titleFromJson != null) {
							markerTitleLabel = titleFromJson;
						} else if (layerName != null) {
							markerTitleLabel = layerName;
						} else {
							markerTitleLabel = activity.getResources()
									.getString(
											R.string.park_ride_layer_name);
						}
						markerOptions.title(markerTitleLabel);
					}

					if (parkRide.isOverLapped()) {
						markerOptions.icon(iconOverLapped);
					} else {
						// Without an icon mapping the first resolved icon is reused
						if (isNeedlookupMarkerIconInJson == true
								&& markerBitmapDescriptor != null) {
							markerOptions
									.icon(markerBitmapDescriptor);
						} else {
							String jsonParkRide = gsonInstance
									.toJson(parkRide);
							int markerIconFromJson = getMarkerIconByLayerIDExt(
									activity, markerIconName,
									markerMappingIcons,
									markerMappingIconsKey,
									isTypeMappingVALMENABLED,
									attrMappingKeySecond, jsonParkRide,
									iconDicNew, titleIconDicNew);
							// A zero resource id means no icon was resolved, so the layer's
							// default icon is used.
							if (markerIconFromJson != 0) {
								markerBitmapDescriptor = BitmapDescriptorFactory
										.fromResource(markerIconFromJson);
							} else {
								markerBitmapDescriptor = defaultParkRideIcon;
							}
							markerOptions
									.icon(markerBitmapDescriptor);
						}
					}

					final LatLng locationLatLng = new LatLng(
							parkRide.getLatitude(),
							parkRide.getLongitude());
					markerOptions.position(locationLatLng);

					// Anchor (0.5, 1) places the bottom centre of the icon on the coordinate, so a
					// pin's tip marks the location.
					markerOptions.anchor(0.5f, 1);

					// Each layer uses its own cluster group number so markers from different
					// layers are not clustered together.
					markerOptions
							.clusterGroup(219);

					// The z-index comes from the first drawn item only and is reused for the rest
					// of the layer, so all markers in it stack at one level.
					if (zIndex == null) {
						zIndex = getZMarkerIndex(
								gsonInstance.toJson(parkRide),
								"parkride");
					}
					markerOptions.zIndex(zIndex);

					Marker m = googleMap.addMarker(markerOptions);

					CurrentMapObjects.getInstance().getParkRideMarkers().add(m);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Same flow as drawParkRideMarkers, using the "septa_" configuration keys, cluster group 220
	 * and the SEPTA marker list.
	 */
	public static void drawSeptaMarkers(final FragmentActivity activity, final GoogleMap googleMap,
			String layerName, ArrayList<Septa> septaList) {
		if (septaList != null) {
			activity.getWindow().getDecorView().getHandler();
			final Gson gsonInstance = new Gson();

			final ArrayList<Septa> septaListInstance = new ArrayList<Septa>(
					septaList);

			final BitmapDescriptor iconOverLapped = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_overlapping);

			final BitmapDescriptor defaultSeptaIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_marker_bordercrossing);

			final String markerPopDetailTitle = activity
					.getString(R.string.marker_detail);

			final String markerPopOverTitle = TAConfigurations.getString(
					"septa_marker_popover_title", "");
			final String markerPopoverMappingTitle = TAConfigurations
					.getString("septa_marker_popover_mapping_title", "");
			final String markerPopoverMappingTitleKey = TAConfigurations
					.getString("septa_marker_popover_mapping_title_key", "");

			final String markerIconName = TAConfigurations.getString(
					"septa_marker_icon", "");
			final String markerMappingIcons = TAConfigurations.getString(
					"septa_marker_mapping_icons", "");
			final String markerMappingIconsKey = TAConfigurations.getString(
					"septa_marker_mapping_icons_key", "");

			// Get Mutiple mapping support
			boolean isTypeMappingVALMENABLED = TAConfigurations.getBoolean(
					"septamultiple_marker_mapping_key_enabled", false);
			// Get 2nd mapping key
			String attrMappingKeySecond = TAConfigurations.getString(
					"septasecond_marker_mapping_icons_key", "");

			Map<String, Integer> titleDicNew = new HashMap<String, Integer>();
			Map<String, Integer> iconDicNew = new HashMap<String, Integer>();
			Map<String, Integer> titleIconDicNew = new HashMap<String, Integer>();

			boolean isNeedlookupMarkerTileInJson = true;
			if (markerPopoverMappingTitle != null
					&& !markerPopoverMappingTitle.isEmpty()
					&& markerPopoverMappingTitleKey != null
					&& !markerPopoverMappingTitleKey.isEmpty()) {
				isNeedlookupMarkerTileInJson = false;

				String[] popoverTitleList = markerPopoverMappingTitle
						.split(";");
				for (String val : popoverTitleList) {
					if (val != null) {
						String[] eleVal = val.split(",");
						if (eleVal.length > 1) {
							Integer keyTitle = Utilities.titleStringMapping
									.get(eleVal[0]);
							if (keyTitle != null) {
								titleDicNew.put(eleVal[0], keyTitle);
							}
						}
					}
				}

			}

			boolean isNeedlookupMarkerIconInJson = true;
			if (markerMappingIcons != null
					&& !markerMappingIcons.isEmpty()
					&& markerMappingIconsKey != null
					&& !markerMappingIconsKey.isEmpty()) {
				isNeedlookupMarkerIconInJson = false;

				String[] popoverMappingIconsList = markerMappingIcons
						.split(";");

				for (String val : popoverMappingIconsList) {
					if (val != null) {
						String[] eleVal = val.split(",");
						if (eleVal.length > 1) {
							Integer keyTitle = Utilities.titleStringMapping
									.get(eleVal[0]);
							if (keyTitle != null) {
								titleIconDicNew.put(eleVal[0], keyTitle);
							}
							Integer keyIcon = Utilities.titleIconMapping
									.get(eleVal[1]);
							if (keyIcon != null) {
								iconDicNew.put(eleVal[1], keyIcon);
							}

						}
					}
				}

			}

			Integer zIndex = null;

			MarkerOptions markerOptions = null;
			String markerTitleLabel = null;
			BitmapDescriptor markerBitmapDescriptor = null;
			// Per-item failures are swallowed so one bad entry does not stop the rest of the layer
			// from drawing.
			for (Septa septa : septaListInstance) {
				try {
					if ((septa.isOverLapped())
							&& (septa.isVisibleByOverLapped() == false)) {
						continue;
					}

					markerOptions = new MarkerOptions();

					// Without a title mapping the first resolved title is reused
					if (isNeedlookupMarkerTileInJson == true
							&& markerTitleLabel != null) {
						markerOptions.title(markerTitleLabel);
					} else {
						String jsonSepa = gsonInstance.toJson(septa);
						String titleFromJson = getMarkerTitleByLayerIDExt(
								activity, markerPopDetailTitle,
								markerPopOverTitle,
								markerPopoverMappingTitle,
								markerPopoverMappingTitleKey,
								jsonSepa, titleDicNew);
						if (titleFromJson != null) {
							markerTitleLabel = titleFromJson;
						} else if (layerName != null) {
							markerTitleLabel = layerName;
						} else {
							markerTitleLabel = activity.getResources()
									.getString(R.string.septa_layer_name);
						}
						markerOptions.title(markerTitleLabel);
					}

					if (septa.isOverLapped()) {
						markerOptions.icon(iconOverLapped);
					} else {
						// Without an icon mapping the first resolved icon is reused
						if (isNeedlookupMarkerIconInJson == true
								&& markerBitmapDescriptor != null) {
							markerOptions
									.icon(markerBitmapDescriptor);
						} else {
							String jsonSepa = gsonInstance.toJson(septa);
							int markerIconFromJson = getMarkerIconByLayerIDExt(
									activity, markerIconName,
									markerMappingIcons,
									markerMappingIconsKey,
									isTypeMappingVALMENABLED,
									attrMappingKeySecond, jsonSepa,
									iconDicNew, titleIconDicNew);
							if (markerIconFromJson != 0) {
								markerBitmapDescriptor = BitmapDescriptorFactory
										.fromResource(markerIconFromJson);
							} else {
								markerBitmapDescriptor = defaultSeptaIcon;
							}
							markerOptions
									.icon(markerBitmapDescriptor);
						}
					}

					final LatLng locationLatLng = new LatLng(
							septa.getLatitude(), septa.getLongitude());
					markerOptions.position(locationLatLng);

					markerOptions.anchor(0.5f, 1);

					markerOptions
							.clusterGroup(220);

					// Only the first drawn item sets the z-index shared by the whole layer.
					if (zIndex == null) {
						zIndex = getZMarkerIndex(
								gsonInstance.toJson(septa), "septa");
					}
					markerOptions.zIndex(zIndex);

					Marker m = googleMap.addMarker(markerOptions);

					CurrentMapObjects.getInstance().getSeptaMarkers()
							.add(m);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Same flow as drawParkRideMarkers, using the "bordercrossing_" configuration keys, cluster
	 * group 75 and the border-crossing marker list.
	 */
	public static void drawBorderCrossingMarkers(
			final FragmentActivity activity, final GoogleMap googleMap,
			String layerName, ArrayList<BorderCrossing> borderCrossingList) {
		if (borderCrossingList != null) {
			activity.getWindow().getDecorView().getHandler();
			final Gson gsonInstance = new Gson();
			final ArrayList<BorderCrossing> borderCrossingListInstance = new ArrayList<BorderCrossing>(
					borderCrossingList);
			final BitmapDescriptor iconOverLapped = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_overlapping);

			final BitmapDescriptor defaultBorderCrossingIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_marker_bordercrossing);

			final String markerPopDetailTitle = activity
					.getString(R.string.marker_detail);

			final String markerPopOverTitle = TAConfigurations.getString(
					"bordercrossing_marker_popover_title", "");
			final String markerPopoverMappingTitle = TAConfigurations
					.getString("bordercrossing_marker_popover_mapping_title", "");
			final String markerPopoverMappingTitleKey = TAConfigurations
					.getString(
							"bordercrossing_marker_popover_mapping_title_key", "");

			final String markerIconName = TAConfigurations.getString(
					"bordercrossing_marker_icon", "");
			final String markerMappingIcons = TAConfigurations.getString(
					"bordercrossing_marker_mapping_icons", "");
			final String markerMappingIconsKey = TAConfigurations.getString(
					"bordercrossing_marker_mapping_icons_key", "");

			// Get Mutiple mapping support
			boolean isTypeMappingVALMENABLED = TAConfigurations.getBoolean(
					"bordercrossingmultiple_marker_mapping_key_enabled", false);
			// Get 2nd mapping key
			String attrMappingKeySecond = TAConfigurations.getString(
					"bordercrossingsecond_marker_mapping_icons_key", "");

			Map<String, Integer> titleDicNew = new HashMap<String, Integer>();
			Map<String, Integer> iconDicNew = new HashMap<String, Integer>();
			Map<String, Integer> titleIconDicNew = new HashMap<String, Integer>();

			boolean isNeedlookupMarkerTileInJson = true;
			if (markerPopoverMappingTitle != null
					&& !markerPopoverMappingTitle.isEmpty()
					&& markerPopoverMappingTitleKey != null
					&& !markerPopoverMappingTitleKey.isEmpty()) {
				isNeedlookupMarkerTileInJson = false;

				String[] popoverTitleList = markerPopoverMappingTitle
						.split(";");
				for (String val : popoverTitleList) {
					if (val != null) {
						String[] eleVal = val.split(",");
						if (eleVal.length > 1) {
							Integer keyTitle = Utilities.titleStringMapping
									.get(eleVal[0]);
							if (keyTitle != null) {
								titleDicNew.put(eleVal[0], keyTitle);
							}
						}
					}
				}

			}

			boolean isNeedlookupMarkerIconInJson = true;
			if (markerMappingIcons != null
					&& !markerMappingIcons.isEmpty()
					&& markerMappingIconsKey != null
					&& !markerMappingIconsKey.isEmpty()) {
				isNeedlookupMarkerIconInJson = false;

				String[] popoverMappingIconsList = markerMappingIcons
						.split(";");

				for (String val : popoverMappingIconsList) {
					if (val != null) {
						String[] eleVal = val.split(",");
						if (eleVal.length > 1) {
							Integer keyTitle = Utilities.titleStringMapping
									.get(eleVal[0]);
							if (keyTitle != null) {
								titleIconDicNew.put(eleVal[0], keyTitle);
							}
							Integer keyIcon = Utilities.titleIconMapping
									.get(eleVal[1]);
							if (keyIcon != null) {
								iconDicNew.put(eleVal[1], keyIcon);
							}

						}
					}
				}

			}

			String markerTitleLabel = null;
			BitmapDescriptor markerBitmapDescriptor = null;
			Integer zIndex = null;

			for (BorderCrossing borderCrossing : borderCrossingListInstance) {
				try {
					if ((borderCrossing.isOverLapped())
							&& (borderCrossing.isVisibleByOverLapped() == false)) {
						continue;
					}

					MarkerOptions m = new MarkerOptions();

					// Without a title mapping the first resolved title is reused
					if (isNeedlookupMarkerTileInJson == true
							&& markerTitleLabel != null) {
						m.title(markerTitleLabel);
					} else {
						String jsonBorderCrossing = gsonInstance
								.toJson(borderCrossing);
						String titleFromJson = getMarkerTitleByLayerIDExt(
								activity, markerPopDetailTitle,
								markerPopOverTitle,
								markerPopoverMappingTitle,
								markerPopoverMappingTitleKey,
								jsonBorderCrossing, titleDicNew);
						if (titleFromJson != null) {
							markerTitleLabel = titleFromJson;
						} else if (layerName != null) {
							markerTitleLabel = layerName;
						} else {
							markerTitleLabel = activity
									.getResources()
									.getString(
											R.string.border_crossings_layer_name);
						}
						m.title(markerTitleLabel);
					}

					if (borderCrossing.isOverLapped()) {
						m.icon(iconOverLapped);
					} else {
						// Without an icon mapping the first resolved icon is reused
						if (isNeedlookupMarkerIconInJson == true
								&& markerBitmapDescriptor != null) {
							m.icon(markerBitmapDescriptor);
						} else {
							String jsonBorderCrossing = gsonInstance
									.toJson(borderCrossing);
							int markerIconFromJson = getMarkerIconByLayerIDExt(
									activity, markerIconName,
									markerMappingIcons,
									markerMappingIconsKey,
									isTypeMappingVALMENABLED,
									attrMappingKeySecond,
									jsonBorderCrossing, iconDicNew,
									titleIconDicNew);
							if (markerIconFromJson != 0) {
								markerBitmapDescriptor = BitmapDescriptorFactory
										.fromResource(markerIconFromJson);
							} else {
								markerBitmapDescriptor = defaultBorderCrossingIcon;
							}
							m.icon(markerBitmapDescriptor);
						}
					}

					final LatLng locationLatLng = new LatLng(
							borderCrossing.getLatitude(),
							borderCrossing.getLongitude());
					m.position(locationLatLng);

					m.anchor(0.5f, 1);

					m
					.clusterGroup(75);

					// As in the other layers, the first drawn item fixes the z-index for all.
					if (zIndex == null) {
						zIndex = getZMarkerIndex(
								gsonInstance.toJson(borderCrossing),
								"bordercrossing");
					}
					m.zIndex(zIndex);

					Marker marker = googleMap.addMarker(m);

					CurrentMapObjects.getInstance().getBorderCrossingMarkers().add(marker);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Unlike the other layers, congestion markers resolve title, icon and z-index for every item
	 * with no caching, so each marker can differ. When selectedSources is null no source filtering
	 * is applied; an empty list filters out every item.
	 */
	public static void drawCongestionMarkers(final FragmentActivity activity, final GoogleMap googleMap,
			String layerName, ArrayList<Congestion> congestionList, ArrayList<String> selectedSources) {
		if (congestionList != null) {
			activity.getWindow().getDecorView().getHandler();
			Logger.d("border", "Markers size = " + congestionList.size());
			// Resolving the fallback title up front means a null layer name never reaches the
			// marker title.
			if(layerName == null){
				layerName = activity.getResources().getString(R.string.congestion_layer_name);
			}
			final Gson gsonInstance = new Gson();
			final ArrayList<Congestion> congestionListInstance = new ArrayList<>(congestionList);
			
			if(selectedSources!=null) {
				ArrayList<Congestion> filteredCongestions = new ArrayList<Congestion>();
				// Keeps only congestions whose data source equals one of the selected sources; the
				// break stops a match from adding the same item twice. A null data source throws
				// here and aborts the whole draw, since this loop is outside the per-item try.
				for(Congestion c:congestionListInstance) {
					for(int i=0;i<(selectedSources.size());i++) {
						if(c.getDataSource().equals(selectedSources.get(i))) {
							filteredCongestions.add(c);
							break;
						}
					}
				}
				// The working copy is replaced in place, so the caller's list is left unchanged.
				congestionListInstance.clear();
				congestionListInstance.addAll(filteredCongestions);
			}
			MarkerOptions m;
			for (Congestion congestion : congestionListInstance) {
				try {
					if (congestion.isOverLapped() && (!congestion.isVisibleByOverLapped())) {
						continue;
					}
					m = new MarkerOptions();
					String markerTitleLabel;
					markerTitleLabel = getMarkerTitleByLayerID(activity, "congestion", gsonInstance.toJson(congestion));
					if (!congestion.isOverLapped()) {
						int markerIcon = getMarkerIconByLayerID(activity, "congestion", gsonInstance.toJson(congestion));
						// Zero means no mapped icon, so the generic congestion marker is used.
						if (markerIcon != 0) {
							m.icon(BitmapDescriptorFactory.fromResource(markerIcon));
						} else {
							m.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_congestion));
						}
					} else {
						m.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
					}
	
					if (markerTitleLabel != null) {
						m.title(markerTitleLabel);
					} else {
						m.title(layerName);
					}
	
					m.position(new LatLng(congestion.getLatitude(), congestion.getLongitude()));
					m.anchor(0.5f, 1);
					m.clusterGroup(93);
					// The z-index is computed per item here, so congestion markers can sit at
					// different levels.
					m.zIndex(getZMarkerIndex(gsonInstance.toJson(congestion), "congestion"));
					Marker marker = googleMap.addMarker(m);
					CurrentMapObjects.getInstance().getCongestionMarkers().add(marker);
				} catch (Exception e) {
				}
			}
		}
	}

}
