/*
 * Reuses CarFragment whole and only points its inherited url at the luxuries catalogue.
 */
package com.alrarix.motobikerider.photosuit.pagerlib;

/**
 * One category page for the luxuries backgrounds, as CarFragment does for its own.
 */
public class LuxuriesFragment extends CarFragment {
    public LuxuriesFragment() {
        this.url = "https://photosuit.example/application/backgrounds/bgjson/luxuries.json";
    }
}
