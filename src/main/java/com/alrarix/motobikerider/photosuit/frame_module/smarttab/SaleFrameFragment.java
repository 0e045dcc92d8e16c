/*
 * Only the inherited catalogueKey differs, and it is set before any lifecycle callback reads it.
 */
package com.alrarix.motobikerider.photosuit.frame_module.smarttab;

/**
 * Shows the "sale" frames, as BirthdayFragment does for its own.
 */
public class SaleFrameFragment extends BirthdayFragment {
    public SaleFrameFragment() {
        catalogueKey = "sale";
    }
}
