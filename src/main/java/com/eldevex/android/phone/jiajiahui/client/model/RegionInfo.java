/*
 * Region record with public code, name, parent code and level strings, all starting as "".
 */
package com.eldevex.android.phone.jiajiahui.client.model;

/**
 * 行政区域
 */
public final class RegionInfo {
    public String code = "";
    public String name = "";

    public String parentCode = "";
    public String level = ""; // 区域级别
}
