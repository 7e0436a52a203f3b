package com.fennolor.art.studio.social.model;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * One leader board ranking: type 1 by likes, 2 by followers; header is the tab label and
 * description the list title.
 */
@IgnoreExtraProperties
public class LeaderBoardTab {
    public int type;
    public String header;
    public String description;
    public List<UserForLeaderBoard> list = new ArrayList<>();
    /**
     * Marks the tab currently shown. It is screen state, excluded from the database.
     */
    @Exclude
    private boolean mSelected;

    public LeaderBoardTab() {
    }

    @Exclude
    public boolean isSelectedTab() {
        return mSelected;
    }

    @Exclude
    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
