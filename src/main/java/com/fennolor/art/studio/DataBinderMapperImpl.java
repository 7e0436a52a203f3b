/*
 * Turns an inflated view into its generated binding class. A static table maps each of four layout
 * resource ids to a local index from 1 to 4, and getDataBinder looks that index up, checks that
 * the view's tag names the root of the same layout, and builds the matching binding. Layout ids
 * missing from the table give null. collectDependencies hands the framework one more mapper, from
 * the base adapters library, for the ids this one does not know.
 */
package com.fennolor.art.studio;

import android.databinding.ViewDataBinding;
import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.binding.LeaderBoardBindingImpl;
import com.fennolor.art.studio.binding.NotificationBindingImpl;
import com.fennolor.art.studio.binding.StickerFrameBindingImpl;
import com.fennolor.art.studio.binding.SocialItemBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps layout resource ids to the local binding index used below.
    private static final SparseIntArray layoutIds = new SparseIntArray(4);

    static {
        layoutIds.put(R.layout.fragment_leader_board_type, 1);
        layoutIds.put(R.layout.fragment_social_notification, 2);
        layoutIds.put(R.layout.fragment_sticker_frame_pager, 3);
        layoutIds.put(R.layout.item_social, 4);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, and the indexes start at 1, so 0 can
        // only mean the layout is unknown; that case returns null.
        int localId = layoutIds.get(layoutId);
        if(localId <= 0) {
            return null;
        }
        // The tag check comes before the switch, so a known layout whose root view has no tag
        // throws instead of returning null.
        Object tag = view.getTag();
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }

        switch(localId) {
            case 1: {
                // The expected tag has the form "layout/<layout name>_0". For example, a view from
                // item_social must carry "layout/item_social_0" to get SocialItemBindingImpl, and
                // any other tag throws IllegalArgumentException.
                if("layout/fragment_leader_board_type_0".equals(tag)) {
                    return new LeaderBoardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_leader_board_type is invalid. Received: " + tag);
            }
            case 2: {
                if("layout/fragment_social_notification_0".equals(tag)) {
                    return new NotificationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_social_notification is invalid. Received: " + tag);
            }
            case 3: {
                if("layout/fragment_sticker_frame_pager_0".equals(tag)) {
                    return new StickerFrameBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_sticker_frame_pager is invalid. Received: " + tag);
            }
            case 4: {
                if("layout/item_social_0".equals(tag)) {
                    return new SocialItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_social is invalid. Received: " + tag);
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // For a multi-root layout this only checks that the first view of a known layout has a
        // tag. None of the four layouts is built here, so every path that does not throw returns
        // null.
        if(views != null && views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> mappers = new ArrayList<>(1);
        mappers.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return mappers;
    }
}
