/*
 * Reuses CarFragment whole and only points its inherited url at the city catalogue.
 */
package com.alrarix.motobikerider.photosuit.pagerlib;

/**
 * One category page for the city backgrounds, as CarFragment does for its own.
 */
public class CityFragment extends CarFragment {
    /**
     * Runs after the parent constructor, so this url replaces any the parent set.
     */
    public CityFragment() {
        this.url = "https://photosuit.example/application/backgrounds/bgjson/city.json";
    }
}
