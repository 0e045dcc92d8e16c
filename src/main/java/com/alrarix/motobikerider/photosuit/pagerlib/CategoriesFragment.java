/*
 * Hosts the background categories as swipeable pages under a tab strip. onCreateView inflates the
 * layout, links the TabLayout to the ViewPager, adds nine tabs, styles the strip, makes the done
 * button hide this fragment, and then calls setupViewPager. That builds a CategoryPagerAdapter
 * sized by the tab count, whose positions 0 to 8 map to the category fragments and to titles drawn
 * in a typeface loaded from assets. Tab taps and page swipes are kept in step by listeners in both
 * directions. A ReadyListener can be set and is invoked through notifyReady.
 */
package com.alrarix.motobikerider.photosuit.pagerlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alrarix.motobikerider.photosuit.R;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabListener;

import java.io.File;

public class CategoriesFragment extends Fragment implements MaterialTabListener {
    CategoryPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    /**
     * Captured so the done-button lambda can hide this fragment.
     */
    private CategoriesFragment fragment = this;
    ViewPager viewPager;
    /**
     * Loaded in onCreateView before setupViewPager, because getPageTitle reads it when titles are
     * built.
     */
    private Typeface typeface;
    ImageView doneButton;
    /**
     * Null until setReadyListener is called.
     */
    ReadyListener listener;
    private View rootView;

    public interface ReadyListener {
        void onReady();
    }

    /**
     * Creates a new page fragment for each position on request. Positions and titles must stay in
     * the same order as the tabs added in onCreateView.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {
        /**
         * Taken from the number of tabs present when setupViewPager runs; getItem has pages only
         * for positions 0 to 8, so the count must not exceed nine.
         */
        int pageCount;

        public CategoryPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new TradingFragment();
                case 1:
                    return new BeachFragment();
                case 2:
                    return new CarFragment();
                case 3:
                    return new FarmHouseFragment();
                case 4:
                    return new LuxuriesFragment();
                case 5:
                    return new ArchitectureFragment();
                case 6:
                    return new CityFragment();
                case 7:
                    return new FunctionFragment();
                case 8:
                    return new StreetFragment();

