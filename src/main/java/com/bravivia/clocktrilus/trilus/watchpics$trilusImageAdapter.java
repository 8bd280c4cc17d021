package com.bravivia.clocktrilus.trilus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

    /**
     * Its count comes from wallpaperResIdsAlt, so each position also indexes wallpaperResIds.
     */
    public class watchpics$trilusImageAdapter extends BaseAdapter
    {
        private Context context;

        public watchpics$trilusImageAdapter(watchpics activity, Context c)
        {
        	owner = activity;
        	context = c;
        }

        public int getCount()
        {
            return watchpics.wallpaperResIdsAlt.length;
        }

        public Object getItem(int position)
        {
            // As a side effect, any lookup by the gallery moves the owner's selectedPosition.
            owner.selectedPosition = position;
            return position;
        }

        public long getItemId(int position)
        {
            owner.selectedPosition = position;
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new view is built on every call, and convertView is not reused.
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(watchpics.wallpaperResIdsAlt[position]);
           	imageView.setBackgroundResource(android.R.drawable.picture_frame);
           	imageView.setAdjustViewBounds(true);
            return imageView;
        }

        final watchpics owner;
    }
