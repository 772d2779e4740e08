/*
 * Receives the chosen index letter, which AlphabetTouchListener looks up in alphabetIndex.
 */
package com.eldevex.android.phone.jiajiahui.client.widget;

public interface LetterSelectListener {
	public void onLetterSelected(String letter);
}
