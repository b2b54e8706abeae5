/*
 * Binds a list of AllEvents items to camera rows in a RecyclerView, one row per item in list
 * order. Each row shows the item's name, its roadway name and an image that Glide loads from the
 * item's URL. The list is held by reference, so changes made to it elsewhere show only after the
 * adapter is notified.
 */
package com.zenneren.mobile.ta.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.json.AllEvents;

import java.util.List;

public class CameraListAdapter extends RecyclerView.Adapter<CameraListAdapter.CameraViewHolder> {
    Context context;
    List<AllEvents> cameras;

    public CameraListAdapter(Context context, List<AllEvents> cameras) {
        this.context = context;
        this.cameras = cameras;
    }

    @NonNull
    @Override
    public CameraViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CameraViewHolder(LayoutInflater.from(context).inflate(R.layout.item_camera_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CameraViewHolder holder, int position) {
        AllEvents camera = cameras.get(position);
        holder.tvTitle.setText(camera.getName());
        holder.tvDescription.setText(camera.getRoadwayName());
        // The placeholder shows while the image loads. Glide's into on a reused holder replaces
        // the earlier request for that ImageView, so a recycled row does not keep showing the
        // previous camera's image.
        Glide.with(context).load(camera.getUrl()).placeholder(R.drawable.img_no_live_camera).into(holder.ivCamera);
    }

    @Override
    public int getItemCount() {
        return cameras.size();
    }

    public class CameraViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDescription;
        ImageView ivCamera;

        public CameraViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDescription = itemView.findViewById(R.id.tv_description);
            ivCamera = itemView.findViewById(R.id.iv_camera);
        }
    }
}
