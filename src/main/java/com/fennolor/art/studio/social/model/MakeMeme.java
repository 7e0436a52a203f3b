package com.fennolor.art.studio.social.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The meme catalog from the content server, read with Gson: the meme and troll samples and the
 * banner of the make-meme screen.
 */
public class MakeMeme {
    /**
     * Gson sets these private fields directly. The initialisers keep the lists empty rather than
     * null when the JSON lacks them.
     */
    private List<Meme> memeList = new ArrayList<>();
    private List<Meme> trollList = new ArrayList<>();
    private String headerUrl;

    public List<Meme> getMemeList() {
        return memeList;
    }

    public List<Meme> getTrollList() {
        return trollList;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }
}
