/*
 * Serves search result fragments with their tab titles to a FragmentStatePagerAdapter pager, which
 * saves and destroys the state of off-screen fragments. Fragments and titles stay index-paired
 * through addFragment.
 */
package com.calvenor.function.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别适配器创建Adapter类，继承FragmentStatePagerAdapter（搜索类型）
 */
public class SearchFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public SearchFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * Returns the same stored instance each time the pager asks again. A fragment the pager
     * destroyed therefore comes back as that instance, with its saved state handed back to it.
     */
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

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
        // rebuild all of them. Newly added fragments and titles therefore appear after a notify
        // call.
        return PagerAdapter.POSITION_NONE;
    }
}
