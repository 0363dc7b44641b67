/*
 * Builds the page index: for each entry of R.array.page_names it makes one StickerItem whose image
 * is the first sorted file in the matching numbered asset folder, and shows them with
 * StickerAdapter2. listImages is shared with StickerDetailFragment, so both screens see a page's
 * images in the same order and a page's cover is the first sticker of its detail list.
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
import com.lorvelio.kabirsinghstickers.adapter.StickerAdapter2;
import com.lorvelio.kabirsinghstickers.model.StickerItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the sticker pages, one card each with the page's first image as its cover. Page i+1 is
 * the asset folder "i+1" and is named by entry i of R.array.page_names.
 */
public class StickerListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_stickers, container, false);
        String[] pageNames = getResources().getStringArray(R.array.page_names);
        List<StickerItem> pages = new ArrayList<>();
        for (int i = 0; i < pageNames.length; i++) {
            // Folder numbers start at 1: entry 0 maps to folder "1", entry 4 to folder "5".
            String pageNo = String.valueOf(i + 1);
            List<String> images = listImages(this, pageNo);
            // A page with no images still gets a card, with "" as its cover name, so the card
            // count always equals the number of page names.
            pages.add(new StickerItem(pageNo, pageNames[i], images.isEmpty() ? "" : images.get(0)));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new StickerAdapter2(getContext(), pages, getActivity()));
        return recyclerView;
    }

    /**
     * The image names in a page's asset folder, sorted; empty when the folder can't be read.
     */
    static List<String> listImages(Fragment fragment, String pageNo) {
        try {
            // Names are relative to the folder, for example "sticker1.png" for the asset
            // "2/sticker1.png".
            String[] names = fragment.getResources().getAssets().list(pageNo);
            // Plain String order, so "sticker10.png" sorts before "sticker2.png".
            Arrays.sort(names);
            // The list is a fixed-size view of the array, so adding to it or removing from it
            // throws.
            return Arrays.asList(names);
        } catch (IOException e) {
            // The IOException is dropped, so the caller can't tell a failed read from an empty
            // folder.
            return new ArrayList<>();
        }
    }
}
