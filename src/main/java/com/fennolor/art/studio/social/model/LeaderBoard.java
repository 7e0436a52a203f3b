package com.fennolor.art.studio.social.model;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The /LeaderBoard node: one tab per ranking.
 */
@IgnoreExtraProperties
public class LeaderBoard {
    /**
     * This starts empty, so a node without tabs gives an empty list.
     */
    public List<LeaderBoardTab> list = new ArrayList<>();

    public LeaderBoard() {
    }
}
