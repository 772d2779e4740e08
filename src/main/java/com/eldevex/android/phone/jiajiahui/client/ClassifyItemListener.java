/*
 * Forwards a two-level list selection to the owning ClassifyActivity, which reloads its merchant
 * list for the chosen parent and child positions.
 */
package com.eldevex.android.phone.jiajiahui.client;

import com.eldevex.android.phone.jiajiahui.client.adapter.OnItemSelectedListener;

final class ClassifyItemListener
    implements OnItemSelectedListener
{

    final ClassifyActivity activity;

    ClassifyItemListener(final ClassifyActivity classifyactivity)
    {
        activity = classifyactivity;
    }

	@Override
	public final void onItemSelected(final int parentPosition, final int childPosition)
    {
        // Both positions are passed through unchanged, so their valid ranges are whatever the
        // selecting adapter reports.
        activity.loadMerchantList(parentPosition, childPosition);
    }
}
