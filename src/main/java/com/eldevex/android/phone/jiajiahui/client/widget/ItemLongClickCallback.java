/*
 * Type held by AlphabetItemLongClickListener; it declares no methods.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

public interface ItemLongClickCallback {
}
