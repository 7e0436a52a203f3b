package com.fennolor.art.studio.social.model;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed category from Config: its name, tags and chip image. Type 0 is the default category.
 */
@IgnoreExtraProperties
public class HashTagCategory {
    public String name;
    public List<String> hashTagList = new ArrayList<>();
    public int type;
    public String imageUrl;
    @Exclude
    private boolean mSelected;

    public HashTagCategory() {
    }

    @Exclude
    public boolean isItemSelected() {
        return mSelected;
    }

    @Exclude
    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
