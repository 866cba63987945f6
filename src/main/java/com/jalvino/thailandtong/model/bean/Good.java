/*
 * Holds, for one scenic, its name and the packages that contain it, split into city packages and
 * country packages, each as a list of SalesPackage.
 */
package com.jalvino.thailandtong.model.bean;

import java.util.List;

/**
 * The packages that hold a scenic, by its city and by its country, and the scenic's name.
 */
public class Good {
    private String scenic_name;
    private List<SalesPackage> city_package;
    private List<SalesPackage> country_package;

    public String getScenic_name() {
        return scenic_name;
    }

    public List<SalesPackage> getCity_package() {
        return city_package;
    }

    public List<SalesPackage> getCountry_package() {
        return country_package;
    }
}
