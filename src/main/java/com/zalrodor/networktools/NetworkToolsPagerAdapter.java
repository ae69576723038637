/*
 * Supplies the pages of a view pager from nine fragments built once in the constructor, in a fixed
 * order from history to traceroute. getItem picks one of them by position, and getCount returns
 * the count passed in by the caller.
 */
package com.zalrodor.networktools;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

class NetworkToolsPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    private final int pageCount;

    NetworkToolsPagerAdapter(FragmentManager fm, int count) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = new ArrayList<>();
        fragments.add(new HistoryFragment());
        fragments.add(new IfconfigFragment());
        fragments.add(new ArpFragment());
        fragments.add(new RouteFragment());
        fragments.add(new NetstatFragment());
        fragments.add(new PingFragment());
        fragments.add(new DnsLookupFragment());
        fragments.add(new IpLookupFragment());
        fragments.add(new TracerouteFragment());
        pageCount = count;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance each time; a position outside 0 to 8 makes ArrayList.get
        // throw.
        return fragments.get(position);
    }
}
