/*
 * Hosts a pager of nine frame-catalogue tabs under a SmartTabLayout strip and settles the result
 * this screen returns. A tab fragment that downloads a tapped frame sets the result and finishes
 * this activity itself; pressing back instead sets SharedState.bgColorIndex to 1 and still returns
 * RESULT_OK.
 */
package com.alrarix.motobikerider.photosuit.frame_module.smarttab;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alrarix.motobikerider.photosuit.R;
import com.alrarix.motobikerider.photosuit.frame_module.SharedState;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class TabActivity extends AppCompatActivity {
    ViewPager viewPager;
    SmartTabLayout tabLayout;

    @Override
    public void onBackPressed() {
        // Back also returns RESULT_OK, so bgColorIndex (1 here, 0 after a tap in a tab) is what
        // differs from a pick.
        SharedState.bgColorIndex = 1;
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate( bundle);
        setContentView(R.layout.activity_first);
        // setStatusBarColor exists only from Lollipop and takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.topbarrrr));
        }
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tablayout);
        FramePagerAdapter framePagerAdapter = new FramePagerAdapter(getSupportFragmentManager());
        framePagerAdapter.addFragment(new BirthdayFragment(), "Birthday");
        framePagerAdapter.addFragment(new LoveFrameFragment(), "Love");
        framePagerAdapter.addFragment(new MemoryFrameFragment(), "Memory");
        framePagerAdapter.addFragment(new SaleFrameFragment(), "Sale");
        framePagerAdapter.addFragment(new SeasonFrameFragment(), "season");
        framePagerAdapter.addFragment(new SummerFrameFragment(), "summer");


        // <Browse Festival Frame>

        framePagerAdapter.addFragment(new DiwaliFragment(), "Diwali Poster");
        framePagerAdapter.addFragment(new NewYearFragment(), "Happy New Year");
        framePagerAdapter.addFragment(new DhanterasFragment(), "Dhanteras");

        viewPager.setAdapter(framePagerAdapter);
        // Comes after setAdapter because the tab strip builds its tabs from the pager's adapter.
        tabLayout.setViewPager(viewPager);
    }
}
