/*
 * Reuses CarFragment whole and only points its inherited url at the function catalogue.
 */
package com.alrarix.motobikerider.photosuit.pagerlib;

/**
 * One category page for the function backgrounds, as CarFragment does for its own.
 */
public class FunctionFragment extends CarFragment {
    public FunctionFragment() {
        this.url = "https://photosuit.example/application/backgrounds/bgjson/function.json";
    }
}
