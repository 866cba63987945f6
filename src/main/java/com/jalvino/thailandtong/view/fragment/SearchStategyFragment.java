/*
 * Feeds a search result's strategy items into the inherited list page and shows each one as a
 * plain text row of its title.
 */
package com.jalvino.thailandtong.view.fragment;

import android.view.View;

import com.jalvino.thailandtong.model.bean.response.FavActivityResponse;

/**
 * Strategies (travel guides), one title each.
 */
public class SearchStategyFragment extends ListPageFragment<FavActivityResponse.Strategy> {

    public void passSearchStategyArgument(FavActivityResponse.Result result) {
        // A null result is passed on as null, not as an empty list.
        show(result == null ? null : result.getItems());
    }

    @Override
    View row(FavActivityResponse.Strategy item) {
        return textRow(item.getTitle());
    }
}
