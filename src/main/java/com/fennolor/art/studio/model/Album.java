/*
 * Holds an album's title, id and position, plus three lists for ids, orientations and paths. Those
 * lists start empty and are returned by their getters as the live objects. A Photo list stays null
 * until setItems is called.
 */
package com.fennolor.art.studio.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Album fields are package-private. Classes in this package can set ids, orientations and paths
 * directly, while other classes go through the getters.
 */
public class Album {

    String title;
    long id;

    /**
     * The getters hand out these lists themselves rather than copies, so a caller that adds to one
     * changes the album.
     */
    List<Long> ids = new ArrayList<>();

    List<Integer> orientations = new ArrayList<>();
    List<String> paths = new ArrayList<>();

    int position;

    private List<Photo> items;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public long getId() {
        return id;
    }

    public List<Long> getIds() {
        return ids;
    }

    public List<String> getPaths() {
        return paths;
    }

    public String getTitle() {
        return title;
    }

    public List<Integer> getOrientations() {
        return orientations;
    }

    public void setItems(List<Photo> items) {
        this.items = items;
    }

    public List<Photo> getItems() {
        return items;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
