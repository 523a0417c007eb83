/*
 * Feeds a ViewPager from a Fragment list supplied by the caller: page i shows fragmentList.get(i),
 * and the page count follows the list size.
 */
package base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的适配器：按顺序显示给定的 Fragment 列表
 */
public class BaseViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference and read on every call, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    private List<Fragment> fragmentList;

    public BaseViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
