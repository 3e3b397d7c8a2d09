/*
 * Shows a list of BlockedApps in a RecyclerView, one row per entry with the app's name, its icon
 * and a lock image. Rows are inflated in onCreateViewHolder, their views are looked up once by
 * ViewHolder, and onBindViewHolder fills them by position from the list the caller passes in and
 * keeps.
 */
package com.solvonor.applocker.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvonor.applocker.Models.BlockedApps;
import com.solvonor.applocker.R;

import java.util.List;

public class Apps_List_Adapter extends RecyclerView.Adapter<Apps_List_Adapter.ViewHolder> {

    Context mContext;
    List<BlockedApps> blockedAppsList;
    int position=0;

    public Apps_List_Adapter(Context context, List<BlockedApps> blockedAppsList) {
        this.mContext = context;
        this.blockedAppsList = blockedAppsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.locked_app_item_layout, null);
        ViewHolder viewHolder = new ViewHolder(v, mContext);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The list is held by reference, so edits made by its owner show up on the next bind.
        final BlockedApps blockedApp = blockedAppsList.get(position);
        viewHolder.tv_app_name.setText(blockedApp.getAppName());
        viewHolder.iv_playstore.setImageDrawable(blockedApp.getAppIcon());
        // The position is stored as the lock image's tag so that code holding only that view can
        // recover which list entry it shows.
        viewHolder.iv_play_lock.setTag(position);
    // The image is chosen fresh on every bind because a recycled row keeps whatever image it was
    // last given.
    if (blockedApp.isLocked()){
        viewHolder.iv_play_lock.setImageResource(R.drawable.lock_enable);
    }else {
        viewHolder.iv_play_lock.setImageResource(R.drawable.lock_disable);
    }

    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return blockedAppsList == null ? 0 : blockedAppsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_app_name;
        public ImageView iv_play_lock,iv_playstore;

        /**
         * Looks up the three row views once per inflated row; the context parameter is not stored.
         */
        public ViewHolder(final View itemView, Context context) {
            super(itemView);
            tv_app_name = (TextView) itemView.findViewById(R.id.tv_app_name);
            iv_play_lock = (ImageView) itemView.findViewById(R.id.iv_play_lock);
            iv_playstore = (ImageView) itemView.findViewById(R.id.iv_playstore);
        }
    }
}
