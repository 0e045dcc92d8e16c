/*
 * Keeps two parallel lists, fragments and their titles, filled by addFragment, and the pager reads
 * page and title by position from them. addFragment does not tell the pager about the change, so
 * the pager's count comes from the lists as they are whenever it asks.
 */
package com.alrarix.motobikerider.photosuit.frame_module.smarttab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages in the order added; each page's title is shown on its tab.
 */
public class FramePagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public FramePagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Adding to both lists together keeps index i of each on the same page.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
