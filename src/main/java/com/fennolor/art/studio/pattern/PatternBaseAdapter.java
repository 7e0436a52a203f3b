/*
 * Supplies do-nothing adapter defaults, with no views and zero items, plus a clearSelection hook,
 * so PatternManager can keep mixed adapters in one list and reset any of them.
 */
package com.fennolor.art.studio.pattern;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class PatternBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public void clearSelection() {
    }
}
