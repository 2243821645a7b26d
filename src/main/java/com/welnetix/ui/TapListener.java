/*
 * Callback that MyViewPager invokes when a press is released where it started.
 */
package com.welnetix.ui;

public interface TapListener {
    void onTap();
}
