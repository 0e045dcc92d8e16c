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
import androidx.fragment.app.g_2;
import androidx.fragment.app.j_2;
import androidx.fragment.app.k_2;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alrarix.motobikerider.photosuit.R;

import it.neokree.materialtabs.a_2;

import java.io.File;
import java.util.ArrayList;

/**
 * Hosts the nine background categories in a ViewPager driven by a TabLayout.
 */
public class CategoriesFragment extends Fragment implements it.neokree.materialtabs.b_2 {
    CategoryPagerAdapter pagerAdapter;
    TabLayout tabLayout;
    private CategoriesFragment fragment = this;
    ViewPager viewPager;
    private Typeface typeface;
    ImageView doneButton;
    ReadyListener listener;
    private View rootView;

    /**
     * notifyReady calls this without a null check, so it must be set before notifyReady runs.
     */
    public interface ReadyListener {
        void onReady();
    }

    /**
     * Tab order, getItem and getPageTitle must agree position by position, from 0 Trading to 8
     * Street.
     */
    private class CategoryPagerAdapter extends j_2 {
        /**
         * Taken from the tab count when the adapter is built.
         */
        int pageCount;

        public CategoryPagerAdapter(g_2 fm, int pageCount) {
            super(fm);
            new ArrayList<>();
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

                // Positions above 8 return null, so pageCount must not exceed 9.
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.n(), CategoriesFragment.this.typeface, R.string.txt_Trading);
            }
            if (position == 1) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.n(), CategoriesFragment.this.typeface, R.string.txt_beach);
            }
            if (position == 2) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.n(), CategoriesFragment.this.typeface, R.string.txt_car);
            }
            if (position == 3) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.n(), CategoriesFragment.this.typeface, R.string.txt_FarmHouse);
            }
            if (position == 4) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.n(), CategoriesFragment.this.typeface, R.string.txt_laxuries);
            }
            if (position == 5) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.n(), CategoriesFragment.this.typeface, R.string.txt_architecher);
            }
            if (position == 6) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.n(), CategoriesFragment.this.typeface, R.string.txt_city);
            }
            if (position == 7) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.n(), CategoriesFragment.this.typeface, R.string.txt_function);
            }
            if (position == 8) {
                return CategoriesFragment.createStyledTitle(CategoriesFragment.this.n(), CategoriesFragment.this.typeface, R.string.txt_street);
            }
            // Positions outside 0 to 8 get an empty title.
            return "";
        }
    }

    /**
     * The span covers the whole string. For example, a five-character title gets a span from 0 to
     * 5. getString throws if id is not a string resource.
     */
    public static CharSequence createStyledTitle(Context mCtx, Typeface kameron, int id) {
        SpannableString customFontSpan = new SpannableString(mCtx.getResources().getString(id));
        customFontSpan.setSpan(new CustomTypefaceSpan(kameron), 0, mCtx.getResources().getString(id).length(), 0);
        SpannableStringBuilder ssb = new SpannableStringBuilder().append(customFontSpan);
        return ssb.subSequence(0, ssb.length());
    }

    /**
     * Both loaders read the same akifont10.ttf asset, and Typeface.createFromAsset throws if that
     * file is missing.
     */
    public static Typeface loadTypeface(Activity activity) {
        return Typeface.createFromAsset(activity.getAssets(), "akifont10.ttf");
    }

    public static Typeface loadFontAsset(Activity activity) {
        return Typeface.createFromAsset(activity.getAssets(), "akifont10.ttf");
    }

    /**
     * pageCount is read from the tab count right now, so the tabs must already be added. With the
     * nine from onCreateView it is 9.
     */
    private void setupViewPager() {
        this.pagerAdapter = new CategoryPagerAdapter(e().r(), this.tabLayout.getTabCount());

        this.pagerAdapter.b();
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.a(new TabLayout.h_2(this.tabLayout));
        this.tabLayout.setOnTabSelectedListener(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {
            }

            @Override
            public void b(TabLayout.g_2 tab) {
            }

            @Override
            public void c(TabLayout.g_2 tab) {
                CategoriesFragment.this.viewPager.setCurrentItem(tab.c());
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.bg_categories_mainlay, container, false);
        this.tabLayout = (TabLayout) this.rootView.findViewById(R.id.tabHost);
        this.typeface = loadFontAsset(e());
        loadTypeface(e());
        this.tabLayout = (TabLayout) this.rootView.findViewById(R.id.tabHost);
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.pager);
        PreferenceManager.getDefaultSharedPreferences(n());
        this.doneButton = (ImageView) this.rootView.findViewById(R.id.btn_s_done);
        this.tabLayout.setupWithViewPager(this.viewPager);

        TabLayout tabLayout = this.tabLayout;
        // Tabs are added in the same order as getItem positions, so changing one order means
        // changing the other.
        TabLayout.g_2 tradingTab = tabLayout.b();
        tradingTab.c(R.string.txt_Trading);
        tabLayout.a(tradingTab);
        TabLayout.g_2 beachTab = tabLayout.b();
        beachTab.c(R.string.txt_beach);
        tabLayout.a(beachTab);
        TabLayout.g_2 carTab = tabLayout.b();
        carTab.c(R.string.txt_car);
        tabLayout.a(carTab);
        TabLayout.g_2 farmHouseTab = tabLayout.b();
        farmHouseTab.c(R.string.txt_FarmHouse);
        tabLayout.a(farmHouseTab);
        TabLayout.g_2 luxuriesTab = tabLayout.b();
        luxuriesTab.c(R.string.txt_laxuries);
        tabLayout.a(luxuriesTab);
        TabLayout.g_2 architectureTab = tabLayout.b();
        architectureTab.c(R.string.txt_architecher);
        tabLayout.a(architectureTab);
        TabLayout.g_2 cityTab = tabLayout.b();
        cityTab.c(R.string.txt_city);
        tabLayout.a(cityTab);
        TabLayout.g_2 functionTab = tabLayout.b();
        functionTab.c(R.string.txt_function);
        tabLayout.a(functionTab);
        TabLayout.g_2 streetTab = tabLayout.b();
        streetTab.c(R.string.txt_street);
        tabLayout.a(streetTab);

        // The indicator and the selected tab text share one color, and unselected text is black.
        this.tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#03B38C"));
        this.tabLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor("#03B38C"));
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Each click builds and commits its own transaction for this fragment.
        this.doneButton.setOnClickListener(view -> {
            k_2 ft= e().r().a();
            ft.c(fragment);
            ft.a();
        });
        new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        // Called last so the tab count it reads includes all nine tabs.
        setupViewPager();
        return this.rootView;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.listener = readyListener;
    }

    @Override
    public void a(a_2 tab) {
        // viewPager is only set in onCreateView, so earlier calls do nothing.
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(tab.k(), true);
        }
    }

    @Override
    public void b(a_2 tab) {
    }

    @Override
    public void c(a_2 tab) {
    }

    public void notifyReady() {
        // Throws NullPointerException if setReadyListener was never called.
        this.listener.onReady();
    }
}
