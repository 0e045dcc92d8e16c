/*
 * Reuses CarFragment whole and only points its inherited url at the trading catalogue.
 */
package com.alrarix.motobikerider.photosuit.pagerlib;

/**
 * One category page for the trading backgrounds, as CarFragment does for its own.
 */
public class TradingFragment extends CarFragment {
    public TradingFragment() {
        this.url = "https://photosuit.example/application/backgrounds/bgjson/trading.json";
    }
}
