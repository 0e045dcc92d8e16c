/*
 * Only the inherited catalogueKey differs, and it is set before any lifecycle callback reads it.
 */
package com.alrarix.motobikerider.photosuit.frame_module.smarttab;

/**
 * Shows the "love" frames, as BirthdayFragment does for its own.
 */
public class LoveFrameFragment extends BirthdayFragment {
    public LoveFrameFragment() {
        catalogueKey = "love";
    }
}
