/*
 * Removes a saved account from the adapter when its delete icon is clicked. It uses the row
 * position fixed when that row view was built.
 */
package com.zz.billing.sdk2;

import android.view.View;
import android.view.View.OnClickListener;

class RemoveItemClickListener implements OnClickListener {

    final AccountListAdapter adapter;
    final int position;

    RemoveItemClickListener(final AccountListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        adapter.removeItem(position);
    }
}
