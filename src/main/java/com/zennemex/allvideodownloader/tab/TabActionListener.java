/*
 * Callbacks a TabAdapter row fires when its tab or delete icon is clicked.
 */
package com.zennemex.allvideodownloader.tab;

public interface TabActionListener {

    void onTabClick(Tab tab, int position);

    void onTabDelete(Tab tab, int position);
}
