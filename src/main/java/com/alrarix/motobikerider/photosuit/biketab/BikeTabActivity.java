/*
 * Hosts the suit picker, a ViewPager with one grid fragment per category driven by a
 * SmartTabLayout strip. Leaving with Back finishes with RESULT_OK and SharedState.bgColorIndex set
 * to 1. A pick in FrameGridAdapter sets that index to 0 and finishes with its own result.
 */
package com.alrarix.motobikerider.photosuit.biketab;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alrarix.motobikerider.photosuit.R;
import com.alrarix.motobikerider.photosuit.frame_module.SharedState;
import com.alrarix.motobikerider.photosuit.frame_module.smarttab.FramePagerAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class BikeTabActivity extends AppCompatActivity {

    ViewPager viewPager;
    SmartTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bike_tab);
        // Status bar colouring needs API 21, and setStatusBarColor only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on and the translucent status flag off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = this.getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.topbarrrr));
        }
        viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        tabLayout = (SmartTabLayout) this.findViewById(R.id.tablayout);
        FramePagerAdapter adapter = new FramePagerAdapter(getSupportFragmentManager());
        // Pages appear in the order added; the strings Bikesuit, blazer, formal and kurta match
        // the JSON array keys their fragments read.
        adapter.addFragment(new BikeFragment(), "Bikesuit");
        adapter.addFragment(new TraditionalTabFragment(), "traditional");
        adapter.addFragment(new BlazerFragment(), "blazer");
        adapter.addFragment(new FormalFragment(), "formal");
        adapter.addFragment(new KurtaFragment(), "kurta");
        adapter.addFragment(new SherwaniTabFragment(), "sherwani");
        adapter.addFragment(new SuitTabFragment(), "suit");
        adapter.addFragment(new TshirtTabFragment(), "tshirt");
        adapter.addFragment(new PoliceTabFragment(), "policesuit");
        viewPager.setAdapter(adapter);
        // setViewPager reads the pager's adapter to build its tabs, so the adapter is set first.
        tabLayout.setViewPager(viewPager);

    }

    @Override
    public void onBackPressed() {
        SharedState.bgColorIndex = 1;
        BikeTabActivity.this.setResult(RESULT_OK);
        this.finish();

    }
}
