/*
 * Builds the sticker list for one page. The page number and name come from PrefUtils, and the
 * image names come from that page's asset folder through StickerListFragment.listImages. Each name
 * becomes a StickerItem, shown by StickerAdapter under the "detail" tag. The page must already be
 * stored in preferences when this view is created, since nothing is read from fragment arguments.
 */
package com.lorvelio.kabirsinghstickers.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelio.kabirsinghstickers.R;
import com.lorvelio.kabirsinghstickers.adapter.StickerAdapter;
import com.lorvelio.kabirsinghstickers.model.StickerItem;
import com.lorvelio.kabirsinghstickers.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stickers of the page stored in PrefUtils.
 */
public class StickerDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_stickers, container, false);
        // Null when no page has been stored yet.
        String pageNo = PrefUtils.getPageNo(getContext());
        String pageName = PrefUtils.getPageName(getContext());
        List<StickerItem> stickers = new ArrayList<>();
        // Images come in sorted name order; an unreadable folder gives an empty list rather than
        // an exception, so the screen shows no stickers.
        for (String imageName : StickerListFragment.listImages(this, pageNo)) {
            stickers.add(new StickerItem(pageNo, pageName, imageName));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new StickerAdapter(getContext(), stickers, getActivity(), "detail"));
        return recyclerView;
    }
}
