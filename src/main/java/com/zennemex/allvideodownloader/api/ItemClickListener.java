/*
 * Reports a tap or a long press on the list item at pos.
 */
package com.zennemex.allvideodownloader.api;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View v, int pos);

    public void onItemLongClick(View v, int pos);
}
