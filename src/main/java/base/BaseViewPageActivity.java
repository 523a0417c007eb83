/*
 * Tabbed screen built on BaseActivity. initView takes the starting page from the "state" extra, or
 * from the saved "index" if there is one, and fills a BaseViewPagerAdapter from getFragments.
 * setTabs then inflates one equal-width tab per title and sizes a cursor bar to one slice of the
 * screen width. Pager callbacks keep the tabs and cursor in step: onPageScrolled slides the cursor
 * by its left margin, and onPageSelected moves the highlight through setIndex. setIndex also
 * records last_index, which onSaveInstanceState saves.
 */
package base;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belledor.express.R;

import common.MyUtil;

import java.util.List;

/**
 *  Activity 支持的 ViewPager
 *      tabs 显示的 标题 和 显示的 Fragment
 */
public abstract class BaseViewPageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Holds one entry per getTabs() title, indexed by page position.
     */
    private TextView[] tabViews = null;// 标题
    private LinearLayout.LayoutParams params;
    private LinearLayout ll_custor;
    private BaseViewPagerAdapter frageAdapter;
    /**
     * The cursor's current left margin in pixels.
     */
    private int offSet;
    /**
     * The full screen width in pixels, used as the width of the tab strip.
     */
    private int bmWidth;
    /**
     * The currently selected page; setIndex clears this entry's highlight before it moves on.
     */
    private int last_index = 0;

    protected List<Fragment> fragmentList = null;// 显示的 Fragment

    private LinearLayout llMenu;
    private LinearLayout menus;// 标题的容器

    protected ViewPager pager;// ViewPager

    @Override
    protected int setLayout() {

        return R.layout.viewpage_activity;
    }

    /**
     *  实现 抽象过程
     */
    @Override
    protected String setUmengTitle() {

        // Returning null gives an empty header title, and Umeng falls back to the class's simple
        // name.
        return null;
    }

    @Override
    protected void initTop() {

        // A subclass that overrides setUmengTitle gets the same text as its header title.
        setTitle(setUmengTitle());
    }

    /**
     * 实现用户自定义 TAB 标题
     * @return 显示 在 tab 上的标题
     */
    protected abstract String[] getTabs();

    /**
     * 返回自定义 的 TAB 显示的 Fragment
     * @return 实现的Fragment 列表
     */
    protected abstract List<Fragment> getFragments();

    /**
     * 设置 统计 时，显示的 名称
     * @return 显示的名称
     */
    protected abstract String getMySimpleName();

    @Override
    protected void initView(Bundle savedInstanceState) {

        ll_custor = (LinearLayout) findViewById(R.id.ll_custor);
        // This single params object is mutated and reapplied by initeCursor and by onPageScrolled.
        params = (LinearLayout.LayoutParams) ll_custor.getLayoutParams();
        // 显示背景色 宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        bmWidth = dm.widthPixels;

        llMenu = (LinearLayout) findViewById(R.id.llMenu);
        menus = (LinearLayout) findViewById(R.id.menus);

        pager = (ViewPager) findViewById(R.id.lvp);

        pager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent arg1) {

                MyUtil.closeSoftInputMethod(mActivity, mContext);
                return false;
            }
        });

        // Defaults to the first page; a saved index, if present, takes precedence.
        last_index = getIntent().getIntExtra("state", 0);// 显示第几个

        if (savedInstanceState != null) {// 恢复保存的位置

            // -1 marks that no index was saved.
            int index = savedInstanceState.getInt("index", -1);
            if (index != -1)
                last_index = index;
        }

        // fragmentList is assigned inline, so the cursor math uses the same list the adapter
        // shows.
        frageAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragmentList = getFragments());
        pager.setAdapter(frageAdapter);
        pager.setOnPageChangeListener(this);

        setTabs(last_index);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", last_index);
    }

    // 显示背景色的动画初始化
    private void initeCursor(int state) {

        // Integer division comes first. For example, with a width of 1080 and 3 fragments, the
        // cursor is 360 wide, and state 2 gives a leftMargin of 720.
        params.width = bmWidth / fragmentList.size();
        offSet = bmWidth / fragmentList.size() * state;
        params.leftMargin = offSet;
        ll_custor.setLayoutParams(params);
    }

    // 设置tab状态
    private void setTabs(int state) {

        menus.removeAllViews();

        String[] strs = getTabs();

        tabViews = new TextView[strs.length];

        // Only the first title is measured; its text width plus 15dp sets the highlight width
        // shared by all tabs.
        if (strs != null && strs.length > 0 && strs[0].length() > 0) {// 用第一个标题的长度计算宽度

            // 设置背景色  宽度 和 长度
            TextView tv_custor = (TextView) findViewById(R.id.tv_custor);

            TextPaint paint = new TextPaint();
            Rect rect = new Rect();

            // 得到使用xml定义的画笔 文字大小
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.mid_text_size));
            paint.getTextBounds(strs[0], 0, strs[0].length(), rect); //绘制 文字，得到文字的 宽度
            tv_custor.getLayoutParams().width = rect.width() + MyUtil.dip2px(this, 15);
        }

        // 设置头部底部 tab
        for (int i = 0; i < strs.length; i++) {

            LinearLayout tab = (LinearLayout) View.inflate(this, R.layout.viewpage_tab, null);// 设置

            TextView menu_txt = (TextView) tab.findViewById(R.id.menu_txt);
            menu_txt.setText(strs[i]);
            // The tag stores the tab's page index, which the click listener reads back.
            tab.setTag(i);
            tabViews[i] = (TextView) tab.findViewById(R.id.menu_txt);
            tab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if(v.getTag() != null) {

                        // Only changes the page; onPageSelected then updates the highlight and
                        // last_index.
                        pager.setCurrentItem((Integer) v.getTag());
                    }
                }
            });
            // Zero width with weight 1 gives each tab an equal share of the row.
            menus.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }

        initeCursor(state);
        // With fewer than two pages, the whole tab bar is hidden.
        if (fragmentList.size() < 2)
            llMenu.setVisibility(View.GONE);
        // 记住上次 点击的位置
        setIndex(state);
    }

    // 设置 选中的 tab
    private void setIndex(int index) {

        // When index equals last_index, both calls hit the same view, and it ends up selected.
        tabViews[last_index].setSelected(false);
        tabViews[index].setSelected(true);
        pager.setCurrentItem(index);
        last_index = index;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (fragmentList.size() > 0) {
            // bmWidth / size is an integer and is then scaled by a float. For example, with 1080
            // and 3 pages, position 0 and offset 0.5 give a margin of 180.
            offSet = (int) (bmWidth / fragmentList.size() * (position + positionOffset));
            params.leftMargin = offSet;
            ll_custor.setLayoutParams(params);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Guarded like onPageScrolled, so an empty fragment list never reaches setIndex.
        if (fragmentList.size() > 0) {
            setIndex(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
