/*
 * Supplies one MuseumListItem row per museum bean to a list view. setBeans stamps each bean with
 * its position and the list mode, and getView pushes the bean into a row built with thr.
 */
package com.jalvino.thailandtong.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratetra.basecomponet.common.bean.response.MuseumBean;
import com.jalvino.thailandtong.view.widget.layout.MuseumListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of museums for the AI screen's list. Each bean learns its position and the mode (index)
 * of the list it is shown in, which decide what its row offers.
 */
public class MuseumListAdapter extends BaseAdapter {
    private final Activity activity;
    private final int thr;
    private List<MuseumBean> beans = new ArrayList<>();

    public MuseumListAdapter(Activity activity, int thr) {
        this.activity = activity;
        this.thr = thr;
    }

    public void setBeans(List<MuseumBean> beans, int index) {
        // The caller's list is kept and its beans are changed in place: three beans with index 2
        // become positions 0, 1 and 2, all with index 2. No notifyDataSetChanged is sent here.
        this.beans = beans;
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).setPosition(i);
            beans.get(i).setIndex(index);
        }
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public MuseumBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are reused; each is registered on the event bus while it is in the window.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps the position and thr it was built with; only setData changes its
        // contents.
        MuseumListItem item = convertView instanceof MuseumListItem ? (MuseumListItem) convertView
                : new MuseumListItem(activity, position, thr);
        item.setData(beans.get(position));
        return item;
    }
}
