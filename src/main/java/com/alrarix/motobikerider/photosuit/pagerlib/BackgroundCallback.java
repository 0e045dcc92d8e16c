/*
 * One no-argument notification that each background page hands to its BackgroundAdapter.
 */
package com.alrarix.motobikerider.photosuit.pagerlib;

public interface BackgroundCallback {
    void onSelectionChanged();
}
