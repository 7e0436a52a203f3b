/*
 * Supplies the cells of a colour-picker grid: each cell is a square ImageView whose background is
 * one colour from a list built once in the constructor. Position 0 holds the caller's default
 * colour but is drawn as the "no colour" icon, and getItem returns the colour for any position.
 */
package com.fennolor.art.studio.sticker3;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cas.sweet.snap.selfies.camera.R;

import java.util.ArrayList;
import java.util.List;

public class ColorGridAdapter extends BaseAdapter {
    private Context context;

    private List<Integer> colors = new ArrayList<Integer>();

    int columnWidth;

    /**
     * Builds 121 entries. The default colour comes first. Six loops of 16 steps each then walk the
     * hue wheel: red to yellow, yellow to green, green to cyan, cyan to blue, blue to magenta and
     * magenta back to red. After that come 24 greys.
     */
    public ColorGridAdapter(Context context, int defaultColor) {
        this.context = context;
        colors.add(defaultColor);
        columnWidth = (int) context.getResources().getDimension(R.dimen.colorGridColumnWidth);
        // Steps of 16 from 0 stop at 240, and steps from 255 stop at 15, so each loop adds 16
        // colours.
        for (int i = 0; i <= 255; i += 16) {
            colors.add(Color.rgb(255, i, 0));
        }
        for (int i = 255; i >= 0; i -= 16) {
            colors.add(Color.rgb(i, 255, 0));
        }
        for (int i = 0; i <= 255; i += 16) {
            colors.add(Color.rgb(0, 255, i));
        }
        for (int i = 255; i >= 0; i -= 16) {
            colors.add(Color.rgb(0, i, 255));
        }
        for (int i = 0; i <= 255; i += 16) {
            colors.add(Color.rgb(i, 0, 255));
        }
        for (int i = 255; i >= 0; i -= 16) {
            colors.add(Color.rgb(255, 0, i));
        }

        // Steps of 11 from 255 give 24 greys, ending at 2, at positions 97 to 120.
        for (int i = 255; i >= 0; i -= 11) {
            colors.add(Color.rgb(i, i, i));
        }
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Integer getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0; the grid position is carried by the view id set in getView.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView colorView;
        // Only a fresh view gets the square column-width layout; a recycled one already has it.
        if (convertView == null) {
            colorView = new ImageView(context);
            colorView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
        } else {
            colorView = (ImageView) convertView;
        }
        // the first cell shows the "no color" entry
        if(position == 0){
            colorView.setImageResource(R.drawable.color_none);
            colorView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }
        else{
            // Clears the icon a recycled cell may still show from position 0.
            colorView.setImageResource(R.color.transparent);
            colorView.setBackgroundColor(colors.get(position));
        }
        // The view id equals the position, so the first grey cell has id 97.
        colorView.setId(position);
        return colorView;
    }
}
