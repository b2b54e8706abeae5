/*
 * Shows the map events currently selected in MapBoxManager as a scrollable list, with a close
 * button that finishes the activity. The selection is read once when the activity is created and
 * feeds both the header and the adapter. The header shows the event count, and its title and icon
 * are chosen from the first event's type. A list whose first event has type 10 uses
 * CameraListAdapter, and every other non-empty list uses EventListAdapter.
 */
package com.zenneren.mobile.ta.android

import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenneren.mobile.ta.android.adapters.CameraListAdapter
import com.zenneren.mobile.ta.android.adapters.EventListAdapter
import com.zenneren.mobile.ta.android.managers.MapBoxManager

class EventListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_event_list)

        val rvEvent: RecyclerView = findViewById(R.id.event_recycler)
        // The list is fetched only here, so changes made to the selection after onCreate are not
        // picked up by this screen. The value can be null, which every later step checks for.
        val currentSelectedEvents = MapBoxManager.getCurrentSelectedEvents()
        val ivClose: ImageButton = findViewById(R.id.btn_close)
        ivClose.setOnClickListener {
            finish()
        }

        // When the selection is null, the count, title and icon keep whatever the layout defines.
        currentSelectedEvents?.let {
            val tv_events_count: TextView = findViewById(R.id.tv_events_count)
            // This counts every event regardless of type. For example, a selection of three events
            // shows "Number of Events: 3".
            tv_events_count.text = "Number of Events: " + it.size

            val tvTitle: TextView = findViewById(R.id.tv_title)
            val imgEvents: ImageView = findViewById(R.id.img_events)
            if(it.isNotEmpty()) {
                // Title and icon follow the type of the first event in the selection
                when((it[0]).eventType) {
                    // There is no else branch, so a first event whose type matches none of these
                    // values leaves the title and icon as the layout defines them. Some types
                    // share an icon: 17 and 104 both use the roadwork marker, and 4 and 106 both
                    // use the incident marker.
                    10 -> {
                        tvTitle.text = resources.getString(R.string.cameras)
                        imgEvents.setImageResource(R.drawable.ic_marker_camera)
                    }
                    4 -> {
                        tvTitle.text = resources.getString(R.string.incident_layer_name)
                        imgEvents.setImageResource(R.drawable.ic_marker_incident)
                    }
                    18 -> {
                        tvTitle.text = resources.getString(R.string.construction_layer_name)
                        imgEvents.setImageResource(R.drawable.ic_marker_construction)
                    }
                    17 -> {
                        tvTitle.text = resources.getString(R.string.road_work_layer_name)
                        imgEvents.setImageResource(R.drawable.ic_marker_roadwork)
                    }
                    66 -> {
                        tvTitle.text = resources.getString(R.string.closures_layer_name)
                        imgEvents.setImageResource(R.drawable.ic_marker_closure)
                    }
                    68 -> {
                        tvTitle.text = resources.getString(R.string.weather_alerts_layer_name)
                        imgEvents.setImageResource(R.drawable.ic_marker_weatheralert)
                    }
                    69 -> {
                        tvTitle.text = resources.getString(R.string.weather_incident_layer_name)
                        imgEvents.setImageResource(R.drawable.ic_marker_severe_weather)
                    }
                    77 -> {
                        tvTitle.text = resources.getString(R.string.weather_stations_layer_name)
                        imgEvents.setImageResource(R.drawable.ic_marker_weatherstation)
                    }
                    104 -> {
                        tvTitle.text = resources.getString(R.string.pa_active_roadwork_layer_name)
                        imgEvents.setImageResource(R.drawable.ic_marker_roadwork)
                    }
                    105 -> {
                        tvTitle.text = resources.getString(R.string.pa_planned_roadwork_layer_name)
                        imgEvents.setImageResource(R.drawable.ic_marker_future_event)
                    }
                    106 -> {
                        tvTitle.text = resources.getString(R.string.pa_incident_layer_name)
                        imgEvents.setImageResource(R.drawable.ic_marker_incident)
                    }
                    108 -> {
                        tvTitle.text = resources.getString(R.string.pa_weather_stations_layer_name)
                        imgEvents.setImageResource(R.drawable.ic_marker_weatherstation)
                    }
                }
            }
        }

        // The adapter is chosen from the first element only. A mixed list that starts with a
        // type-10 event goes entirely to CameraListAdapter. A null selection leaves the adapter
        // null, so the list shows no rows.
        rvEvent.adapter = currentSelectedEvents?.let {
            if(it.isNotEmpty() && (it[0]).eventType == 10) {
                CameraListAdapter(this, currentSelectedEvents)
            } else {
                EventListAdapter(this, currentSelectedEvents)
            }
        }

        // Without a layout manager the RecyclerView lays out no rows. LinearLayoutManager stacks
        // them vertically by default.
        rvEvent.layoutManager = LinearLayoutManager(this)

    }


}
