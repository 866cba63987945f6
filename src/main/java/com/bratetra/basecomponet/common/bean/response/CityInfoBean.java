/*
 * Holder of CityBean, a city known only by its name.
 */
package com.bratetra.basecomponet.common.bean.response;

public class CityInfoBean {

    public static class CityBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
