/*
 * Builds the "My 511" favourites panel of the main screen: it binds the panel's views, fills its
 * labels, and wires the handlers for collapsing the panel, switching between the camera and route
 * tabs, logging in and refreshing. Label text uses the "favourite" spelling when
 * metric_system_enabled is true (the default) and "favorite" otherwise. Visibility is set in
 * layers: each tab click toggles the panes and last-updated rows, initMy511Layout first applies
 * camera-tab defaults, and then the my_511 feature flags override them. Loaded camera images go
 * through one shared ImageLoadingListener, which hides the ProgressBar kept in the image view's
 * tag. initMy511Layout looks views up by id, so it must run after the layout containing them is in
 * place.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.androidmapsextensions.Polyline;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {

	private TextView tvEmptyCamerasTitle;
	private TextView tvFavoriteCamerasLogIn;
	private TextView tvFavoriteCamerasDescriptionTitle;
	private TextView tvFavoriteCamerasDescriptionContent;
	private TextView tvEmptyRoutesTitle;
	private TextView tvFavoriteRoutesLogIn;
	private TextView tvFavoriteRoutesDescriptionTitle;
	private TextView tvFavoriteRoutesDescriptionContent;

	private View myFavoriteView;
	private ImageView ivMyFavoriteArrow;
	private RelativeLayout rlMyFavoriteArrow;
	
	// Tabs to display favorite cameras and routes
	private RelativeLayout rlMy511Cameras;
	private RelativeLayout rlMy511Routes;
	private RelativeLayout rlMy511CameraHighlight;
	private RelativeLayout rlMy511RoutesHighlight;
	private TextView tvMy511CamerasTab;
	private TextView tvMy511RoutesTab;
	
	private LinearLayout llNoMy511Routes;
	private LinearLayout llNoMy511Cameras;
	private ScrollView svNoMy511Cameras;
	private ScrollView svNoMy511Routes;
	private ListView my511RoutesListView;
	private ListView my511CamerasListView;
	private LinearLayout llLastUpdatedCamera;
    private LinearLayout llLastUpdatedRoute;
    private TextView tvLastUpdatedCamera;
    private TextView tvLastUpdatedRoute;
    private ImageView ivLastUpdatedCamera;
    private ImageView ivLastUpdatedRoute;
    private Animation aniRotateClk;
    /**
     * Read only by setSelectedCameraImage, which takes the target image width from widthPixels.
     */
    private final DisplayMetrics gDm = new DisplayMetrics();

    private ImageLoadingListener imageLoadingListener;
    /**
     * Set to true by the routes tab and to false by the cameras tab, so it records the tab the
     * user picked last.
     */
    private boolean isFavoriteRoutesTabSelected = false;

    /**
     * Cleared from the map when the favourites panel is collapsed; stays null until a route line
     * is assigned.
     */
    private Polyline routePolyline = null;

	@SuppressWarnings({"unused"})
	private void initMy511Layout() {
		tvEmptyCamerasTitle = (TextView) this.findViewById(R.id.tv_empty_cameras_title);
		tvFavoriteCamerasLogIn = (TextView) this.findViewById(R.id.tv_favorite_cameras_log_in);
		tvFavoriteCamerasDescriptionTitle = (TextView) this.findViewById(R.id.tv_favorite_cameras_description_title);
		tvFavoriteCamerasDescriptionContent = (TextView) this.findViewById(R.id.tv_favorite_cameras_description_content);
		tvEmptyRoutesTitle = (TextView) this.findViewById(R.id.tv_empty_routes_title);
		tvFavoriteRoutesLogIn = (TextView) this.findViewById(R.id.tv_favorite_routes_log_in);
		tvFavoriteRoutesDescriptionTitle = (TextView) this.findViewById(R.id.tv_favorite_routes_description_title);
		tvFavoriteRoutesDescriptionContent = (TextView) this.findViewById(R.id.tv_favorite_routes_description_content);

        // The seven labels take the same format strings in both branches; only the inserted word
        // changes, with the capitalised variant used for the two titles.
        if(TAConfigurations.getBoolean("metric_system_enabled", true)) {
            tvFavoriteCamerasLogIn.setText(getString(R.string.log_in_to_get_favorite_cameras, getString(R.string.favourite)));
            tvFavoriteRoutesLogIn.setText(getString(R.string.log_in_to_get_favorite_routes, getString(R.string.favourite)));
            tvEmptyCamerasTitle.setText(getString(R.string.favorite_cameras, getString(R.string.first_capital_favourite)));
            tvFavoriteCamerasDescriptionTitle.setText(getString(R.string.favorite_cameras_description_title, getString(R.string.favourite)));
            tvEmptyRoutesTitle.setText(getString(R.string.favorite_routes, getString(R.string.first_capital_favourite)));
            tvFavoriteRoutesDescriptionTitle.setText(getString(R.string.favorite_routes_description_title, getString(R.string.favourite)));
            tvFavoriteRoutesDescriptionContent.setText(getString(R.string.favorite_routes_description_content, getString(R.string.favourite)));
        } else {
            tvFavoriteCamerasLogIn.setText(getString(R.string.log_in_to_get_favorite_cameras, getString(R.string.favorite)));
            tvFavoriteRoutesLogIn.setText(getString(R.string.log_in_to_get_favorite_routes, getString(R.string.favorite)));
            tvEmptyCamerasTitle.setText(getString(R.string.favorite_cameras, getString(R.string.first_capital_favorite)));
            tvFavoriteCamerasDescriptionTitle.setText(getString(R.string.favorite_cameras_description_title, getString(R.string.favorite)));
            tvEmptyRoutesTitle.setText(getString(R.string.favorite_routes, getString(R.string.first_capital_favorite)));
            tvFavoriteRoutesDescriptionTitle.setText(getString(R.string.favorite_routes_description_title, getString(R.string.favorite)));
            tvFavoriteRoutesDescriptionContent.setText(getString(R.string.favorite_routes_description_content, getString(R.string.favorite)));
        }

		myFavoriteView = findViewById(R.id.layout_my_favorite);
		ivMyFavoriteArrow = (ImageView) this.findViewById(R.id.iv_my_favorite_arrow);
		rlMyFavoriteArrow = (RelativeLayout) this.findViewById(R.id.rl_my_favorite_arrow);
		rlMyFavoriteArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The arrow's tag must already hold a Boolean, because a missing tag would fail
				// when unboxed. True means the panel is currently open, so this click collapses
				// it.
				boolean isFront = (Boolean) ivMyFavoriteArrow.getTag();
				if(isFront) {
                    ivMyFavoriteArrow.setImageResource(R.drawable.btn_uparrow);
                    rlMyFavoriteArrow.setContentDescription(getString(R.string.expand_favourites_routes_camera));
                    // Collapsing also removes the route line and the start and end markers, so
                    // nothing from a favourite stays on the map once the panel is hidden.
                    myFavoriteView.setVisibility(View.GONE);

                    if (routePolyline != null) routePolyline.remove();
                    MapUtilities.clearMarker(MainActivity.this, CurrentMapObjects.getInstance().getStartMarker());
                    MapUtilities.clearMarker(MainActivity.this, CurrentMapObjects.getInstance().getEndMarker());

                    enableAccessibilityForPopUpOrSlideUp();
                } else {
                    ivMyFavoriteArrow.setImageResource(R.drawable.btn_downarrow);
                    rlMyFavoriteArrow.setContentDescription(getString(R.string.close_favourites_routes_camera));
                }
                // Flips the state so the next click takes the opposite branch.
                // setupMyFavoriteViewMarginTop then runs after every click, in either direction.
                ivMyFavoriteArrow.setTag(!isFront);
				
				setupMyFavoriteViewMarginTop();
			}
		});

		View.OnClickListener onLoginClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, LoginActivity.class);
				// The same request code must be matched when the login result is delivered back to
				// this activity.
				startActivityForResult(intent, 9526);
			}
		};
		tvFavoriteCamerasLogIn.setOnClickListener(onLoginClickListener);
		tvFavoriteRoutesLogIn.setOnClickListener(onLoginClickListener);
		
		rlMy511Cameras = (RelativeLayout) this.findViewById(R.id.rl_my_511_cameras);
		rlMy511Routes = (RelativeLayout) this.findViewById(R.id.rl_my_511_routes);
		rlMy511CameraHighlight = (RelativeLayout) this.findViewById(R.id.rl_my_511_cameras_highlight);
		rlMy511RoutesHighlight = (RelativeLayout) this.findViewById(R.id.rl_my_511_routes_highlight);
		tvMy511CamerasTab = (TextView) this.findViewById(R.id.tv_my_511_camera_tab);
		tvMy511RoutesTab = (TextView) this.findViewById(R.id.tv_my_511_routes_tab);

		llNoMy511Routes = (LinearLayout) this.findViewById(R.id.ll_no_my_511_routes);
		llNoMy511Cameras = (LinearLayout) this.findViewById(R.id.ll_no_my_511_cameras);
		svNoMy511Cameras = (ScrollView) this.findViewById(R.id.sv_no_my_511_cameras);
		svNoMy511Routes = (ScrollView) this.findViewById(R.id.sv_no_my_511_routes);
		
		my511RoutesListView = (ListView) this.findViewById(R.id.lv_my_511_routes);
		my511CamerasListView = (ListView) this.findViewById(R.id.lv_my_511_cameras);
		
		llLastUpdatedCamera = (LinearLayout) this.findViewById(R.id.ll_last_updated_camera);
        llLastUpdatedRoute = (LinearLayout) this.findViewById(R.id.ll_last_updated_route);
        tvLastUpdatedCamera = (TextView) this.findViewById(R.id.tv_last_updated_camera);
        tvLastUpdatedRoute = (TextView) this.findViewById(R.id.tv_last_updated_route);
        ivLastUpdatedCamera = (ImageView) this.findViewById(R.id.iv_last_updated_camera);
        ivLastUpdatedRoute = (ImageView) this.findViewById(R.id.iv_last_updated_route);
		
		// Starts with the camera highlight visible and the routes highlight hidden, which matches
		// the camera pane that is shown further down.
		rlMy511RoutesHighlight.setVisibility(View.INVISIBLE);
		
		// Set onclick listeners to tabs
		tvMy511CamerasTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    isFavoriteRoutesTabSelected = false;
			    // Without a theme the tab typefaces stay as they were, and only visibility is
			    // switched. With a theme, both tabs load fonts/<primary family>.ttf from assets,
			    // bold for the selected tab and normal for the other.
			    ConfigTheme configTheme = MyApplication.getInstance().configTheme;
                if (null != configTheme) {
                    String fontFamilyName = configTheme.getFont().getPrimaryFontFamily();
                    tvMy511CamerasTab.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilyName + ".ttf"), Typeface.BOLD);
                    tvMy511RoutesTab.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilyName + ".ttf"), Typeface.NORMAL);
                }
                rlMy511CameraHighlight.setVisibility(View.VISIBLE);
                rlMy511RoutesHighlight.setVisibility(View.INVISIBLE);
				rlMy511Cameras.setVisibility(View.VISIBLE);
				rlMy511Routes.setVisibility(View.GONE);

				// The last-updated row is shown only when the stored token is non-empty, meaning
				// the user is logged in. The row belonging to the other tab is always hidden.
				if (MyApplication.getInstance().getToken().isEmpty()) {
				    llLastUpdatedCamera.setVisibility(View.GONE);
                } else {
				    llLastUpdatedCamera.setVisibility(View.VISIBLE);
                }
				llLastUpdatedRoute.setVisibility(View.GONE);
			}
		});
		
		tvMy511RoutesTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Mirrors the cameras tab click with the roles of the two tabs swapped.
                isFavoriteRoutesTabSelected = true;
                ConfigTheme configTheme = MyApplication.getInstance().configTheme;
                if (null != configTheme) {
                    String fontFamilyName = configTheme.getFont().getPrimaryFontFamily();
                    tvMy511RoutesTab.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilyName + ".ttf"), Typeface.BOLD);
                    tvMy511CamerasTab.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilyName + ".ttf"), Typeface.NORMAL);
                }
                rlMy511CameraHighlight.setVisibility(View.INVISIBLE);
				rlMy511RoutesHighlight.setVisibility(View.VISIBLE);
				rlMy511Routes.setVisibility(View.VISIBLE);
				rlMy511Cameras.setVisibility(View.GONE);

				if (MyApplication.getInstance().getToken().isEmpty()) {
                    llLastUpdatedRoute.setVisibility(View.GONE);
                } else {
                    llLastUpdatedRoute.setVisibility(View.VISIBLE);
                }
                llLastUpdatedCamera.setVisibility(View.GONE);
			}
		});
		
		// Sets the default state: the camera pane and its last-updated row are shown, whatever the
		// token is. The feature flags checked below may then override this.
		initMy511Cameras();
        initRemoteRoutes();
        rlMy511Cameras.setVisibility(View.VISIBLE);
        rlMy511Routes.setVisibility(View.GONE);
        llLastUpdatedCamera.setVisibility(View.VISIBLE);
        llLastUpdatedRoute.setVisibility(View.GONE);

        //init imageLoadingListener
        imageLoadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The progress bar is hidden before the view is cast, so it disappears even if the
                // cast fails. A failed load shows the placeholder image in place of a blank view.
                hideProgressBar(view);
                try {
                    ImageView imageView = (ImageView) view;
                    imageView.setImageResource(R.drawable.img_no_live_camera);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                hideProgressBar(view);
                try {
                    // When DisableRoundedCorners is true, the image view is resized to the
                    // bitmap's aspect ratio; otherwise the bitmap is set without changing the
                    // layout.
                    if (TAConfigurations.getBoolean("DisableRoundedCorners", false)) {
                        setSelectedCameraImage((ImageView) view, loadedImage);
                    } else {
                        ((ImageView) view).setImageBitmap(loadedImage);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        };

        // BaseImageDownloader takes a 25-second connect timeout and a 30-second read timeout, both
        // in milliseconds. The global ImageLoader is initialised here, so it is ready before any
        // camera image loads.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this, 25 * 1000, 30 * 1000))
                .build();
        ImageLoader.getInstance().init(config);

        aniRotateClk = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_animation_clockwise);
        ivLastUpdatedCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both refresh icons pass false to their refresh methods.
                refreshMy511Cameras(false);
            }
        });
        ivLastUpdatedRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshMy511Routes(false);
            }
        });
        // A stored time of 0 is treated as never updated, and the label then keeps its text from
        // the layout.
        if(MyApplication.getInstance().getLastUpdateCameraTime() != 0) {
            tvLastUpdatedCamera.setText(getString(
                    R.string.last_updated_time,
                    Utilities.getFormattedDateTimeForLastUpdated(MyApplication.getInstance().getLastUpdateCameraTime())));
        }
        if(MyApplication.getInstance().getLastUpdateRouteTime() != 0) {
            tvLastUpdatedRoute.setText(getString(
                    R.string.last_updated_time,
                    Utilities.getFormattedDateTimeForLastUpdated(MyApplication.getInstance().getLastUpdateRouteTime())));
        }

        RelativeLayout rlTab = (RelativeLayout) findViewById(R.id.rl_tab);
        // The whole My 511 feature is off by default. When it is on, cameras and routes are each
        // on by default.
        if(TAConfigurations.getBoolean("enable_feature_my_511", false)) {
            if(TAConfigurations.getBoolean("enable_feature_my_511_cameras", true)) {
                rlTab.setVisibility(View.VISIBLE);
                rlMy511Cameras.setVisibility(View.VISIBLE);
                rlMy511Routes.setVisibility(View.GONE);
            } else {
                tvFavoriteCamerasLogIn.setVisibility(View.GONE);
                llLastUpdatedCamera.setVisibility(View.GONE);

                rlTab.setVisibility(View.GONE);
                rlMy511Cameras.setVisibility(View.GONE);
                rlMy511Routes.setVisibility(View.VISIBLE);
            }

            // Re-applies the same spelling choice as the first block, because the local
            // description text below may have been needed instead.
            if(TAConfigurations.getBoolean("enable_feature_my_511_routes", true)) {
                if(TAConfigurations.getBoolean("metric_system_enabled", true)) {
                    tvFavoriteRoutesDescriptionContent.setText(getString(R.string.favorite_routes_description_content, getString(R.string.favourite)));
                } else {
                    tvFavoriteRoutesDescriptionContent.setText(getString(R.string.favorite_routes_description_content, getString(R.string.favorite)));
                }
            } else {
                // With remote routes disabled, the route login link and last-updated row are
                // hidden, and the description switches to the text for locally stored routes.
                tvFavoriteRoutesLogIn.setVisibility(View.GONE);
                llLastUpdatedRoute.setVisibility(View.GONE);

                tvFavoriteRoutesDescriptionContent.setText(R.string.local_favorite_routes_description_content);
            }
        } else {
            // With the feature off, only the local routes pane remains, and every login link, tab
            // and last-updated row is hidden.
            rlTab.setVisibility(View.GONE);
            rlMy511Cameras.setVisibility(View.GONE);
            rlMy511Routes.setVisibility(View.VISIBLE);

            tvFavoriteCamerasLogIn.setVisibility(View.GONE);
            tvFavoriteRoutesLogIn.setVisibility(View.GONE);
            llLastUpdatedRoute.setVisibility(View.GONE);
            llLastUpdatedCamera.setVisibility(View.GONE);
            tvFavoriteRoutesDescriptionContent.setText(R.string.local_favorite_routes_description_content);
        }
	}

	// setup and resize selected camera image
	private void setSelectedCameraImage(ImageView imageView, Bitmap bitmap) {
	    // Returns without change if either argument is null.
	    if (null == imageView || null == bitmap)
	        return;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                imageView.getLayoutParams();
        // The width is the screen width minus 60dp, and the height keeps the bitmap's aspect ratio
        // using integer arithmetic. For example, a width of 1020px and a 640x480 bitmap give
        // 1020*480/640 = 765px. The bitmap width must be non-zero.
        layoutParams.width = gDm.widthPixels - Convert.dpToPx(60);
        layoutParams.height = layoutParams.width * bitmap.getHeight() / bitmap.getWidth();
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Expects the view's tag to be a ProgressBar or null; a null view or null tag is ignored.
     */
    private void hideProgressBar(View view) {
        if (null != view) {
            ProgressBar progressBar = (ProgressBar) view.getTag();
            if(null != progressBar) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

	private MainActivity.My511RouteListAdapter getMy511RouteMenuAdapter() {
	    
		// Builds one map per favourite route, keyed "tv_title", in the order of the cached list.
		// An empty cache yields an adapter with no rows.
		ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String,String>>();
		// Create from route list
		CurrentFavouriteLists currentLists = CurrentFavouriteLists.getInstance();
		ArrayList<Remote511Route> routes = currentLists.getRemote511Routes();
		for (int i = 0; i < routes.size(); i++) {
		    Remote511Route route = routes.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tv_title", route.getRouteName());

			listItems.add(map);
		}
	  	
	  	// The key array and the id array line up by index, so "tv_title" fills R.id.tv_title in
	  	// each row of layout_my_511_route_list_item.
	  	MainActivity.My511RouteListAdapter adapter = new MainActivity.My511RouteListAdapter(
	  			this, listItems, R.layout.layout_my_511_route_list_item, new String[]{"tv_title",}, new int[] {R.id.tv_title}
	  			);
	  	
	  	return adapter;
	}

	private void showErrorMsg(String msg) {
		
		String showMsg = msg;
		// A null message falls back to the delete-route failure text.
		if (msg == null) {
			showMsg = getString(R.string.delete_route_failed);
		}
		
		String showTitle = TAConfigurations.getString("BrandFullName", "");
		// An empty BrandFullName setting falls back to the generic attention title.
		if (showTitle.isEmpty()) {
			showTitle = getString(R.string.attention);
		}
		
		new AlertDialog.Builder(MainActivity.this)
		.setTitle(showTitle)
		.setMessage(showMsg)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			
			// The handler is empty; pressing the button only dismisses the dialog.
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
}
