/*
 * Builds and drives a tab bar for a FragmentActivity and is usually reached through a shared
 * singleton. initTab loads a tab list from a cache entry or from a JSON config in assets, and
 * generateTabWidget then indexes the tabs by id, adds one view per tab and switches to tab 0.
 * Clicks come back through mITabClickListener into switchTab, which either shows an existing
 * fragment or creates one by reflection while hiding the previous fragment, or else launches an
 * activity named by the tab. Per-tab badge counts live in each Tab and reach the widget through
 * refreshTab.
 */
package com.calvenor.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.dk.frame.cache.Cache;
import com.dk.frame.json.JsonParser;
import com.dk.frame.utils.ActivityLauncher;
import com.calvenor.R;
import com.calvenor.app.base.BaseFragment;
import com.calvenor.widgets.TabWidget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 类描述：tab管理类
 */
public class TabManager {
    /***是否进行tab切换的key*/
    public static final String KEY_IS_SWITCH_TAB = "isSwitchTab";

    /**
     * Set by initTab. switchTab does nothing while this is null or while the activity is
     * finishing.
     */
    private FragmentActivity mActivity;

    /***最后跳到fragment*/
    private BaseFragment mLastFragment;

    /***tab布局*/
    private TabWidget mTabWidget;

    /**
     * Name of the asset that readTabConfig reads when the cache has no tab list.
     */
    private final String DKTAB_CFG_FILE_NAME = "DKTabCfg.dk";

    /**
     * Values of Tab.type. A 0 puts a fragment into R.id.frame_container and a 1 starts an
     * activity; any other value makes switchTab do nothing.
     */
    public static final int TAB_TYPE_FRAGMENT = 0;
    public static final int TAB_TYPE_ACTIVITY = 1;

    /***是否为切换tab*/
    public boolean mIsSwitchTab = false;

    /***tabs 缓存*/
    public HashMap<Integer, Tab> mTabs = null;

    /***保存当前配置tab列表*/
    private ArrayList<Tab> mTabLists = null;

    /***是否刷新*/
    private boolean mIsRefresh = false;

    /***当前tab id*/
    private int mCurrentTabId = 0;

    /***点击tab的回调监听*/
    private ITabClickListener mITabClickListener;

    /***单例*/
    private static TabManager mInstance;

    /***
     * 单例类
     * @return TabManager
     */
    public static synchronized TabManager getInstance() {
        // Created lazily under the class lock. The constructor is also public, so other instances
        // can exist alongside this one.
        if (mInstance == null) {
            mInstance = new TabManager();
        }
        return mInstance;
    }

    public TabManager() {
        // Records the clicked tab's id before switching, so mCurrentTabId follows user clicks but
        // not direct switchTab calls.
        mITabClickListener = new ITabClickListener() {
            @Override
            public void onClick(Tab viewItem) {
                mCurrentTabId = viewItem.getId();//缓存当前tab的下标
                switchTab(viewItem.getId());
            }
        };
    }

