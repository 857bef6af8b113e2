/*
 * Shows a photo album either as a list of category tabs or as a single grid, chosen by the photo
 * category in the LifePhotosActBean passed through setBean. initViews picks the source. Photos
 * already grouped in photosByCategory are reused, goods images or shop photos are fetched over the
 * network, and hotel image categories are read from the bean without a request. List mode groups
 * photos into a map keyed by tab index and hands the whole map to a PhotoCategoryAdapter through
 * showTab; grid mode filters one category into a LifePhotosAdapter. Successful paths end in
 * updateVisibility, and empty or failed results show a retry layout.
 */
package com.calvenor.function.common.fragment;

import android.view.View;
import android.widget.ListView;

import com.dk.frame.dkhttp.HttpCallback;
import com.calvenor.R;
import com.calvenor.app.base.BaseFragment;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.adapter.LifePhotosAdapter;
import com.calvenor.function.common.adapter.PhotoCategoryAdapter;
import com.calvenor.function.common.bean.LifePhotosActBean;
import com.calvenor.function.common.bean.RspPhotosNewBean;
import com.calvenor.function.hotel.bean.HotelDetailBean;
import com.calvenor.widgets.WrapHeightGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifePhotosFragment extends BaseFragment {
    /**
     * Must be set before initViews, because initViews and every loader read it.
     */
    private LifePhotosActBean bean;
    /**
     * Keys are tab indexes starting at 0, and each maps to one group of photos. The grouping rules
     * differ by source: bindPhotos, loadShopPhotos and loadGoodsPhotos each have their own. The
     * map stays set between view creations, which lets initViews skip loading, and it is cleared
     * in onDestroy.
     */
    Map<Integer, List<RspPhotosNewBean.LifePhotosNewBean>> photosByCategory;
    private LifePhotosAdapter adapter;
    private WrapHeightGridView gridView;
    private ListView listView;
    /**
     * Starts false and is true only between initViews and onDestroy; network callbacks check it
     * before they touch views.
     */
    private boolean alive = false;
    private boolean tabTwo;
    private boolean tabOne;

    @Override
    public int getLayoutId() {
        return R.layout.life_photos_fragment_ly;
    }

    @Override
    public void initViews(View view) {
        alive = true;
        gridView = (WrapHeightGridView) view.findViewById(R.id.life_photos_fragment_listview_gridview);
        listView = (ListView) view.findViewById(R.id.life_photos_fragment_listview);

        // 列表或网格显示
        if (isListCategory()) {
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
        // Computed before any loader runs, because each list-mode path passes these flags to
        // showTab. The expression there gives 2 for tag 2, 1 for tag 1 and the tag id itself
        // otherwise.
        tabTwo = bean.getTagId() == 2;
        tabOne = bean.getTagId() == 1;
        // A map left from an earlier view is redrawn directly: list mode shows the tab, and grid
        // mode looks up its own category in the map.
        if (photosByCategory != null) {
            if (isListCategory()) {
                if (tabTwo) {
                    showTab(2);
                } else if (tabOne) {
                    showTab(1);
                } else {
                    showTab(bean.getTagId());
                }
            } else {
                loadCategoryPhotos();
            }
        } else {
            getLoadingLayout().showLoading(getString(R.string.life_loading));

            // Category 2 with shop id -1 goes to the goods image request by goods id. Categories 6
            // to 10 come from hotel images already held in the bean. Any other value is fetched
            // per shop and category.
            if (2 == bean.getPhotoCategory() && -1 == bean.getShopId()) {
                loadGoodsPhotos();
            } else if (6 == bean.getPhotoCategory() || 7 == bean.getPhotoCategory()
                    || 8 == bean.getPhotoCategory() || 9 == bean.getPhotoCategory()
                    || 10 == bean.getPhotoCategory()) {
                bindPhotos();
            } else {
                loadShopPhotos();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("相册");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("相册");
    }

    /**
     * Builds the same views as the network loaders, but from the bean's hotel images, with no
     * request and no retry path of its own.
     */
    private void bindPhotos() {
        if (isListCategory()) {
            List<RspPhotosNewBean.LifePhotosNewBean> categoryList = new ArrayList<RspPhotosNewBean.LifePhotosNewBean>() {
            };
            List<RspPhotosNewBean.LifePhotosNewBean> hotelImage = new ArrayList<RspPhotosNewBean.LifePhotosNewBean>() {
            };
            List<RspPhotosNewBean.LifePhotosNewBean> environmentImage = new ArrayList<RspPhotosNewBean.LifePhotosNewBean>() {
            };
            List<RspPhotosNewBean.LifePhotosNewBean> otherImage = new ArrayList<RspPhotosNewBean.LifePhotosNewBean>() {
            };

            // Hotel image category 7 goes to tab 0, 8 to tab 1, 9 to tab 2 and 10 to tab 3, and
            // other categories are dropped. For example, images with categories 9, 9 and 8 give
            // tabs of sizes 0, 1, 2 and 0.
            for (HotelDetailBean.InfoBean.HotelImagesBean hotelImages : bean.getHotelImagesBeen()) {
                switch (hotelImages.getCategory()) {
                    case 9:
                        hotelImage.add(new RspPhotosNewBean.LifePhotosNewBean(hotelImages.getImageUrl()));
                        break;
                    case 8:
                        environmentImage.add(new RspPhotosNewBean.LifePhotosNewBean(hotelImages.getImageUrl()));
                        break;
                    case 10:
                        otherImage.add(new RspPhotosNewBean.LifePhotosNewBean(hotelImages.getImageUrl()));
                        break;
                    case 7:
                        categoryList.add(new RspPhotosNewBean.LifePhotosNewBean(hotelImages.getImageUrl()));
                        break;
                }
            }
            this.photosByCategory = new HashMap<>();
            this.photosByCategory.put(0, categoryList);
            this.photosByCategory.put(1, environmentImage);
            this.photosByCategory.put(2, hotelImage);
            this.photosByCategory.put(3, otherImage);
            showTab(tabTwo ? 2 : (tabOne ? 1 : bean.getTagId()));
        } else {
            List<RspPhotosNewBean.LifePhotosNewBean> filterList = new ArrayList<RspPhotosNewBean.LifePhotosNewBean>();
            // Grid mode keeps only the images whose category equals the bean's photo category; for
            // category 8, only the images marked 8 are shown.
            for (HotelDetailBean.InfoBean.HotelImagesBean hotelImages : bean.getHotelImagesBeen()) {
                if (hotelImages.getCategory() == bean.getPhotoCategory()) {
                    filterList.add(new RspPhotosNewBean.LifePhotosNewBean(hotelImages.getImageUrl()));
                }
            }
            adapter = new LifePhotosAdapter(getActivity(), filterList);
            gridView.setAdapter(adapter);
            showPhotos(filterList);
        }
    }

    /**
     * Categories 0 and 6 use the tab list and every other value uses the grid; updateVisibility
     * keys on this same test.
     */
    private boolean isListCategory() {
        return bean.getPhotoCategory() == 0 || 6 == bean.getPhotoCategory();
    }

    private void loadShopPhotos() {
        ShopApi.getInstance().getStorefrontPhotos(getActivity(), bean.getShopId(), bean.getPhotoCategory(), new HttpCallback<RspPhotosNewBean>() {
            @Override
            public void onSuccess(int code, RspPhotosNewBean value) {
                if (!alive) {
                    return;
                }
                // A null reply shows retry layout 3, whose button shows loading again and repeats
                // this request.
                if (value == null) {
                    HttpErrorMessages.showErrorLayout(getActivity(), getLoadingLayout(),
                            getString(R.string.life_retry_load),
                            3,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getLoadingLayout().showLoading(getString(R.string.life_loading));
                                    loadShopPhotos();
                                }
                            }, HttpErrorMessages.successCode, code, null);
                    return;
                }
                if (isListCategory()) {
                    List<RspPhotosNewBean.LifePhotosNewBean> categoryList = new ArrayList<RspPhotosNewBean.LifePhotosNewBean>() {
                    };
                    List<RspPhotosNewBean.LifePhotosNewBean> hotelImage = new ArrayList<RspPhotosNewBean.LifePhotosNewBean>() {
                    };
                    List<RspPhotosNewBean.LifePhotosNewBean> environmentImage = new ArrayList<RspPhotosNewBean.LifePhotosNewBean>() {
                    };
                    // Image category 2 goes to the category list, 3 to the hotel list, and both 1
                    // and 4 to the environment list; other values are dropped.
                    for (RspPhotosNewBean.LifePhotosNewBean photos : value.getList()) {
                        switch (photos.getImgCategory()) {
                            case 2:
                                categoryList.add(photos);
                                break;
                            case 3:
                                hotelImage.add(photos);
                                break;
                            case 1:
                            case 4:
                                environmentImage.add(photos);
                                break;
                        }
                    }

                    photosByCategory = new HashMap<>();
                    // Tag 1 gets three tabs with the category list first. Any other tag gets two
                    // tabs, hotel then environment, and the category list is not put in the map.
                    if (bean.getTagId() == 1) {
                        photosByCategory.put(0, categoryList);
                        photosByCategory.put(1, hotelImage);
                        photosByCategory.put(2, environmentImage);
                    } else {
                        photosByCategory.put(0, hotelImage);
                        photosByCategory.put(1, environmentImage);
                    }

                    showTab(tabTwo ? 2 : (tabOne ? 1 : bean.getTagId()));
                } else {
                    List<RspPhotosNewBean.LifePhotosNewBean> filterList = new ArrayList<RspPhotosNewBean.LifePhotosNewBean>();
                    for (RspPhotosNewBean.LifePhotosNewBean photos : value.getList()) {
                        // Photo category 4 also takes images of category 1, in line with list
                        // mode, where 1 and 4 share a group. Example: category 4 with images of
                        // categories 1, 4 and 3 keeps the first two.
                        if (photos.getImgCategory() == bean.getPhotoCategory()) {
                            filterList.add(photos);
                        } else if (bean.getPhotoCategory() == 4
                                && photos.getImgCategory() == 1) {
                            filterList.add(photos);
                        }
                    }
                    adapter = new LifePhotosAdapter(getActivity(), filterList);
                    gridView.setAdapter(adapter);
                    showPhotos(filterList);
                }
            }

            // Network failures use layout 2 and pass the server message through; a retry repeats
            // the same shop request.
            @Override
            public void onFailure(int code, int subCode, RspPhotosNewBean value, String msg) {
                if (alive) {
                    HttpErrorMessages.showErrorLayout(getActivity(), getLoadingLayout(),
                            getString(R.string.life_retry_load),
                            2,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getLoadingLayout().showLoading(getString(R.string.life_loading));
                                    loadShopPhotos();
                                }
                            }, code, subCode, msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void loadGoodsPhotos() {
        ShopApi.getInstance().getGoodsImages(getActivity(), bean.getGoodsId(), new HttpCallback<RspPhotosNewBean>() {
            @Override
            public void onSuccess(int code, RspPhotosNewBean value) {
                if (!alive) {
                    return;
                }
                if (value == null) {
                    HttpErrorMessages.showErrorLayout(getActivity(), getLoadingLayout(),
                            getString(R.string.life_retry_load),
                            3,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getLoadingLayout().showLoading(getString(R.string.life_loading));
                                    loadGoodsPhotos();
                                }
                            }, HttpErrorMessages.successCode, code, null);
                    return;
                }
                if (isListCategory()) {

                    List<RspPhotosNewBean.LifePhotosNewBean> categoryList = new ArrayList<RspPhotosNewBean.LifePhotosNewBean>() {
                    };
                    List<RspPhotosNewBean.LifePhotosNewBean> hotelImage = new ArrayList<RspPhotosNewBean.LifePhotosNewBean>() {
                    };
                    List<RspPhotosNewBean.LifePhotosNewBean> environmentImage = new ArrayList<RspPhotosNewBean.LifePhotosNewBean>() {
                    };
                    // Goods images are grouped differently from shop photos: category 1 joins 3 in
                    // tab 1 instead of joining 4, and all three tabs are created whatever the tag.
                    for (RspPhotosNewBean.LifePhotosNewBean photos : value.getList()) {
                        switch (photos.getImgCategory()) {
                            case 2:
                                categoryList.add(photos);
                                break;
                            case 3:
                            case 1:
                                hotelImage.add(photos);
                                break;
                            case 4:
                                environmentImage.add(photos);
                                break;
                        }
                    }

                    photosByCategory = new HashMap<>();
                    photosByCategory.put(0, categoryList);
                    photosByCategory.put(1, hotelImage);
                    photosByCategory.put(2, environmentImage);

                    showTab(tabTwo ? 2 : (tabOne ? 1 : bean.getTagId()));
                } else {
                    // In grid mode, goods images are shown without filtering; the whole reply list
                    // goes to the grid.
                    List<RspPhotosNewBean.LifePhotosNewBean> filterList = value.getList();
                    adapter = new LifePhotosAdapter(getActivity(), filterList);
                    gridView.setAdapter(adapter);
                    showPhotos(filterList);
                }
            }

            @Override
            public void onFailure(int code, int subCode, RspPhotosNewBean value, String msg) {
                if (!alive) {
                    return;
                }
                HttpErrorMessages.showErrorLayout(getActivity(), getLoadingLayout(),
                        getString(R.string.life_retry_load),
                        2,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getLoadingLayout().showLoading(getString(R.string.life_loading));
                                loadGoodsPhotos();
                            }
                        }, code, subCode, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Builds a new PhotoCategoryAdapter on each call with the selected tab and the whole map, so
     * the adapter receives every group, not only the selected one.
     */
    private void showTab(int tabId) {
        PhotoCategoryAdapter adapter = new PhotoCategoryAdapter(getActivity(), tabId, photosByCategory);
        listView.setAdapter(adapter);
        updateVisibility();
    }

    /**
     * Uses the bean's photo category directly as a map key, so it finds photos only when that
     * number is also a tab index; for category 2 it shows the group stored under key 2. A missing
     * or empty group shows the empty-result layout, whose retry calls loadShopPhotos whatever the
     * source.
     */
    private void loadCategoryPhotos() {
        List<RspPhotosNewBean.LifePhotosNewBean> filterList = getPhotosByCategory(bean.getPhotoCategory());
        if (filterList != null && filterList.size() > 0) {
            adapter = new LifePhotosAdapter(getActivity(), filterList);
            gridView.setAdapter(adapter);
            updateVisibility();
        } else {
            HttpErrorMessages.showErrorLayout(getActivity(), getLoadingLayout(),
                    getString(R.string.life_retry_load),
                    3,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getLoadingLayout().showLoading(getString(R.string.life_loading));
                            loadShopPhotos();
                        }
                    }, HttpErrorMessages.successCode, HttpErrorMessages.successCode, getString(R.string.life_http_req_empty));
            return;
        }
    }

    /**
     * A null or empty list shows the empty-result layout with the empty-request message instead of
     * an empty grid. Its retry calls loadShopPhotos, whichever loader produced the list.
     */
    private void showPhotos(List<RspPhotosNewBean.LifePhotosNewBean> photos) {
        if (photos != null && photos.size() > 0) {
            adapter = new LifePhotosAdapter(getActivity(), photos);
            gridView.setAdapter(adapter);
            updateVisibility();
        } else {
            HttpErrorMessages.showErrorLayout(getActivity(), getLoadingLayout(),
                    getString(R.string.life_retry_load),
                    3,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getLoadingLayout().showLoading(getString(R.string.life_loading));
                            loadShopPhotos();
                        }
                    }, HttpErrorMessages.successCode, HttpErrorMessages.successCode, getString(R.string.life_http_req_empty));
            return;
        }
    }

    /**
     * Returns null for a missing map, a missing key and an empty group alike, so callers test a
     * single condition.
     */
    private List<RspPhotosNewBean.LifePhotosNewBean> getPhotosByCategory(int categoryCode) {

        if (photosByCategory != null) {
            List<RspPhotosNewBean.LifePhotosNewBean> photos = photosByCategory.get(categoryCode);
            if (photos != null && photos.size() > 0) {
                return photos;
            } else {
                return null;
            }
        }
        return null;
    }

    public void setBean(LifePhotosActBean bean) {
        this.bean = bean;
    }

    /**
     * Repeats the list and grid toggle done at the start of initViews and holds this class's only
     * call to hideLoading.
     */
    private void updateVisibility() {
        if (isListCategory()) {
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
        getLoadingLayout().hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets photo replies that arrive late skip the layout.
        alive = false;
        if (photosByCategory != null) {
            // Clearing the map means a later initViews on this instance loads the photos again
            // instead of reusing them.
            photosByCategory = null;
        }
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public boolean isTitleVisible() {
        return true;
    }
}
