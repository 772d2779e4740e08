/*
 * Orders Airport entries by pinyin, uppercased, with String.compareTo.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import com.eldevex.android.phone.jiajiahui.client.model.Airport;

import java.util.Comparator;

public final class UpperNameComparator implements Comparator {
	/**
	 * Set to 1 here, which selects ascending order; -1 would reverse it.
	 */
	private int ascending = 1;

	@Override
	public final int compare(Object o1, Object o2) {
		Airport first = (Airport) o1;
		Airport second = (Airport) o2;
		// This branch flips the sign, returning 1 when the first key sorts before the second.
		if (this.ascending == -1) {
			String key1 = first.pinyin.toUpperCase();
			String key2 = second.pinyin.toUpperCase();
			if (key1.compareTo(key2) <= 0) {
				if (key1.compareTo(key2) >= 0)
					return 0;
				else
					return 1;
			} else
				return -1;
		} else {
			String key1 = first.pinyin.toUpperCase();
			String key2 = second.pinyin.toUpperCase();
			// Returns -1, 0 or 1 by String order of the keys, so "BEIJING" sorts before
			// "SHANGHAI".
			if (key1.compareTo(key2) >= 0) {
				if (key1.compareTo(key2) <= 0)
					return 0;
				else
					return 1;
			} else
				return -1;
		}
	}
}
