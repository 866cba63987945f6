package com.jalvino.thailandtong.view.activity.discover;

import com.bratetra.basecomponet.common.view.activity.BaseActivity;

/**
 * The map. With the action "action_search" it searches around the extras "lat" and "lng".
 */
public class MapAcitvity extends BaseActivity {
}
