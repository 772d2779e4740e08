/*
 * Plain key, text and value holder with public fields that start as "".
 */
package com.eldevex.android.phone.jiajiahui.client.model;

public final class Option {
    public String key = "";

    public String text = "";

    public String value = "";
}
