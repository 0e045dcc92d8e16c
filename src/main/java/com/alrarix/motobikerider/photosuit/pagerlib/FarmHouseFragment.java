/*
 * Reuses CarFragment whole and only points its inherited url at the farmhouse catalogue.
 */
package com.alrarix.motobikerider.photosuit.pagerlib;

/**
 * One category page for the farmhouse backgrounds, as CarFragment does for its own.
 */
public class FarmHouseFragment extends CarFragment {
    public FarmHouseFragment() {
        this.url = "https://photosuit.example/application/backgrounds/bgjson/farmhouse.json";
    }
}
