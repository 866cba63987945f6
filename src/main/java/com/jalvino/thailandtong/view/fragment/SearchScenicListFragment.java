/*
 * Feeds a search result's scenic items into the inherited list page and builds each row as a
 * ScenicItemLinearLayout bound to its item.
 */
package com.jalvino.thailandtong.view.fragment;

import android.view.View;

import com.jalvino.thailandtong.model.bean.ActivateScenicBean;
import com.jalvino.thailandtong.model.bean.response.SenicListBean;
import com.jalvino.thailandtong.view.widget.layout.ScenicItemLinearLayout;

/**
 * Scenics, one ScenicItemLinearLayout row each.
 */
public class SearchScenicListFragment extends ListPageFragment<ActivateScenicBean> {

    public void passSearchArgument(SenicListBean.Result result) {
        // A null result is handed on as a null list rather than rejected.
        show(result == null ? null : result.getItems());
    }

    @Override
    View row(ActivateScenicBean item) {
        // A new row view is built on every call and is passed false as its second argument.
        ScenicItemLinearLayout row = new ScenicItemLinearLayout(getActivity(), false);
        row.setData(item);
        return row;
    }
}