    /***
     * 版本正常使用：初始化tab切换，默认进入第0位
     * @param activity 使用tab的activity
     * @param tabGroup 装载tab的容器
     */
    public void initTab(FragmentActivity activity, TabWidget tabGroup) {
        if (activity != null && tabGroup != null) {
            this.mActivity = activity;
            this.mTabWidget = tabGroup;
            mIsRefresh = false;
            // clear empties both collections, so the mTabs check below always passes and the tab
            // list is reloaded on every call.
            clear();
            //1、尝试从缓存中读取，如果没有则从配置文件读取
            if (mTabs == null || mTabs.size() == 0) {
                mTabLists = madeTabConfig(); //尝试从缓存中读取
                if (mTabLists == null || mTabLists.size() == 0) {//从文件读取配置
                    mTabLists = loadConfig(mActivity.getApplicationContext());
                }
                // Only a null list shows the toast. An empty parsed list reaches
                // generateTabWidget, which then adds no tabs and switches to none.
                if (mTabLists == null) {
                    Toast.makeText(mActivity, "tabs config is empty", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            generateTabWidget(mTabLists, true);    //生成tab卡片并默认切换到第0个
        }
    }

    /***
     * 清除类
     */
    private void clear() {
        if (mTabLists != null) {
            mTabLists.clear();
        }
        if (mTabs != null) {
            mTabs.clear();
        }
    }

    /***
     * 根据tab切换容器
     * @param tabs                tab列表
     * @param defaultSwitchFirst  是否默认切换到第一个
     */
    private void generateTabWidget(ArrayList<Tab> tabs, boolean defaultSwitchFirst) {
        mTabWidget.removeAllViews();    //移除所有
        mTabLists = tabs;        //设置可用的tab列表
        // Tabs are keyed by their configured id, and switchTab, getTab and the badge methods all
        // look up by that key, so "position" and "index" mean the id. A duplicate id keeps the
        // later tab in the map, while both tabs still get a view.
        mTabs = new HashMap<Integer, Tab>();    //初始化tab集合
        Tab curTab;
        for (Tab tab : mTabLists) {        //tab列表
            curTab = tab;
            mTabs.put(curTab.getId(), curTab);    //将tab缓存到本地
        }
        Tab iter = null;
        if (mTabs.size() > 0) {
            int count = mTabLists.size();
            for (int i = 0; i < count; i++) {
                iter = mTabLists.get(i);
                mTabWidget.addTab(iter, mITabClickListener);//生成tab卡片;
            }
            //1、是否默认进入第一个
            if (defaultSwitchFirst) {
                // Switches to the tab whose id is 0; if no tab has that id, nothing is shown.
                switchTab(0);
            }

        }
    }

    /***
     * 刷新TabConfig信息
     */
    public void refreshTabConfig() {
        if (mIsRefresh) {
            return;
        }
    }

    private void saveTabConfiCache(ArrayList<Tab> tabs) {
        // Stores the list under the same tabConfig key that madeTabConfig reads back.
        Cache.getInstance(mActivity.getApplicationContext(), false).put("tabConfig", tabs);
    }

    private ArrayList<Tab> madeTabConfig() {
        return (ArrayList<Tab>) Cache.getInstance(mActivity.getApplicationContext()).get("tabConfig");
    }

    /***
     * 选择tab
     * @param index tab position
     */
    public synchronized void switchTab(int index, Bundle bundle) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The id doubles as the fragment tag, which is how an existing fragment is found again on
        // later switches.
        String fragmentNo = String.valueOf(index);

        Tab viewItem;
        //1、根据下标获取的tab对象
        viewItem = mTabs.get(index);
        if (viewItem == null)
            return;

        if (viewItem.type == TAB_TYPE_FRAGMENT) //fragment
        {
            FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
            BaseFragment fragmentItem = (BaseFragment) mActivity.getSupportFragmentManager().findFragmentByTag(fragmentNo);
            boolean isCreate = false;
            if (fragmentItem == null) {
                // Only ids 0 to 10 are created. Any other id leaves fragmentItem null, so the
                // method returns before touching the tab bar.
                switch (index) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        // The tab's packageName holds a fully qualified class name, which is
                        // instantiated reflectively; a failure yields null.
                        fragmentItem = (BaseFragment) newInstance(viewItem.getPackageName());
                        break;
                }
                isCreate = true;
            }

            if (fragmentItem == null)
                return;

            //更新tab选中状态
            if (mTabWidget != null) {
                mTabWidget.selectTab(index);
            }

            mIsSwitchTab = false;
            // Switching to the tab already shown skips hide and show but still passes the bundle
            // and commits.
            if (fragmentItem != mLastFragment) {    //相同的tab的话，不操作
                if (mLastFragment != null) {
                    ft.hide(mLastFragment);
                }
                if (isCreate) {
                    ft.add(R.id.frame_container, fragmentItem, fragmentNo);
                } else {
                    // Set only when an existing fragment is shown again, not on first creation, so
                    // the fragment can tell a return from a first visit through isSwitchTab.
                    mIsSwitchTab = true; //改变参数，便于fragment 中恢复数据
                    ft.show(fragmentItem);
                }
                mLastFragment = fragmentItem;
            }
            if (bundle != null) {
                fragmentItem.onSwitchTab(bundle);
            }
            // commitAllowingStateLoss lets the switch proceed after the activity has saved its
            // state. executePendingTransactions then applies it at once, so the next switch finds
            // this fragment by tag.
            ft.commitAllowingStateLoss();
            mActivity.getSupportFragmentManager().executePendingTransactions();
        } else if (viewItem.type == TAB_TYPE_ACTIVITY)        //跳转到指定的Activity
        {
            ActivityLauncher.startActivity(mActivity, viewItem.getPackageName());
        }
    }

    public synchronized void switchTab(int index) {
        switchTab(index, null);
    }

    /***
     * 加载配置
     * @param context app上线文
     * @return ArrayList<Tab> tabs 从配置文件解析的tab列表
     */
    private ArrayList<Tab> loadConfig(
            Context context) {
        ArrayList<Tab> tabs;
        //1、从assets读取配置文件
        String json = readTabConfig(context.getApplicationContext());
        // An unreadable or empty asset yields null here, which initTab reports with a toast.
        if (json == null || json.equals("")) {
            return null;
        }
        //2、通过json，解析数据
        tabs = (ArrayList<Tab>) JsonParser.getInstance().parseList(json, Tab.class);

        return tabs;
    }

    /***
     * 获得配置tab项
     * @param context 上线文
     * @return tab
     */
    private String readTabConfig(Context context) {
        String cfgString = "";
        InputStreamReader inputReader = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(DKTAB_CFG_FILE_NAME);
            inputReader = new InputStreamReader(is);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuffer result = new StringBuffer("");
            while ((line = bufReader.readLine()) != null) {
                // readLine strips line terminators, so each line gets a \n again before parsing.
                result.append(line).append("\n");
            }
            cfgString = result.toString();
        } catch (IOException e) {
            // On an IO failure cfgString keeps its initial value, which the equals check in
            // loadConfig rejects.
            e.printStackTrace();
        }
        return cfgString;
    }

