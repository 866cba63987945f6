/*
 * Posts a new, empty MineNumEvent on the default EventBus; its subscribers do the refetching.
 */
package com.bratetra.basecomponet.common.presenter;

import com.bratetra.basecomponet.common.eventbean.MineNumEvent;

import de.greenrobot.event.EventBus;

public class EventManager {
    public static void updateMineNum() {
        EventBus.getDefault().post(new MineNumEvent());
    }
}
