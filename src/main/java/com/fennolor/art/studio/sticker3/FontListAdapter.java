/*
 * Shows one row per font file name, each styled with the typeface TypefaceCache loads for that
 * name. The rows get no text here, so each shows whatever item_row_text_sticker holds in that
 * typeface.
 */
package com.fennolor.art.studio.sticker3;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

import java.util.ArrayList;

public class FontListAdapter extends ArrayAdapter<ClipData.Item> {

    ArrayList<Typeface> typefaces = new ArrayList<Typeface>();

    public FontListAdapter(Context context, int resource, String[] fonts) {
        // The ArrayAdapter gets no items, so getCount is overridden to count the typefaces
        // instead.
        super(context, resource);
        // A font that fails to load keeps its place (shown in the default typeface), so each
        // position matches its index in fonts.
        for(String font:fonts){
            Typeface typeface = TypefaceCache.loadTypeface(context, font);
            typefaces.add(typeface);
        }
    }

    @Override
    public int getCount(){
        return typefaces.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates only when there is no recycled row; either way, only the typeface of
            // item_text is set.
            convertView = inflater.inflate(R.layout.item_row_text_sticker, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.item_text);
        Typeface typeface = typefaces.get(position);
        text.setTypeface(typeface);
        return convertView;
    }


}