    /***
     * 根据包名实例化类
     * @param className 包名
     * @return obj
     */
    public Object newInstance(String className) {
        try {
            // Needs an accessible no-argument constructor; any failure is printed and null is
            // returned.
            return Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * Tab的点击事件
     */
    public interface ITabClickListener {
        void onClick(Tab viewItem);
    }

    public Tab getTab(int position) {
        if (mTabs != null) {
            return mTabs.get(position);
        } else
            return null;
    }

    /**
     * Returns -1 when no tab has this id, so callers can tell a missing tab from a zero count.
     */
    public int getNewCount(int position) {
        Tab tab = getTab(position);
        if (tab != null) {
            return tab.getNewCount();
        }
        return -1;
    }

    public void setNewCount(int position, int newCount) {
        Tab tab = getTab(position);
        if (tab != null) {
            tab.setNewCount(newCount);
            // Finding a tab means generateTabWidget has run, so mTabWidget is set; only this tab
            // is redrawn.
            mTabWidget.refreshTab(position);
        }
    }

    public void decrementNewCount(int position) {
        Tab tab = getTab(position);
        if (tab != null) {
            // The counter has no floor and can drop below zero, in which case isShowNew reports
            // false.
            tab.decrementNewCount();
            mTabWidget.refreshTab(position);
        }
    }

    public void incrementNewCount(int position) {
        Tab tab = getTab(position);
        if (tab != null) {
            tab.incrementNewCount();
            mTabWidget.refreshTab(position);
        }
    }

    public boolean isSwitchTab() {
        return mIsSwitchTab;
    }

    public void setIsSwitchTab(boolean isSwitchTab) {
        this.mIsSwitchTab = isSwitchTab;
    }

    /**
     * Serializable so that the tab list can be stored through Cache.
     */
    public static class Tab implements Serializable {
        public int id;
        public int type;
        public String name;
        public String iconResName;
        /**
         * An atomic counter, so badge updates from several threads do not lose increments.
         */
        public AtomicInteger newCount = new AtomicInteger(0);
        public String packageName;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconResName() {
            return iconResName;
        }

        public void setIconResName(String iconResName) {
            this.iconResName = iconResName;
        }


        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getNewCount() {
            return newCount.get();
        }

        public void setNewCount(int newCount) {
            this.newCount.set(newCount);
        }

        public int decrementNewCount() {
            return newCount.decrementAndGet();
        }

        public int incrementNewCount() {
            return newCount.incrementAndGet();
        }

        /**
         * The badge shows only for a positive count.
         */
        public boolean isShowNew() {
            return newCount.get() > 0;
        }
    }

    public BaseFragment getLastFragment() {
        return mLastFragment;
    }
}
