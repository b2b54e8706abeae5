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
import com.zenneren.mobile.ta.android.json.MarineWeather;
import com.zenneren.mobile.ta.android.json.Restriction;
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.json.TruckParking;
import com.zenneren.mobile.ta.android.json.TruckRamp;
import com.zenneren.mobile.ta.android.json.TruckRestriction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapUtilities {

    /**
     * This draws one marker per truck parking record into cluster group 15 and records each marker
     * in CurrentMapObjects so the layer can be cleared later. A null list draws nothing.
     */
    public static void drawTruckParkingMarkers(FragmentActivity activity, GoogleMap googleMap,
                                               String title, ArrayList<TruckParking> truckParkingArray) {
        if (truckParkingArray != null) {
            activity.getWindow().getDecorView().getHandler();

            if (title == null) {
                title = activity.getResources().getString(R.string.truck_parking);
            }

            Gson gson = new Gson();
            // The loop iterates a copy, so changes to the caller's list during drawing do not
            // affect this pass.
            ArrayList<TruckParking> lApif = new ArrayList<>(truckParkingArray);

            for (TruckParking tp : lApif) {
                try { // Don't break the loop for a single marker failing
                	// Overlapped records that are not flagged visible are skipped. Overlapped
                	// records that are flagged visible are drawn with the generic overlap icon
                	// instead of their own.
                	if(tp.isOverLapped() && !tp.isVisibleByOverLapped()) {
                		continue;
                	}
                	
                    MarkerOptions lOptions = new MarkerOptions();

                    // The record is serialized to JSON so the configured field mapping can read
                    // its values. A null result falls back to the layer title.
                    String overrideTitle = MapUtilities.getMarkerTitleByLayerID(activity, "truck_parking", gson.toJson(tp));
                     
                    if(tp.isOverLapped())
                    	lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                    	int markerIcon = MapUtilities.getMarkerIconByLayerID(activity, "truck_parking", gson.toJson(tp));

	                    // An icon id of 0 means no mapping matched, so the layer's default
	                    // drawable is used.
	                    if (markerIcon != 0) {
	                        lOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
	                    } else {
		                    lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_parking));
	                    }
                    }
                    if (overrideTitle != null) {
                        lOptions.title(overrideTitle);
                    } else {lOptions.title(title);}

                    LatLng dStart = new LatLng(tp.getLatitude(), tp.getLongitude());

                    lOptions.position(dStart);
                    // The anchor at the horizontal centre and bottom edge puts the pin tip on the
                    // coordinate.
                    lOptions.anchor(0.5f, 1);

                    // Each layer uses its own cluster group number, so markers from different
                    // layers never merge into one cluster.
                    lOptions.clusterGroup(15);
                    lOptions.zIndex(getZMarkerIndex(gson.toJson(tp), "truck_parking"));
                    Marker dmstart = googleMap.addMarker(lOptions);


                    // The marker is only tracked after addMarker returns. A record that throws
                    // earlier leaves no half-built entry.
                    CurrentMapObjects.getInstance().getTruckParkingMarkers().add(dmstart);

                } catch (Exception e) {
                    // Absorb per-record failure; one bad record shouldn't prevent others from being shown
                }
            }
        }
    }

    /**
     * This draws truck restriction records into cluster group 16, tracked in the truck restriction
     * marker list. A null list draws nothing.
     */
    public static void drawTruckRestrictionMarkers(FragmentActivity activity, GoogleMap googleMap,
                                                   String title, ArrayList<TruckRestriction> truckRestrictionArray) {
        if (truckRestrictionArray != null) {
            activity.getWindow().getDecorView().getHandler();

            if (title == null) {
                title = activity.getResources().getString(R.string.truck_restriction);
            }

            Gson gson = new Gson();
            ArrayList<TruckRestriction> lApif = new ArrayList<>(truckRestrictionArray);

            for (TruckRestriction tr : lApif) {
                try { // Don't break the loop for a single marker failing
                	if(tr.isOverLapped() && !tr.isVisibleByOverLapped()) {
                		continue;
                	}
                	
                    MarkerOptions lOptions = new MarkerOptions();

                    String overrideTitle = MapUtilities.getMarkerTitleByLayerID(activity, "truck_restriction", gson.toJson(tr));
                    if(tr.isOverLapped())
                    	lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                    	int markerIcon = MapUtilities.getMarkerIconByLayerID(activity, "truck_restriction", gson.toJson(tr));

	                    if (markerIcon != 0) {
	                        lOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
	                    } else {
		                    lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_restriction));
	                    }
                    }
                    if (overrideTitle != null) {
                        lOptions.title(overrideTitle);
                    } else {lOptions.title(title);}

                    LatLng dStart = new LatLng(tr.getLatitude(), tr.getLongitude());

                    lOptions.position(dStart);
                    lOptions.anchor(0.5f, 1);

                    int clusterGroup = 16;

                    lOptions.clusterGroup(clusterGroup);
                    lOptions.zIndex(getZMarkerIndex(gson.toJson(tr), "truck_restriction"));
                    Marker dmstart = googleMap.addMarker(lOptions);


                    CurrentMapObjects.getInstance().getTruckRestrictionMarkers().add(dmstart);

                } catch (Exception e) {
                    // Absorb per-record failure; one bad record shouldn't prevent others from being shown
                }
            }
        }
    }

    /**
     * This draws weather restriction markers in cluster group 107. Title and icon rules come from
     * the "weather_restrictions" configuration keys, not from the per-layer lookup the truck
     * layers use. The resolved title, icon and z-index are cached across the loop.
     */
    public static void drawRestrictionMarkers(FragmentActivity activity, GoogleMap googleMap,
                                                   String title, ArrayList<Restriction> restrictionArray, ArrayList<String> eventTypes) {
        if (restrictionArray != null) {
            activity.getWindow().getDecorView().getHandler();

            Gson gson = new Gson();
            
            // Filtering into a new list leaves the caller's list unchanged.
            ArrayList<Restriction> lApif = new ArrayList<>();

            // A null eventTypes means no filter, so all restrictions are drawn. A non-null but
            // empty list draws nothing, because contains() never matches.
            if(eventTypes != null) {
	            for(Restriction r : restrictionArray) {
	            	if(eventTypes.contains(r.getEventSubType()))
	            		lApif.add(r);
	            }
            } else
            	lApif.addAll(restrictionArray);
           
            // The descriptors are built once per call and shared by every marker, instead of being
            // created again per record as the other layers do.
            BitmapDescriptor lOverLappIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
            BitmapDescriptor lDefaultIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_restriction);
            
            boolean isTitleMappingMissing = false;
            boolean isIconMappingMissing = false;
            
            String markerDetailLabelKey = activity.getString(R.string.marker_detail);
	        String titleMappingKey = "weather_restrictions_marker_popover_title";
	        String titleMappingIdentifierKey = "weather_restrictions_marker_popover_mapping_title";
	        String titleFieldMappingKey = "weather_restrictions_marker_popover_mapping_title_key";
            String iconMappingKey = "weather_restrictions_marker_icon";
	        String iconIdentifierMappingKey = "weather_restrictions_marker_mapping_icons";
	        String iconFieldMappingKey = "weather_restrictions_marker_mapping_icons_key";
	        
	        // The "multiple fields" flag and second key are only passed through to the icon
	        // lookup. With the defaults false and "", the lookup uses a single field.
	        boolean useMultipleFieldsForSet = TAConfigurations.getBoolean("weather_restrictionsmultiple_marker_mapping_key_enabled", false);
	        String multipleFieldsKey = TAConfigurations.getString("weather_restrictionssecond_marker_mapping_icons_key", "");
	        
	        String markerTitle = TAConfigurations.getString(titleMappingKey, "");
	        String markerTitleFieldMappings = TAConfigurations.getString(titleMappingIdentifierKey, "");
	        String markerTitleFieldMappingKey = TAConfigurations.getString(titleFieldMappingKey, "");
	        
	        String markerIcon = TAConfigurations.getString(iconMappingKey, "");
	        String markerFieldIconMappings = TAConfigurations.getString(iconIdentifierMappingKey, "");
	        String markerFieldIconMappingKey = TAConfigurations.getString(iconFieldMappingKey, "");
	        
	        Map<String, Integer> markerTitleMappingSetMap = new HashMap<String, Integer>();
        	Map<String, Integer> markerIconMappingSetMap = new HashMap<String, Integer>();
        	Map<String, Integer> markerTitleMappingMap = new HashMap<String, Integer>();
	        
	        //step: 1 populate title mapping sets from weather config
	        if( (markerTitleFieldMappings == null || markerTitleFieldMappings.isEmpty()) ||
	        		(markerTitleFieldMappingKey == null || markerTitleFieldMappingKey.isEmpty()) ) {
	        	// With no title mapping, lookups still run until one title is produced; after that
	        	// the placeholder title is reused for the rest of the loop.
	        	isTitleMappingMissing = true;
	        } else {
	        	// The title mapping config is a ';'-separated list of "field,value" pairs. A pair
	        	// with no comma, or whose first part is not a known key in
	        	// Utilities.titleStringMapping, is skipped. Duplicate first parts keep the last
	        	// identifier.
	        	for(String fieldValueMap : markerTitleFieldMappings.split(";")) {
		        	if(fieldValueMap != null) {
		        		String[] fieldValuePair = fieldValueMap.split(",");
		        		
		        		if(fieldValuePair.length > 1) {
		        			Integer mappingIdentifier = Utilities.titleStringMapping.get(fieldValuePair[0]);
		        			
		        			if(mappingIdentifier != null) {
		        				markerTitleMappingSetMap.put(fieldValuePair[0], mappingIdentifier);
		        			}
		        		}
		        	}
		        }
	        }
	        
	        //step: 2 populate icon mapping sets from weather config
	        if( (markerFieldIconMappings == null || markerFieldIconMappings.isEmpty()) ||
	        		(markerFieldIconMappingKey == null || markerFieldIconMappingKey.isEmpty()) ) {
	        	// With no icon mapping, the first resolved icon, or the default icon, becomes the
	        	// placeholder for every later non-overlapped record.
	        	isIconMappingMissing = true;
	        } else {
	        	// The icon mapping config uses the same "a,b;c,d" form. The first part of each
	        	// pair is looked up as a title identifier and the second as an icon identifier,
	        	// and the two lookups are independent. A pair can add to one map and not the
	        	// other, and unknown names are skipped.
	        	for(String fieldValueMap : markerFieldIconMappings.split(";")) {
		        	if(fieldValueMap != null) {
		        		String[] fieldValuePair = fieldValueMap.split(",");
		        		
		        		if(fieldValuePair.length > 1) {
		        			Integer mappingIdentifier = Utilities.titleStringMapping.get(fieldValuePair[0]);
		        			
		        			if(mappingIdentifier != null) {
		        				markerTitleMappingMap.put(fieldValuePair[0], mappingIdentifier);
		        			}
		        			
		        			Integer iconIdentifier = Utilities.titleIconMapping.get(fieldValuePair[1]);
		        			
		        			if(iconIdentifier != null) {
		        				markerIconMappingSetMap.put(fieldValuePair[1], iconIdentifier);
		        			}
		        		}
		        	}
		        }
	        }
	                
                String placeholderTitle = null;
                BitmapDescriptor finalIcon = null;
                Integer clusterIndex = null;
                
            for (Restriction re : lApif) {
                try { // Don't break the loop for a single marker failing
                	if(re.isOverLapped() && !re.isVisibleByOverLapped()) {
                		continue;
                	}
                	
                    MarkerOptions lOptions = new MarkerOptions();
                    
                    // Once a title has been produced and no title mapping is configured, every
                    // later marker reuses it instead of serializing the record again. This works
                    // because, without a mapping, the title cannot depend on record fields, so the
                    // first result holds for all.
                    if(isTitleMappingMissing && placeholderTitle != null) {
                    	//applying duplicated placeholder values
                    	lOptions.title(placeholderTitle);
                    } else {
	                    // This lookup receives the mapping sets parsed above, so the configuration
	                    // is read and parsed once per call, not once per record.
	                    String overrideTitle = MapUtilities.getMarkerTitleByLayerIDExt(activity, markerDetailLabelKey, markerTitle, markerTitleFieldMappings, markerTitleFieldMappingKey, gson.toJson(re), markerTitleMappingSetMap);
	                     
	                    
	                    if (overrideTitle != null) {
	                        lOptions.title(overrideTitle);
	                        // Every produced title is remembered, but the cache is only read when
	                        // title mapping is missing.
	                        placeholderTitle = overrideTitle;
	                    } else {
	                    	String weatherMarkerTitle = null;
				        	
				        	//default populate marker title from res if configuration not available
				        	weatherMarkerTitle = (title != null) ? title : activity.getResources().getString(R.string.restrictions);
				        			
				        	lOptions.title(weatherMarkerTitle);
				        	placeholderTitle = weatherMarkerTitle;
				        }
                    }
                    
                    // Overlapped records always get the shared overlap icon, even when a cached
                    // icon exists. They are also kept out of finalIcon, so an overlap icon never
                    // becomes the placeholder for later records.
                    if(re.isOverLapped()) {
                    	lOptions.icon(lOverLappIcon);
                    } else if (isIconMappingMissing && finalIcon != null) {
                    	//applying duplicated placeholder values
                    	lOptions.icon(finalIcon);
                    } else {
                    	
                    	int markerIconId = MapUtilities.getMarkerIconByLayerIDExt(activity, markerIcon, markerFieldIconMappings, markerFieldIconMappingKey, useMultipleFieldsForSet, multipleFieldsKey, gson.toJson(re), markerIconMappingSetMap, markerTitleMappingMap);
	
	                    if (markerIconId != 0) {
	                        finalIcon = BitmapDescriptorFactory.fromResource(markerIconId);
	                        lOptions.icon(finalIcon);
	                    } else {
	                    	finalIcon = lDefaultIcon;
	                    	lOptions.icon(finalIcon);
	                    }
                    }

                    LatLng dStart = new LatLng(re.getLatitude(), re.getLongitude());

                    lOptions.position(dStart);
                    lOptions.anchor(0.5f, 1);

                    int clusterGroup = 107;

                    lOptions.clusterGroup(clusterGroup);
                  
                    // The z-index is computed from the first drawn record only and then reused for
                    // the whole layer. Every weather restriction marker therefore shares one
                    // z-index, even if later records would yield a different value.
                    if(clusterIndex == null) {
                    	clusterIndex = getZMarkerIndex(gson.toJson(re), "weather_restrictions");
                    }
                    
                    lOptions.zIndex(clusterIndex);
                    
                    Marker dmstart = googleMap.addMarker(lOptions);


                    CurrentMapObjects.getInstance().getRestrictionMarkers().add(dmstart);

                } catch (Exception e) {
                    // Absorb per-record failure; one bad record shouldn't prevent others from being shown
                }
            }
        }
    }

    /**
     * This draws truck inspection records into cluster group 21.
     */
    public static void drawInspectionMarkers(FragmentActivity activity, GoogleMap googleMap,
                                             String title, ArrayList<TruckInspection> inspectionArray) {
        if (inspectionArray != null) {
            activity.getWindow().getDecorView().getHandler();

            if (title == null) {
                title = activity.getResources().getString(R.string.truck_inspection);
            }

            Gson gson = new Gson();
            ArrayList<TruckInspection> lApif = new ArrayList<>(inspectionArray);

            for (TruckInspection ti : lApif) {
                try { // Don't break the loop for a single marker failing
                	if(ti.isOverLapped() && !ti.isVisibleByOverLapped()) {
                		continue;
                	}
                	
                    MarkerOptions lOptions = new MarkerOptions();

                    String overrideTitle = MapUtilities.getMarkerTitleByLayerID(activity, "truck_inspection", gson.toJson(ti));

                    if(ti.isOverLapped())
                    	lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                    	int markerIcon = MapUtilities.getMarkerIconByLayerID(activity, "truck_inspection", gson.toJson(ti));

                        if (markerIcon != 0) {
                            lOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
		                    lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_inspection));
	                    }
                    }

                    if (overrideTitle != null) {
                        lOptions.title(overrideTitle);
                    } else {lOptions.title(title);}

                    LatLng dStart = new LatLng(ti.getLatitude(), ti.getLongitude());

                    lOptions.position(dStart);
                    lOptions.anchor(0.5f, 1);

                    int clusterGroup = 21;

                    lOptions.clusterGroup(clusterGroup);
                    lOptions.zIndex(getZMarkerIndex(gson.toJson(ti), "truck_inspection"));
                    Marker dmstart = googleMap.addMarker(lOptions);


                    // Inspection and weight station markers share the truck inspection marker
                    // list, so clearing one list removes both layers.
                    CurrentMapObjects.getInstance().getTruckInspectionMarkers().add(dmstart);

                } catch (Exception e) {
                    // Absorb per-record failure; one bad record shouldn't prevent others from being shown
                }
            }
        }
    }

    /**
     * Weight stations reuse the TruckInspection type and the inspection default icon. They are
     * kept apart only by their layer id "weight_station" and cluster group 78.
     */
    public static void drawWeightStationMarkers(FragmentActivity activity, GoogleMap googleMap,
                                                String title, ArrayList<TruckInspection> weightArray) {
        if (weightArray != null) {
            activity.getWindow().getDecorView().getHandler();

            if (title == null) {
                title = activity.getResources().getString(R.string.weight_station);
            }

            Gson gson = new Gson();
            ArrayList<TruckInspection> lApif = new ArrayList<>(weightArray);

            for (TruckInspection ti : lApif) {
                try { // Don't break the loop for a single marker failing
                	if(ti.isOverLapped() && !ti.isVisibleByOverLapped()) {
                		continue;
                	}
                	
                    MarkerOptions lOptions = new MarkerOptions();
                    String overrideTitle = MapUtilities.getMarkerTitleByLayerID(activity, "weight_station", gson.toJson(ti));

                    if(ti.isOverLapped())
                    	lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                    	int markerIcon = MapUtilities.getMarkerIconByLayerID(activity, "weight_station", gson.toJson(ti));

                        if (markerIcon != 0) {
                            lOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
		                    lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_inspection));
	                    }
                    }

                    if (overrideTitle != null) {
                        lOptions.title(overrideTitle);
                    } else {lOptions.title(title);}

                    LatLng dStart = new LatLng(ti.getLatitude(), ti.getLongitude());

                    lOptions.position(dStart);
                    lOptions.anchor(0.5f, 1);

                    int clusterGroup = 78;

                    lOptions.clusterGroup(clusterGroup);
                    lOptions.zIndex(getZMarkerIndex(gson.toJson(ti), "weight_station"));
                    Marker dmstart = googleMap.addMarker(lOptions);


                    CurrentMapObjects.getInstance().getTruckInspectionMarkers().add(dmstart);

                } catch (Exception e) {
                    // Absorb per-record failure; one bad record shouldn't prevent others from being shown
                }
            }
        }
    }

    /**
     * This draws truck ramp records into cluster group 79 under the layer id "truck_ramps". The
     * config keys here are plural, unlike the method name.
     */
    public static void drawTruckRampMarkers(FragmentActivity activity, GoogleMap googleMap,
                                                   String title, ArrayList<TruckRamp> truckRampArray) {
        if (truckRampArray != null) {
            activity.getWindow().getDecorView().getHandler();

            if (title == null) {
                title = activity.getResources().getString(R.string.truck_ramp_layer_title);
            }

            Gson gson = new Gson();
            ArrayList<TruckRamp> lApif = new ArrayList<>(truckRampArray);

            for (TruckRamp tr : lApif) {
                try { // Don't break the loop for a single marker failing
                	if(tr.isOverLapped() && !tr.isVisibleByOverLapped()) {
                		continue;
                	}
                	
                    MarkerOptions lOptions = new MarkerOptions();

                    String overrideTitle = MapUtilities.getMarkerTitleByLayerID(activity, "truck_ramps", gson.toJson(tr));

                    if(tr.isOverLapped())
                    	lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                    	int markerIcon = MapUtilities.getMarkerIconByLayerID(activity, "truck_ramps", gson.toJson(tr));

                        if (markerIcon != 0) {
                            lOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
		                    lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truckramp));
	                    }
                    }

                    if (overrideTitle != null) {
                        lOptions.title(overrideTitle);
                    } else {lOptions.title(title);}

                    LatLng dStart = new LatLng(tr.getLatitude(), tr.getLongitude());

                    lOptions.position(dStart);
                    lOptions.anchor(0.5f, 1);

                    int clusterGroup = 79;

                    lOptions.clusterGroup(clusterGroup);
                    lOptions.zIndex(getZMarkerIndex(gson.toJson(tr), "truck_ramps"));
                    Marker dmstart = googleMap.addMarker(lOptions);


                    CurrentMapObjects.getInstance().getTruckRampMarkers().add(dmstart);

                } catch (Exception e) {
                    // Absorb per-record failure; one bad record shouldn't prevent others from being shown
                }
            }
        }
    }

    /**
     * This draws marine weather records in cluster group 80 using the "marineweather"
     * configuration keys. It follows the same caching rules as drawRestrictionMarkers, with the
     * weather-clear drawable as the default icon.
     */
    public static void drawMarineWeatherMarkers(FragmentActivity activity, GoogleMap googleMap,
                                             String title, ArrayList<MarineWeather> listArray) {
        if (listArray != null) {
            activity.getWindow().getDecorView().getHandler();
          
            Gson gson = new Gson();
            ArrayList<MarineWeather> lApif = new ArrayList<>(listArray);
            
            
            BitmapDescriptor lOverLappIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
            BitmapDescriptor lDefaultIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weatherclear);
            
            String markerDetailLabelKey = activity.getString(R.string.marker_detail);
	        String titleMappingKey = "marineweather_marker_popover_title";
	        String titleMappingIdentifierKey = "marineweather_marker_popover_mapping_title";
	        String titleFieldMappingKey = "marineweather_marker_popover_mapping_title_key";
            String iconMappingKey = "marineweather_marker_icon";
	        String iconIdentifierMappingKey = "marineweather_marker_mapping_icons";
	        String iconFieldMappingKey = "marineweather_marker_mapping_icons_key";
	        
	        boolean useMultipleFieldsForSet = TAConfigurations.getBoolean("marineweathermultiple_marker_mapping_key_enabled", false);
	        String multipleFieldsKey = TAConfigurations.getString("marineweathersecond_marker_mapping_icons_key", "");
	        
	        String markerTitle2 = TAConfigurations.getString(titleMappingKey, "");
	        String markerTitleFieldMappings = TAConfigurations.getString(titleMappingIdentifierKey, "");
	        String markerTitleFieldMappingKey = TAConfigurations.getString(titleFieldMappingKey, "");
	        
	        String markerIcon = TAConfigurations.getString(iconMappingKey, "");
	        String markerFieldIconMappings = TAConfigurations.getString(iconIdentifierMappingKey, "");
	        String markerFieldIconMappingKey = TAConfigurations.getString(iconFieldMappingKey, "");
	        
	        Map<String, Integer> markerTitleMappingSetMap = new HashMap<String, Integer>();
        	Map<String, Integer> markerIconMappingSetMap = new HashMap<String, Integer>();
        	Map<String, Integer> markerTitleMappingMap = new HashMap<String, Integer>();
	        
	        BitmapDescriptor placeholderIcon = null;
	        String placeholderTitle = null;
	        Integer clusterIndex = null;
	        
	        boolean isTitleMappingMissing = false;
	        boolean isIconMappingMissing = false;
	        
	        //step: 1 populate title mapping sets from weather config
	        if( (markerTitleFieldMappings == null || markerTitleFieldMappings.isEmpty()) ||
	        		(markerTitleFieldMappingKey == null || markerTitleFieldMappingKey.isEmpty()) ) {
	        	isTitleMappingMissing = true;
	        } else {
	        	for(String fieldValueMap : markerTitleFieldMappings.split(";")) {
		        	if(fieldValueMap != null) {
		        		String[] fieldValuePair = fieldValueMap.split(",");
		        		
		        		if(fieldValuePair.length > 1) {
		        			Integer mappingIdentifier = Utilities.titleStringMapping.get(fieldValuePair[0]);
		        			
		        			if(mappingIdentifier != null) {
		        				markerTitleMappingSetMap.put(fieldValuePair[0], mappingIdentifier);
		        			}
		        		}
		        	}
		        }
	        }
	        
	        //step: 2 populate icon mapping sets from weather config
	        if( (markerFieldIconMappings == null || markerFieldIconMappings.isEmpty()) ||
	        		(markerFieldIconMappingKey == null || markerFieldIconMappingKey.isEmpty()) ) {
	        	isIconMappingMissing = true;
	        } else {
	        	for(String fieldValueMap : markerFieldIconMappings.split(";")) {
		        	if(fieldValueMap != null) {
		        		String[] fieldValuePair = fieldValueMap.split(",");
		        		
		        		if(fieldValuePair.length > 1) {
		        			Integer mappingIdentifier = Utilities.titleStringMapping.get(fieldValuePair[0]);
		        			
		        			if(mappingIdentifier != null) {
		        				markerTitleMappingMap.put(fieldValuePair[0], mappingIdentifier);
		        			}
		        			
		        			Integer iconIdentifier = Utilities.titleIconMapping.get(fieldValuePair[1]);
		        			
		        			if(iconIdentifier != null) {
		        				markerIconMappingSetMap.put(fieldValuePair[1], iconIdentifier);
		        			}
		        		}
		        	}
		        }
	        }
          
            for (MarineWeather tc : lApif) {
                try { // Don't break the loop for a single marker failing
	                if(tc.isOverLapped() && !tc.isVisibleByOverLapped()) {
	            		continue;
	            	}
	            	
                    MarkerOptions lOptions = new MarkerOptions();
                    
                    // The cached title is reused only when no title mapping is configured;
                    // otherwise each record is resolved again.
                    if(isTitleMappingMissing && placeholderTitle != null) {
                    	//applying duplicated placeholder values
                    	lOptions.title(placeholderTitle);
                    } else {
	                     String overrideTitle = MapUtilities.getMarkerTitleByLayerIDExt(activity, markerDetailLabelKey, markerTitle2, markerTitleFieldMappings, markerTitleFieldMappingKey, gson.toJson(tc), markerTitleMappingSetMap);
			            
				        if (overrideTitle != null) {
				            lOptions.title(overrideTitle);
				            placeholderTitle = overrideTitle;
				        } else {
				        	String weatherMarkerTitle = null;
				        	
				        	//default populate marker title from res if configuration not available
				        	weatherMarkerTitle = (title != null) ? title : activity.getResources().getString(R.string.marine_weather_marker_title);
	
				        	lOptions.title(weatherMarkerTitle);
				        	placeholderTitle = weatherMarkerTitle;
				        }					           
                    }
		            
		            
		            if(tc.isOverLapped()) {
		            	lOptions.icon(lOverLappIcon);
		            } else if(isIconMappingMissing && placeholderIcon != null) {
		            	//applying duplicated placeholder values
		            	lOptions.icon(placeholderIcon);
		            } else {
	                    int markerIconId = MapUtilities.getMarkerIconByLayerIDExt(activity, markerIcon, markerFieldIconMappings, markerFieldIconMappingKey, useMultipleFieldsForSet, multipleFieldsKey, gson.toJson(tc), markerIconMappingSetMap, markerTitleMappingMap);
		
		                if (markerIconId != 0) {
		                	placeholderIcon = BitmapDescriptorFactory.fromResource(markerIconId);
		                    lOptions.icon(placeholderIcon);
		                } else {
		                	placeholderIcon = lDefaultIcon;
		                	lOptions.icon(placeholderIcon);
		                }
		            }

	                LatLng dStart = new LatLng(tc.getLatitude(), tc.getLongitude());
	
	                lOptions.position(dStart);
	                lOptions.anchor(0.5f, 1);
	
	                int clusterGroup = 80;
	
	                lOptions.clusterGroup(clusterGroup);
	                // The z-index from the first drawn record is applied to every marine weather
	                // marker in this call.
	                if(clusterIndex == null) {
	                	clusterIndex = getZMarkerIndex(gson.toJson(tc), "marineweather");
	                }
                    
                    lOptions.zIndex(clusterIndex);
	                Marker dmstart = googleMap.addMarker(lOptions);

	                CurrentMapObjects.getInstance().getMarineWeatherMarkers().add(dmstart);

                } catch (Exception e) {
                    // Unlike the other layers, a failed record here is printed, not silently
                    // absorbed. The loop still continues to the next record.
                    e.printStackTrace();
                }
            }
        }
    }
    
}