                default:
                    return null;
            }
        }

        /**
         * Each title is the category string styled with the loaded typeface; for example position
         * 2 gives the txt_car text with the span across its full length.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.getContext(), CategoriesFragment.this.typeface, R.string.txt_Trading);
            }
            if (position == 1) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.getContext(), CategoriesFragment.this.typeface, R.string.txt_beach);
            }
            if (position == 2) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.getContext(), CategoriesFragment.this.typeface, R.string.txt_car);
            }
            if (position == 3) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.getContext(), CategoriesFragment.this.typeface, R.string.txt_FarmHouse);
            }
            if (position == 4) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.getContext(), CategoriesFragment.this.typeface, R.string.txt_laxuries);
            }
            if (position == 5) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.getContext(), CategoriesFragment.this.typeface, R.string.txt_architecher);
            }
            if (position == 6) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.getContext(), CategoriesFragment.this.typeface, R.string.txt_city);
            }
            if (position == 7) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.getContext(), CategoriesFragment.this.typeface, R.string.txt_function);
            }
            if (position == 8) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.getContext(), CategoriesFragment.this.typeface, R.string.txt_street);
            }
            // Any position outside 0 to 8 gets an empty title.
            return "";
        }
    }

    /**
     * Reads the string resource, spans its whole text with a CustomTypefaceSpan for the given
     * typeface, and returns the styled text so the span travels with the title.
     */
    public static CharSequence createStyledTitle(Context context, Typeface typeface, int id) {
        SpannableString customFontSpan = new SpannableString(context.getResources().getString(id));
        customFontSpan.setSpan(new CustomTypefaceSpan(typeface), 0, context.getResources().getString(id).length(), 0);
        SpannableStringBuilder ssb = new SpannableStringBuilder().append(customFontSpan);
        return ssb.subSequence(0, ssb.length());
    }

    /**
     * Reads the same bundled font asset as loadFontAsset; each call creates a new Typeface.
     */
    public static Typeface loadTypeface(Activity activity) {
        return Typeface.createFromAsset(activity.getAssets(), "akifont10.ttf");
    }

    public static Typeface loadFontAsset(Activity activity) {
        return Typeface.createFromAsset(activity.getAssets(), "akifont10.ttf");
    }

    private void setupViewPager() {
        // The page count comes from the tab layout, so this must run after the tabs are added in
        // onCreateView.
        this.pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), this.tabLayout.getTabCount());

        this.pagerAdapter.notifyDataSetChanged();
        // Because setupWithViewPager linked the two earlier, attaching the adapter makes the tab
        // layout rebuild its tabs from getPageTitle, so the styled titles replace the plain-text
        // tabs.
        this.viewPager.setAdapter(this.pagerAdapter);
        // Swipes update the selected tab, and the listener below moves the pager when a tab is
        // tapped.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CategoriesFragment.this.viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.bg_categories_mainlay, container, false);
        this.tabLayout = (TabLayout) this.rootView.findViewById(R.id.tabHost);
        this.typeface = loadFontAsset(getActivity());
        loadTypeface(getActivity());
        this.tabLayout = (TabLayout) this.rootView.findViewById(R.id.tabHost);
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.pager);
        PreferenceManager.getDefaultSharedPreferences(getContext());
        this.doneButton = (ImageView) this.rootView.findViewById(R.id.btn_s_done);
        // No adapter exists yet at this point; the tab layout picks up the adapter's titles once
        // setupViewPager attaches it.
        this.tabLayout.setupWithViewPager(this.viewPager);

        // These tabs set the count that setupViewPager reads, and their order matches the
        // adapter's positions.
        TabLayout.Tab tradingTab = tabLayout.newTab();
        tradingTab.setText(R.string.txt_Trading);
        tabLayout.addTab(tradingTab);
        TabLayout.Tab beachTab = tabLayout.newTab();
        beachTab.setText(R.string.txt_beach);
        tabLayout.addTab(beachTab);
        TabLayout.Tab carTab = tabLayout.newTab();
        carTab.setText(R.string.txt_car);
        tabLayout.addTab(carTab);
        TabLayout.Tab farmHouseTab = tabLayout.newTab();
        farmHouseTab.setText(R.string.txt_FarmHouse);
        tabLayout.addTab(farmHouseTab);
        TabLayout.Tab luxuriesTab = tabLayout.newTab();
        luxuriesTab.setText(R.string.txt_laxuries);
        tabLayout.addTab(luxuriesTab);
        TabLayout.Tab architectureTab = tabLayout.newTab();
        architectureTab.setText(R.string.txt_architecher);
        tabLayout.addTab(architectureTab);
        TabLayout.Tab cityTab = tabLayout.newTab();
        cityTab.setText(R.string.txt_city);
        tabLayout.addTab(cityTab);
        TabLayout.Tab functionTab = tabLayout.newTab();
        functionTab.setText(R.string.txt_function);
        tabLayout.addTab(functionTab);
        TabLayout.Tab streetTab = tabLayout.newTab();
        streetTab.setText(R.string.txt_street);
        tabLayout.addTab(streetTab);

        // The indicator and the selected tab text use the same color value, and unselected text
        // uses the other one.
        this.tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#03B38C"));
        this.tabLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor("#03B38C"));
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        this.doneButton.setOnClickListener(view -> {
            // Hides this fragment rather than removing it, so its view and pages remain and can be
            // shown again.
            FragmentTransaction ft= getActivity().getSupportFragmentManager().beginTransaction();
            ft.hide(fragment);
            ft.commit();
        });
        new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        setupViewPager();
        return this.rootView;
    }

    /**
     * Must be called before notifyReady, which uses the listener without checking it.
     */
    public void setReadyListener(ReadyListener readyListener) {
        this.listener = readyListener;
    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        // Guarded because viewPager is set only when onCreateView runs; the page change is
        // animated.
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(tab.getPosition(), true);
        }
    }

    @Override
    public void onTabReselected(MaterialTab tab) {
    }

    @Override
    public void onTabUnselected(MaterialTab tab) {
    }

    /**
     * Throws NullPointerException if no listener has been set.
     */
    public void notifyReady() {
        this.listener.onReady();
    }
}
