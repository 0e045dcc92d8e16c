/*
 * The constructor only sets the inherited catalogueKey; all loading and display stay in
 * BirthdayFragment.
 */
package com.alrarix.motobikerider.photosuit.frame_module.smarttab;

/**
 * Shows the "summer" frames, as BirthdayFragment does for its own.
 */
public class SummerFrameFragment extends BirthdayFragment {
    public SummerFrameFragment() {
        catalogueKey = "summer";
    }
}
