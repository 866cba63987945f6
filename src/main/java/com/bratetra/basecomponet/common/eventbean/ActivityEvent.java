/*
 * Event object that names an action and a target screen, both fixed at construction, plus optional
 * string parameters that the receiver reads back with their getters. Each parameter is null until
 * its setter is called. Only action and target have no setter, so they stay as the sender built
 * them.
 */
package com.bratetra.basecomponet.common.eventbean;

/**
 * Asks the app to act on a screen that the base module cannot name, e.g. ("open", "WebActivity")
 * with the screen's parameters.
 */
public class ActivityEvent {
    private String action;
    private String target;
    private String param1;
    private String param2;
    private String param3;
    private String param5;

    public ActivityEvent(String action, String target) {
        this.action = action;
        this.target = target;
    }

    public String getAction() {
        return action;
    }

    public String getTarget() {
        return target;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getParam5() {
        return param5;
    }

    public void setParam5(String param5) {
        this.param5 = param5;
    }
}
