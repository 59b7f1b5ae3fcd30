/*
 * Feeds a ViewPager2 banner with one page per image address. Each page inflates slider_item, and
 * Glide loads the address at that position into its imageSlider view. The adapter keeps the
 * caller's list itself, not a copy, so the page count and bound images follow that list's current
 * contents.
 */
package com.rendaza.milangames.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rendaza.milangames.R;

import java.util.ArrayList;

/**
 * Banner pages for the ViewPager2, one per image address.
 */
public class ImageSliderAdapter extends RecyclerView.Adapter<ImageSliderAdapter.MyViewHolder> {
    private final ArrayList<String> imagelist;

    public ImageSliderAdapter(ArrayList<String> imagelist) {
        this.imagelist = imagelist;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageSlider;

        public MyViewHolder(View view) {
            super(view);
            imageSlider = view.findViewById(R.id.imageSlider);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.slider_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Glide ties the load to the view, so a recycled page drops its earlier image request
        // before the new one starts.
        Glide.with(holder.imageSlider).load(imagelist.get(position)).into(holder.imageSlider);
    }

    @Override
    public int getItemCount() {
        return imagelist.size();
    }
}
