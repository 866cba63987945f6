/*
 * Builds its view in code as a vertical list inside a scroll view. show stores the items and, once
 * that list exists, redraws it from them.
 */
package com.jalvino.thailandtong.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvino.thailandtong.R;
import com.jalvino.thailandtong.component.utils.view.DisplayUtil;

import java.util.List;

/**
 * A page that shows its items one row each, or an empty state when there are none. Items
 * passed before the page has its view are shown once it has.
 */
abstract class ListPageFragment<T> extends Fragment {
    private List<T> items;
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        // Redraws whatever show stored earlier, so items passed before the view existed appear
        // now.
        show(items);
        return scrollView;
    }

    void show(List<T> items) {
        // The items are stored before the null check, so onCreateView can show them later.
        this.items = items;
        if (list == null) {
            return;
        }
        // Clearing first makes repeated calls replace rows rather than append them.
        list.removeAllViews();
        if (items == null || items.isEmpty()) {
            list.addView(textRow(getString(R.string.empty_list)));
            return;
        }
        for (T item : items) {
            list.addView(row(item));
        }
    }

    abstract View row(T item);

    TextView textRow(String text) {
        TextView textView = new TextView(getActivity());
        // 16 dp is converted to pixels by DisplayUtil and applied on all four sides.
        int padding = DisplayUtil.dip2px(getActivity(), 16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(getResources().getColor(R.color.text_dark));
        textView.setText(text);
        return textView;
    }
}
