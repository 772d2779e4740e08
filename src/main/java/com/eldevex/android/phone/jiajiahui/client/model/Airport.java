/*
 * Holds one city's province, names, code, pinyin, initial and location as plain strings, together
 * with its list of areas.
 */
package com.eldevex.android.phone.jiajiahui.client.model;

import java.util.ArrayList;

/**
 * A city (City element). Fields are public and read or written directly, each "" by default.
 */
public final class Airport {
    public String province = "";

    public String cityName = "";

    public String cityCode = "";

    public String pinyin = "";

    public String initial = "";

    public String locationXY = "";

    /**
     * Unlike the string fields, this list starts as null, so readers must check it before
     * iterating.
     */
    public ArrayList<Option> cityAreaList;
}
