/*
 * Pages through a list of child-info fragments in a ViewPager and tracks which page is currently
 * primary. Replacing the list triggers a data change. getItemPosition then reports any fragment
 * missing from the new list as POSITION_NONE, so the pager destroys it, while fragments still
 * present report their new index.
 */
package com.norderia.userclient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.norderia.userclient.activity.my.sign.ChildInfoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的宝贝：每个孩子一页。setList会整体替换页面（旧页面被移除，新页面重新创建）
 */
public class ChildInfoFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<ChildInfoFragment> fragmentList = new ArrayList<ChildInfoFragment>();
    private Fragment currentFragment;

    public ChildInfoFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 调用方会复用并清空传入的list，这里保存一份拷贝
     */
    public void setList(List<ChildInfoFragment> list) {
        fragmentList = new ArrayList<ChildInfoFragment>(list);
        notifyDataSetChanged();
    }

    /**
     * 当前显示的页面，还没有页面时为null
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragmentList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this for the page it is showing, so currentFragment follows the
        // selection.
        currentFragment = (Fragment) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The reference is cleared before the fragment is removed, so getCurrentFragment does not
        // hand out a page this adapter has destroyed.
        if (object == currentFragment) {
            currentFragment = null;
        }
        super.destroyItem(container, position, object);
    }
}
