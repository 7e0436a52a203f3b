package com.fennolor.art.studio.adapter2;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ArrayAdapter over strings that reports one item fewer than the list holds.
 */
public class StringListAdapter extends ArrayAdapter<String>
{
    public StringListAdapter(Context context, int textViewResourceId,
                             List<String> objects)
    {
        super(context, textViewResourceId, objects);
    }

    @Override
    public int getCount()
    {
        // The last item is left out of the count, so it is never listed
        return super.getCount() - 1;
    }

    @Override
    public long getItemId(int position)
    {
        return super.getItemId(position);
    }

    @Override
    public String getItem(int position)
    {
        return super.getItem(position);
    }
}
