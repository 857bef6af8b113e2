/*
 * Builds a tabbed photo gallery from the LifePhotosActBean in the intent, choosing pages by tagId.
 * tagId 1 with photo category 2 gives a single page and hides the tab bar. tagId 1 otherwise gives
 * pages for categories 0, 2, 3 and 4. tagId 2 sorts the bean's hotel images into four lists by
 * type and builds pages 6 to 10, each carrying its own list. Any other tagId gives pages 0, 3 and
 * 4. Every page gets a new bean that copies tagId and shopId from the intent bean.
 * PhotoPagerAdapter keeps fragments and titles in two parallel lists in insertion order.
 */
package com.calvenor.function.common.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.function.common.bean.LifePhotosActBean;
import com.calvenor.function.common.fragment.LifePhotosFragment;
import com.calvenor.function.hotel.bean.HotelDetailBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LifePhotosActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;

    /**
     * Read from the intent without a null check; setupPages dereferences it at once.
     */
    private LifePhotosActBean actBean;

    @Override
    public int getLayoutId() {
        return R.layout.life_photos_activity_ly;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isStatusBarTinted() {
        return false;
    }

    @Override
    public void initViews(View root) {
        actBean = (LifePhotosActBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");

        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout = (TabLayout) root.findViewById(R.id.life_photos_tab_layout);
        viewPager = (ViewPager) root.findViewById(R.id.life_photos_viewpager);

        // ViewPager raises any limit below 1 to 1, so one page on each side of the current page is
        // still kept.
        viewPager.setOffscreenPageLimit(0);
        setupPages(viewPager);
        // Called after setupPages has set the adapter, so each tab takes its text from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void setupPages(ViewPager viewPager) {
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        if (actBean.getTagId() == 1) {
            if (actBean.getPhotoCategory() == 2) {
                LifePhotosFragment fragment = new LifePhotosFragment();
                // This local shadows the field; this.actBean still refers to the intent bean. This
                // branch alone copies the goods id instead of the shop id.
                LifePhotosActBean actBean = new LifePhotosActBean();
                actBean.setTagId(this.actBean.getTagId());
                actBean.setGoodsId(this.actBean.getGoodsId());
                actBean.setShopId(-1);//  没有门店
                actBean.setPhotoCategory(2);//  类别
                fragment.setBean(actBean);
                pagerAdapter.addPage(fragment, getString(R.string.life_photocategory_cate_class));

                // With a single page, the tab bar is hidden.
                tabLayout.setVisibility(View.GONE);
            } else {
                // Shop-level pages copy shopId and set only the category, leaving the fragment to
                // fetch by those values.
                LifePhotosActBean allPhotos = new LifePhotosActBean();
                allPhotos.setTagId(actBean.getTagId());
                allPhotos.setShopId(actBean.getShopId());
                allPhotos.setPhotoCategory(0);//  全部
                LifePhotosFragment allFragment = new LifePhotosFragment();
                allFragment.setBean(allPhotos);
                pagerAdapter.addPage(allFragment, getString(R.string.life_photocategory_cate_all));

                LifePhotosFragment classFragment = new LifePhotosFragment();
                LifePhotosActBean classPhotos = new LifePhotosActBean();
                classPhotos.setTagId(actBean.getTagId());
                classPhotos.setShopId(actBean.getShopId());
                classPhotos.setPhotoCategory(2);//  课程
                classFragment.setBean(classPhotos);
                pagerAdapter.addPage(classFragment, getString(R.string.life_photocategory_cate_class));

                LifePhotosFragment washEntiFragment = new LifePhotosFragment();
                LifePhotosActBean washEntiPhotos = new LifePhotosActBean();
                washEntiPhotos.setTagId(actBean.getTagId());
                washEntiPhotos.setShopId(actBean.getShopId());
                washEntiPhotos.setPhotoCategory(3);//  店面环境
                washEntiFragment.setBean(washEntiPhotos);
                pagerAdapter.addPage(washEntiFragment, getString(R.string.life_photocategory_cate_enti));

                LifePhotosFragment otherFragment = new LifePhotosFragment();
                LifePhotosActBean otherPhotos = new LifePhotosActBean();
                otherPhotos.setTagId(actBean.getTagId());
                otherPhotos.setShopId(actBean.getShopId());
                otherPhotos.setPhotoCategory(4);//  其他
                otherFragment.setBean(otherPhotos);
                pagerAdapter.addPage(otherFragment, getString(R.string.life_photocategory_cate_other));
            }
        } else if (actBean.getTagId() == 2) {
            // A null list would make the loop below throw a NullPointerException.
            List<HotelDetailBean.InfoBean.HotelImagesBean> all = actBean.getHotelImagesBeen();
            List<HotelDetailBean.InfoBean.HotelImagesBean> ent = new ArrayList<>();
            List<HotelDetailBean.InfoBean.HotelImagesBean> guest = new ArrayList<>();
            List<HotelDetailBean.InfoBean.HotelImagesBean> pub = new ArrayList<>();
            List<HotelDetailBean.InfoBean.HotelImagesBean> other = new ArrayList<>();

            // Maps image types to categories: 0, 1 and 5 go to 7; 2 and 3 go to 8; 4, 6 and 7 go
            // to 9; any other type goes to 10. For example, type 6 lands in the pub list with
            // category 9. setCategory changes the shared objects, so the "all" list carries the
            // new categories too.
            for (HotelDetailBean.InfoBean.HotelImagesBean hotelImagesBean : all) {
                if (hotelImagesBean.getType() == 0 || hotelImagesBean.getType() == 1 || hotelImagesBean.getType() == 5) {
                    //  店面环境
                    hotelImagesBean.setCategory(7);
                    ent.add(hotelImagesBean);
                } else if (hotelImagesBean.getType() == 2 || hotelImagesBean.getType() == 3) {
                    //  房间
                    hotelImagesBean.setCategory(8);
                    guest.add(hotelImagesBean);
                } else if (hotelImagesBean.getType() == 4 || hotelImagesBean.getType() == 6 || hotelImagesBean.getType() == 7) {
                    //  公共设施
                    hotelImagesBean.setCategory(9);
                    pub.add(hotelImagesBean);
                } else {
                    //  其他
                    hotelImagesBean.setCategory(10);
                    other.add(hotelImagesBean);
                }
            }

            LifePhotosFragment allFragment = new LifePhotosFragment();
            LifePhotosActBean actBean = new LifePhotosActBean();
            actBean.setTagId(this.actBean.getTagId());
            actBean.setShopId(this.actBean.getShopId());
            actBean.setPhotoCategory(6);//  全部
            // The "all" page receives the intent's original list, not a copy, containing every
            // image with its updated category.
            actBean.setHotelImagesBeen(all);
            allFragment.setBean(actBean);

            pagerAdapter.addPage(allFragment, getString(R.string.life_photocategory_ginshop_all));

            LifePhotosFragment entTagFragment = new LifePhotosFragment();
            LifePhotosActBean entTagBean = new LifePhotosActBean();
            entTagBean.setTagId(this.actBean.getTagId());
            entTagBean.setShopId(this.actBean.getShopId());
            entTagBean.setPhotoCategory(7);//  店面环境
            entTagBean.setHotelImagesBeen(ent);
            entTagFragment.setBean(entTagBean);
            pagerAdapter.addPage(entTagFragment, getString(R.string.life_photocategory_ginshop_enti));

            LifePhotosFragment guestRoomFragment = new LifePhotosFragment();
            LifePhotosActBean guestRoomBean = new LifePhotosActBean();
            guestRoomBean.setTagId(this.actBean.getTagId());
            guestRoomBean.setShopId(this.actBean.getShopId());
            guestRoomBean.setPhotoCategory(8);//  房间
            guestRoomBean.setHotelImagesBeen(guest);
            guestRoomFragment.setBean(guestRoomBean);
            pagerAdapter.addPage(guestRoomFragment, getString(R.string.life_photocategory_ginshop_guestroom));

            LifePhotosFragment publicEstaFragment = new LifePhotosFragment();
            LifePhotosActBean publicEstaBean = new LifePhotosActBean();
            publicEstaBean.setTagId(this.actBean.getTagId());
            publicEstaBean.setShopId(this.actBean.getShopId());
            publicEstaBean.setPhotoCategory(9);//  公共设施
            publicEstaBean.setHotelImagesBeen(pub);
            publicEstaFragment.setBean(publicEstaBean);
            pagerAdapter.addPage(publicEstaFragment, getString(R.string.life_photocategory_ginshop_publicesta));

            LifePhotosFragment otherFragment = new LifePhotosFragment();
            LifePhotosActBean otherBean = new LifePhotosActBean();
            otherBean.setTagId(this.actBean.getTagId());
            otherBean.setShopId(this.actBean.getShopId());
            otherBean.setPhotoCategory(10);//  其他
            otherBean.setHotelImagesBeen(other);
            otherFragment.setBean(otherBean);
            pagerAdapter.addPage(otherFragment, getString(R.string.life_photocategory_ginshop_other));
        } else {
            // The fallback for any tagId other than 1 or 2 has no category 2 page, only categories
            // 0, 3 and 4.
            LifePhotosActBean allPhotos = new LifePhotosActBean();
            allPhotos.setTagId(actBean.getTagId());
            allPhotos.setShopId(actBean.getShopId());
            allPhotos.setPhotoCategory(0);//  全部
            LifePhotosFragment allWashFragment = new LifePhotosFragment();
            allWashFragment.setBean(allPhotos);
            pagerAdapter.addPage(allWashFragment, getString(R.string.life_photocategory_cate_all));

            LifePhotosFragment washEntiFragment = new LifePhotosFragment();
            LifePhotosActBean washEntiPhotos = new LifePhotosActBean();
            washEntiPhotos.setTagId(actBean.getTagId());
            washEntiPhotos.setShopId(actBean.getShopId());
            washEntiPhotos.setPhotoCategory(3);//  店面环境
            washEntiFragment.setBean(washEntiPhotos);
            pagerAdapter.addPage(washEntiFragment, getString(R.string.life_photocategory_cate_enti));

            LifePhotosFragment otherFragment = new LifePhotosFragment();
            LifePhotosActBean otherPhotos = new LifePhotosActBean();
            otherPhotos.setTagId(actBean.getTagId());
            otherPhotos.setShopId(actBean.getShopId());
            otherPhotos.setPhotoCategory(4);//  其他
            otherFragment.setBean(otherPhotos);
            pagerAdapter.addPage(otherFragment, getString(R.string.life_photocategory_cate_other));
        }
        // All pages are added before setAdapter, so the first getCount already sees every page.
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.life_shop_photos);
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    /**
     * Being static, the adapter holds no reference to the activity.
     */
    static class PhotoPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();


        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The fragment and title are appended together so that index i in both lists describes the
         * same page.
         */
        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance. FragmentPagerAdapter calls getItem only when no
            // fragment for that position is already in the FragmentManager.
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
}
