/*
 * Shows one hotel's detail page: cover image, rating, address, phone, facilities, bookable room
 * types with their refund wording, the first guest review and a list of other hotels. onCreate
 * reads the hotel id and optional stay dates from the Intent, builds the date header, then starts
 * three independent requests (detail, other hotels, reviews) whose callbacks fill the page in
 * whatever order they return. Most click handlers are installed only inside bindHotelInfo, because
 * they read hotelInfo, which is null until the detail request succeeds. The shared checkInCalendar
 * and checkOutCalendar are what every request and booking Intent uses for dates; picking new dates
 * replaces them and reloads the detail.
 */
package com.calvenor.function.hotel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dateview.SimpleMonthAdapter;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.CalendarUtils;
import com.dk.frame.utils.DKGridView;
import com.dk.frame.utils.DateUtils;
import com.dk.frame.utils.DimenUtils;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.app.cache.AppNavigator;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.AppBarStateChangeListener;
import com.calvenor.function.common.adapter.LimitedTextInfoAdapter;
import com.calvenor.function.common.bean.ImgUriBean;
import com.calvenor.function.common.bean.LifeGinCritiqueBean;
import com.calvenor.function.common.bean.LifePhotosActBean;
import com.calvenor.function.common.bean.LifeReportBean;
import com.calvenor.function.common.bean.RspGinCritiqueBean;
import com.calvenor.function.hotel.adapter.HotelListAdapter;
import com.calvenor.function.hotel.adapter.RoomExpandableAdapter;
import com.calvenor.function.hotel.adapter.RoomMetaAdapter;
import com.calvenor.function.hotel.bean.HotelDetailBean;
import com.calvenor.function.hotel.bean.HotelListItemBean;
import com.calvenor.function.hotel.bean.RspHotelFilterInfo;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.CircleImageView;
import com.calvenor.widgets.LoadingDialog;
import com.calvenor.widgets.NestedExpandableListView;
import com.calvenor.widgets.NestedListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity behind the hotel detail screen; it owns the per-stay date state and hands hotelInfo
 * plus the chosen room and plan to the booking and all-rooms screens.
 */
@SuppressLint("WrongConstant")
public class LifeHotelDetailActivity extends AppCompatActivity {

    private Context context;
    /**
     * Hotel id from the "ACT_HOTEL_EXTRAS_ID" extra; defaults to 0 when absent and is sent as-is
     * to the detail and review requests.
     */
    private int hotelId;
    private TextView introduceText;
    private NestedListView hotelList;
    private TextView coverCommentText;
    private ImageView coverIconView;
    private TextView starText;
    private RatingBar ratingBar;
    private TextView picCountText;
    private TextView addressText;
    private RelativeLayout addressLayout;
    private RelativeLayout telLayout;
    private TextView openTimeText;
    private TextView checkTimeText;
    private TextView departureTimeText;
    private TextView stayTimeText;
    /**
     * Local mirror of the server's favourite flag; set from the detail response and flipped only
     * in the success callbacks of addFavorite and removeFavorite, so a failed request leaves it
     * unchanged.
     */
    private boolean isFavorite;
    private ImageView shareIcon;
    private ImageView collectIcon;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private DKGridView serviceGrid;
    /**
     * Nights between check-in and check-out; stays 1 when no dates were passed, otherwise
     * recomputed from day-of-year in initViews and again in onActivityResult.
     */
    private int stayNights = 1;
    /**
     * Backing list for the other-hotels list; the same instance is shared by both HotelListAdapter
     * set-ups and their click handlers, which index into it by position.
     */
    private ArrayList<HotelListItemBean> hotelListItems = new ArrayList<HotelListItemBean>();
    private NestedExpandableListView roomTypeList;
    /**
     * Detail payload from loadHotelDetail; null until the first success, then replaced on every
     * reload after a date change.
     */
    private HotelDetailBean.InfoBean hotelInfo;
    private TextView reportErrorText;
    private RelativeLayout praiseSizeLayout;
    private TextView praiseSizeText;
    private LinearLayout critiqueLayout;
    private LinearLayout praiseLayout;
    private View lineView;
    /**
     * Raw millis from the Intent extras; 0 means "not given", which selects the today/tomorrow
     * fallback in initViews. They are forwarded unchanged to other hotels opened from the first
     * list adapter and are not updated when the user picks new dates.
     */
    private long checkInMillis;
    private long checkOutMillis;
    private LinearLayout liveTimeLayout;

    /**
     * Working check-in and check-out dates; these, not the millis fields, are sent to the detail
     * request, the booking screen and the all-rooms screen.
     */
    private Calendar checkInCalendar;
    private Calendar checkOutCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and initIntentData must run
        // first because initViews reads the millis fields and calendars it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ginshop_ly);
        initIntentData();
        initViews();
        setClickListeners();
        // One loading dialog covers all requests; the onFinish of loadHotelDetail and of
        // loadFilterInfo both dismiss it, so whichever finishes first hides it.
        LoadingDialog.show(context, "");
        // The three loads run in parallel with no ordering between them; each callback only
        // touches its own section of the page.
        loadHotelDetail();
        loadFilterInfo();
        loadCritiques();
        MobclickAgent.onEvent(context, "HotelDetail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("");
        MobclickAgent.onPause(this);
    }

    private void initIntentData() {
        // context is assigned here because every later method uses it; this must stay the first
        // step of onCreate after setContentView.
        context = this;
        checkInMillis = getIntent().getLongExtra("GINSHOP_DATA_FIRST", 0);
        checkOutMillis = getIntent().getLongExtra("GINSHOP_DATA_LAST", 0);
        hotelId = getIntent().getIntExtra("ACT_HOTEL_EXTRAS_ID", 0);
        // Both calendars are seeded from the raw millis; with a missing extra they hold the epoch
        // until initViews overwrites them with today's date.
        checkInCalendar = Calendar.getInstance();
        checkOutCalendar = Calendar.getInstance();
        checkInCalendar.setTimeInMillis(checkInMillis);
        checkOutCalendar.setTimeInMillis(checkOutMillis);
    }

    /**
     * Looks up every view, writes the three date labels and wires the toolbar icon swap;
     * data-dependent listeners are left to bindHotelInfo.
     */
    public void initViews() {
        appBarLayout = (AppBarLayout) findViewById(R.id.duoduodo_ginshop_abl);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        assert toolbar != null;
        toolbar.setNavigationIcon(R.mipmap.nav_icon_back_black_nor);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        introduceText = (TextView) findViewById(R.id.ginshop_detail_introduce);
        roomTypeList = (NestedExpandableListView) findViewById(R.id.hotel_detail_room_type_epv);
        hotelList = (NestedListView) findViewById(R.id.hotel_by_lv);
        coverCommentText = (TextView) findViewById(R.id.ginshop_detail_cover_comment);
        coverIconView = (ImageView) findViewById(R.id.ginshop_detail_cover_icon);
        shareIcon = (ImageView) findViewById(R.id.share_icon);
        collectIcon = (ImageView) findViewById(R.id.collect_icon);
        ratingBar = (RatingBar) findViewById(R.id.ginshop_detail_cover_star);
        starText = (TextView) findViewById(R.id.ginshop_detail_cover_star_txt);
        picCountText = (TextView) findViewById(R.id.ginshop_detail_cover_pic_cnt);
        addressLayout = (RelativeLayout) findViewById(R.id.life_detail_address_ly);
        telLayout = (RelativeLayout) findViewById(R.id.life_detail_tel_ly);
        addressText = (TextView) findViewById(R.id.life_detail_address);
        openTimeText = (TextView) findViewById(R.id.ginshop_detail_open);
        liveTimeLayout = (LinearLayout) findViewById(R.id.hotel_live_time_ly);
        checkTimeText = (TextView) findViewById(R.id.ginshop_detail_check_time);
        departureTimeText = (TextView) findViewById(R.id.ginshop_detail_departure_time);
        stayTimeText = (TextView) findViewById(R.id.ginshop_detail_stay_time);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.hotel_detail_ct);
        reportErrorText = (TextView) findViewById(R.id.hotel_report_error);
        serviceGrid = (DKGridView) findViewById(R.id.hotel_detail_gv);
        praiseSizeLayout = (RelativeLayout) findViewById(R.id.hotel_details_praise_size_ly);
        praiseSizeText = (TextView) findViewById(R.id.hotel_details_praise_size_tv);
        critiqueLayout = (LinearLayout) findViewById(R.id.life_critique_list_item_ly);
        praiseLayout = (LinearLayout) findViewById(R.id.hotel_praise_ly);
        lineView = findViewById(R.id.hotel_line_view);

        // The review card stays hidden until loadCritiques has bound at least one review.
        praiseLayout.setVisibility(View.GONE);
        // Dates are used as given only when both extras are non-zero; if either is missing the
        // page falls back to tonight only.
        if (checkInMillis != 0 && checkOutMillis != 0) {
            // The int addition runs before the first string concatenation, so a Calendar.MONTH of
            // 0 (January) prints as 1; the weekday text from CalendarUtils is appended at the end.
            String checkStr = checkInCalendar.get(Calendar.MONTH) + 1 + "" + checkInCalendar.get(Calendar.DAY_OF_MONTH) + "" + CalendarUtils.getWeekText(checkInCalendar);
            checkTimeText.setText(checkStr);
            String outStr = checkOutCalendar.get(Calendar.MONTH) + 1 + "" + checkOutCalendar.get(Calendar.DAY_OF_MONTH) + "" + CalendarUtils.getWeekText(checkOutCalendar);
            departureTimeText.setText(outStr);
            // Within one year the night count is a plain day-of-year difference, e.g. day 10 to
            // day 12 gives 2 nights.
            if (checkInCalendar.get(Calendar.YEAR) == checkOutCalendar.get(Calendar.YEAR)) {
                stayNights = checkOutCalendar.get(Calendar.DAY_OF_YEAR) - checkInCalendar.get(Calendar.DAY_OF_YEAR);
            } else {
                // Across a year boundary the rest of the check-in year is added: check-in on day
                // 364 of a 365-day year and check-out on day 2 give 2 + 365 - 364 = 3 nights.
                stayNights = checkOutCalendar.get(Calendar.DAY_OF_YEAR) + checkInCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) - checkInCalendar.get(Calendar.DAY_OF_YEAR);
            }
            String stayText = context.getString(R.string.gh_home_search_date_cnt, stayNights);
            stayTimeText.setText(stayText);
        } else {
            // Fallback: takes the current time through DateUtils format and parse and uses the
            // resulting Date as check-in; stayNights keeps its initial 1.
            Date curDate = DateUtils.parseDate(DateUtils.formatDate(System.currentTimeMillis(), ""), "");
            checkInCalendar.setTime(curDate);
            checkOutCalendar.setTime(curDate);
            String stayText = context.getString(R.string.gh_home_search_date_cnt, stayNights);
            stayTimeText.setText(stayText);
            String checkStr = checkInCalendar.get(Calendar.MONTH) + 1 + "" + checkInCalendar.get(Calendar.DAY_OF_MONTH) + "" + CalendarUtils.getWeekText(checkInCalendar);
            checkTimeText.setText(checkStr);
            // Check-out is built field by field from check-in plus one day; Calendar's default
            // lenient mode rolls day 32 of January into 1 February, so month ends need no special
            // case.
            checkOutCalendar.set(Calendar.YEAR, checkInCalendar.get(Calendar.YEAR));
            checkOutCalendar.set(Calendar.MONTH, checkInCalendar.get(Calendar.MONTH));
            checkOutCalendar.set(Calendar.DAY_OF_MONTH, checkInCalendar.get(Calendar.DAY_OF_MONTH) + 1);
            String outStr = checkOutCalendar.get(Calendar.MONTH) + 1 + "" + checkOutCalendar.get(Calendar.DAY_OF_MONTH) + "" + CalendarUtils.getWeekText(checkOutCalendar);
            departureTimeText.setText(outStr);
        }


        // Swaps the back, share and collect icons between the light set when the header image is
        // expanded and the dark set when collapsed; any other state leaves the icons as they are.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED:
                        toolbar.setNavigationIcon(R.mipmap.nav_icon_back_nor);
                        shareIcon.setImageResource(R.drawable.life_detail_icon_share_style);
                        collectIcon.setImageResource(R.drawable.life_detail_icon_collect_style);
                        break;
                    case COLLAPSED:
                        toolbar.setNavigationIcon(R.mipmap.nav_icon_back_black_nor);
                        shareIcon.setImageResource(R.mipmap.nav_icon_share_black_nor);
                        collectIcon.setImageResource(R.mipmap.nav_icon_collect_blacck_nor);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Only listeners that do not need the detail response are set here; introduceText still passes
     * hotelInfo, which is null if tapped before the detail request succeeds.
     */
    private void setClickListeners() {
        introduceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LifeHotelIntroduceActivity.class);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", hotelInfo);
                startActivity(intent);
            }
        });

        coverCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full review list with the same "class" and hotel id extras as the "see
                // all" row built in loadCritiques.
                Intent commentIntent = LifeIntentFactory.obtainCritiqueIntent();
                commentIntent.putExtra("class", 2);
                commentIntent.putExtra("ACT_INT_EXTRAS_KEY", hotelId);
                startActivity(commentIntent);
            }
        });
    }

    /**
     * Requests the first page of 10 reviews for this hotel and fills the single review card
     * embedded in the page with the first review; failures are silent.
     */
    private void loadCritiques() {
        ShopApi.getInstance().getHotelEvaluations(context, 1, 10, hotelId, 1, new HttpCallback<RspGinCritiqueBean>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int code, int errorCode, RspGinCritiqueBean distRspLife, String msg) {

            }

            @Override
            public void onSuccess(int code, RspGinCritiqueBean distRspShops) {
                if (distRspShops == null) {
                    return;
                }

                // Only the first statistics entry is read; its total count decides whether the
                // "see all" row is shown.
                if (distRspShops.getInfo() != null && distRspShops.getInfo().getEvaluationStatistics() != null
                        && distRspShops.getInfo().getEvaluationStatistics().size() > 0) {

                    LifeGinCritiqueBean.EvaluationStatisticsBean evaluationStatisticsBean = distRspShops.getInfo().getEvaluationStatistics().get(0);

                    if (evaluationStatisticsBean.getTotalNum() > 0) {
                        // With exactly one review the card is shown but the "see all" row and
                        // divider are hidden; with more, the row shows the total via a format
                        // string and opens the full list.
                        if (evaluationStatisticsBean.getTotalNum() <= 1) {
                            praiseSizeLayout.setVisibility(View.GONE);
                            critiqueLayout.setVisibility(View.VISIBLE);
                            lineView.setVisibility(View.GONE);
                        } else {
                            critiqueLayout.setVisibility(View.VISIBLE);
                            praiseSizeText.setText(getString(R.string.life_review_critique_all, evaluationStatisticsBean.getTotalNum()));
                            praiseSizeLayout.setVisibility(View.VISIBLE);
                            praiseSizeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = LifeIntentFactory.obtainCritiqueIntent();
                                    intent.putExtra("ACT_INT_EXTRAS_KEY", hotelId);
                                    intent.putExtra("class", 2);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    }
                }

                // The card is filled from the first review only; later reviews on this page are
                // ignored.
                if (distRspShops.getInfo() != null && distRspShops.getInfo().getEvaluationList() != null
                        && distRspShops.getInfo().getEvaluationList().size() > 0) {
                    List<LifeGinCritiqueBean.EvaluationListBean> evaluationListBeens = distRspShops.getInfo().getEvaluationList();
                    if (evaluationListBeens != null && evaluationListBeens.size() > 0) {
                        final LifeGinCritiqueBean.EvaluationListBean evaluationListBean = evaluationListBeens.get(0);

                        // Image URIs are copied into a plain string list because the photo viewer
                        // extras take an ArrayList of String.
                        List<ImgUriBean> imgUriBeens = evaluationListBean.getImages();
                        final ArrayList<String> uriList = new ArrayList<String>();
                        for (ImgUriBean imgUriBean : imgUriBeens) {
                            uriList.add(imgUriBean.getImgUri());
                        }

                        // These views live in the activity layout rather than a list row, so the
                        // card is the page's own embedded review block.
                        CircleImageView headIconImage = (CircleImageView) findViewById(R.id.life_critique_list_item_head);
                        TextView nameText = (TextView) findViewById(R.id.life_critique_list_item_name);
                        RatingBar ratingBar = (RatingBar) findViewById(R.id.life_critique_list_item_star);
                        TextView timeText = (TextView) findViewById(R.id.life_critique_list_item_date);
                        TextView contentText = (TextView) findViewById(R.id.life_critique_list_item_content);
                        TextView shopNameText = (TextView) findViewById(R.id.life_critique_list_item_shopname);

                        LinearLayout picsLayout = (LinearLayout) findViewById(R.id.life_critique_list_item_pics_ly);
                        ImageView pic1 = (ImageView) findViewById(R.id.life_critique_list_item_icon1);
                        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.life_critique_list_item_icon4_ly);
                        CardView card1 = (CardView) findViewById(R.id.card_1);
                        CardView card2 = (CardView) findViewById(R.id.card_2);
                        CardView card3 = (CardView) findViewById(R.id.card_3);
                        View divView = findViewById(R.id.life_critique_list_item_div);
                        divView.setVisibility(View.GONE);

                        // Each of the four thumbnails opens the photo viewer with the whole URI
                        // list and its own index 0 to 3, so a tap on the third shows index 2.
                        pic1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
                                intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", uriList);
                                intent.putExtra("ACT_INT_EXTRAS_KEY", 0);
                                context.startActivity(intent);
                            }
                        });
                        ImageView pic2 = (ImageView) findViewById(R.id.life_critique_list_item_icon2);
                        pic2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
                                intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", uriList);
                                intent.putExtra("ACT_INT_EXTRAS_KEY", 1);
                                context.startActivity(intent);
                            }
                        });
                        ImageView pic3 = (ImageView) findViewById(R.id.life_critique_list_item_icon3);
                        pic3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
                                intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", uriList);
                                intent.putExtra("ACT_INT_EXTRAS_KEY", 2);
                                context.startActivity(intent);
                            }
                        });
                        ImageView pic4 = (ImageView) findViewById(R.id.life_critique_list_item_icon4);
                        pic4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
                                intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", uriList);
                                intent.putExtra("ACT_INT_EXTRAS_KEY", 3);
                                context.startActivity(intent);
                            }
                        });
                        TextView picCntText = (TextView) findViewById(R.id.life_critique_list_item_pic_cnt);

                        // Indexed list of the four thumbnails so the loader loop below can address
                        // them by position.
                        ArrayList<ImageView> picViews = new ArrayList<ImageView>();
                        picViews.add(pic1);
                        picViews.add(pic2);
                        picViews.add(pic3);
                        picViews.add(pic4);

                        // The avatar uses the default head image while loading, for an empty URI
                        // and on failure, and is cached in memory and on disk.
                        if (!TextUtils.isEmpty(evaluationListBean.getFaceUrl())) {
                            final DisplayImageOptions options =
                                    new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.life_default_head_01)
                                            .showImageForEmptyUri(R.mipmap.life_default_head_01)
                                            .showImageOnFail(R.mipmap.life_default_head_01)
                                            .cacheInMemory(true).cacheOnDisk(true).build();
                            // The query string appended to the URL asks the image server for a
                            // resized, re-encoded copy instead of the full-size original.
                            ImageHelper.getInstance().displayImage(evaluationListBean.getFaceUrl() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", headIconImage, options);
                        } else {
                            headIconImage.setImageResource(R.mipmap.life_default_head_01);
                        }
                        if (!TextUtils.isEmpty(evaluationListBean.getNickName())) {
                            nameText.setText(evaluationListBean.getNickName());
                        } else {
                            nameText.setText(context.getString(R.string.life_critique_ncriti_anonymity_name));
                        }
                        // Rounds the score down to the nearest half star: 3.7 becomes 3.5, 3.4
                        // becomes 3.0, 4.5 stays 4.5.
                        float stars = evaluationListBean.getStars();
                        int strTmp = (int) stars;
                        float strsNumTmp = (float) (stars - strTmp);
                        if (strsNumTmp < 0.5) {
                            stars = strTmp;
                        } else {
                            stars = (float) (strTmp + 0.5);
                        }
                        ratingBar.setRating(stars);
                        long created = evaluationListBean.getCreatedAt();
                        // A creation time of 0 is treated as missing and blanks the date; today's
                        // reviews use a different format from older ones.
                        if (created != 0) {
                            if (DateUtils.isToday(created)) {
                                timeText.setText(DateUtils.formatDate(created, ""));
                            } else {
                                timeText.setText(DateUtils.formatDate(created, "yyyy-MM-dd HH:mm"));
                            }
                        } else {
                            timeText.setText("");
                        }
                        if (!TextUtils.isEmpty(evaluationListBean.getContent())) {
                            contentText.setText(evaluationListBean.getContent());
                        } else {
                            contentText.setText("");
                        }
                        shopNameText.setVisibility(View.GONE);

                        Resources resources = context.getResources();
                        // Picks a layout by image count, setting visibility of the cards and the
                        // fourth-image frame and the strip height from a per-count dimension; e.g.
                        // 6 images take the last branch, show four thumbnails and put "6" in the
                        // count badge.
                        if (uriList.size() <= 0) {
                            picsLayout.setVisibility(View.GONE);
                        } else if (uriList.size() <= 1) {
                            picsLayout.setVisibility(View.VISIBLE);
                            pic1.setVisibility(View.VISIBLE);
                            pic2.setVisibility(View.GONE);
                            pic3.setVisibility(View.GONE);
                            frameLayout.setVisibility(View.GONE);
                            card1.setVisibility(View.VISIBLE);
                            card2.setVisibility(View.GONE);
                            card3.setVisibility(View.GONE);
                            float imgH = resources.getDimension(R.dimen.life_critique_item_pic_height_cnt1);
                            ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = (int) imgH;
                            picsLayout.setLayoutParams(params);
                        } else if (uriList.size() <= 2) {
                            picsLayout.setVisibility(View.VISIBLE);
                            pic1.setVisibility(View.VISIBLE);
                            pic2.setVisibility(View.VISIBLE);
                            pic3.setVisibility(View.GONE);
                            frameLayout.setVisibility(View.GONE);
                            card1.setVisibility(View.VISIBLE);
                            card2.setVisibility(View.VISIBLE);
                            card3.setVisibility(View.GONE);
                            float imgH = resources.getDimension(R.dimen.life_critique_item_pic_height_cnt2);
                            ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = (int) imgH;
                            picsLayout.setLayoutParams(params);
                        } else if (uriList.size() <= 3) {
                            picsLayout.setVisibility(View.VISIBLE);
                            pic1.setVisibility(View.VISIBLE);
                            pic2.setVisibility(View.VISIBLE);
                            pic3.setVisibility(View.VISIBLE);
                            frameLayout.setVisibility(View.GONE);
                            card1.setVisibility(View.VISIBLE);
                            card2.setVisibility(View.VISIBLE);
                            card3.setVisibility(View.VISIBLE);
                            float imgH = resources.getDimension(R.dimen.life_critique_item_pic_height_cnt3);
                            ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = (int) imgH;
                            picsLayout.setLayoutParams(params);
                        } else if (uriList.size() <= 4) {
                            picsLayout.setVisibility(View.VISIBLE);
                            pic1.setVisibility(View.VISIBLE);
                            pic2.setVisibility(View.VISIBLE);
                            pic3.setVisibility(View.VISIBLE);
                            pic4.setVisibility(View.VISIBLE);
                            frameLayout.setVisibility(View.VISIBLE);
                            card1.setVisibility(View.VISIBLE);
                            card2.setVisibility(View.VISIBLE);
                            card3.setVisibility(View.VISIBLE);
                            picCntText.setVisibility(View.GONE);
                            float imgH = resources.getDimension(R.dimen.life_critique_item_pic_height_cnt4);
                            ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = (int) imgH;
                            picsLayout.setLayoutParams(params);
                        } else {
                            picsLayout.setVisibility(View.VISIBLE);
                            pic1.setVisibility(View.VISIBLE);
                            pic2.setVisibility(View.VISIBLE);
                            pic3.setVisibility(View.VISIBLE);
                            pic4.setVisibility(View.VISIBLE);
                            frameLayout.setVisibility(View.VISIBLE);
                            picCntText.setVisibility(View.VISIBLE);
                            float imgH = resources.getDimension(R.dimen.life_critique_item_pic_height_cnt4);
                            ViewGroup.LayoutParams params = picsLayout.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = (int) imgH;
                            picsLayout.setLayoutParams(params);
                            picCntText.setText(String.valueOf(uriList.size()));
                        }

                        // Loads at most four thumbnails, matching the four image views; empty URIs
                        // are skipped so that slot keeps whatever it showed before.
                        for (int i = 0; i < uriList.size() && i < 4; i++) {
                            if (!TextUtils.isEmpty(uriList.get(i))) {
                                ImageHelper.getInstance().displayImage(uriList.get(i) + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", picViews.get(i));
                            }
                        }
                        // The card becomes visible only once a review has been bound, so a hotel
                        // with no reviews keeps it hidden.
                        praiseLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Sends the current calendar dates rather than the original extras, so after a date change the
     * detail and room prices are fetched for the new stay.
     */
    private void loadHotelDetail() {
        long checkInMill = checkInCalendar.getTimeInMillis();
        long checkOutMill = checkOutCalendar.getTimeInMillis();
        ShopApi.getInstance().getHotelDetail(this, hotelId, checkInMill, checkOutMill, new HttpCallback<HotelDetailBean>() {
            @Override
            public void onFinish() {
                // Dismisses the shared loading dialog whether the request succeeded or failed.
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(int code, int errorCode, HotelDetailBean distRspLife, String msg) {
                HttpErrorMessages.handleResponseCode(
                        LifeHotelDetailActivity.this,
                        code,
                        errorCode,
                        msg);
            }

            @Override
            public void onSuccess(int code, HotelDetailBean bean) {
                // A response without info leaves the page unbound, so the data-dependent click
                // handlers are never installed.
                if (bean != null && bean.getInfo() != null) {
                    hotelInfo = bean.getInfo();
                    bindHotelInfo();
                }
            }
        });
    }

    /**
     * Fills every detail section from hotelInfo and installs the listeners that need it; runs
     * again after each date change, replacing listeners and adapters.
     */
    private void bindHotelInfo() {
        ImageHelper.getInstance().displayImage(hotelInfo.getThumbPicUrl(context)
                + "?x-oss-process=image/resize,w_960/auto-orient,1/quality,q_70/format,jpg", coverIconView);
        // The cover image and the picture count both open the hotel photo gallery with identical
        // extras built from the hotel id and its image list.
        coverIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifePhotosActBean lifePhotosActBean = new LifePhotosActBean();
                lifePhotosActBean.setShopId(hotelInfo.getId());
                lifePhotosActBean.setTagId(2);
                lifePhotosActBean.setPhotoCategory(6);
                lifePhotosActBean.setHotelImagesBeen(hotelInfo.getHotelImages());
                Intent intent = LifeIntentFactory.obtainPhotosIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", lifePhotosActBean);
                startActivity(intent);
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share call takes the id as a String, so it is converted here.
                String idStr = "" + String.valueOf(hotelInfo.getId());
                AppNavigator.shareLife(context, hotelInfo.getName(), hotelInfo.getIntroduction(), hotelInfo.getThumbPicUrl(context), idStr);
            }
        });
        // The initial star icon and isFavorite both come from the server, so the toggle below
        // starts in the right direction.
        if (hotelInfo.isIsFavorite()) {
            collectIcon.setBackgroundResource(R.mipmap.nav_icon_collect_sle);
            isFavorite = true;
        } else {
            collectIcon.setBackgroundResource(R.mipmap.nav_icon_collect_nor);
            isFavorite = false;
        }
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favouriting needs a signed-in user; otherwise the login screen opens and nothing
                // is sent.
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {

                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                // The toggle chooses the request from the local flag, which only changes when a
                // request succeeds.
                if (isFavorite) {
                    removeFavorite();
                } else {
                    addFavorite();
                }
            }
        });
        collapsingToolbar.setTitle(hotelInfo.getName());

        // Same half-star rounding as the review card, e.g. an average of 4.8 shows 4.5 stars,
        // while the text beside it shows the exact 4.8.
        float stars = hotelInfo.getAverageEvaluateStars();
        int strTmp = (int) stars;
        float strsNumTmp = (float) (stars - strTmp);
        float starNum;
        if (strsNumTmp < 0.5) {
            starNum = strTmp;
        } else {
            starNum = (float) (strTmp + 0.5);
        }
        ratingBar.setRating(starNum);
        starText.setText(String.valueOf(hotelInfo.getAverageEvaluateStars()));
        picCountText.setText(hotelInfo.getHotelImages().size() + "");
        picCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifePhotosActBean lifePhotosActBean = new LifePhotosActBean();
                lifePhotosActBean.setShopId(hotelInfo.getId());
                lifePhotosActBean.setTagId(2);
                lifePhotosActBean.setPhotoCategory(6);
                lifePhotosActBean.setHotelImagesBeen(hotelInfo.getHotelImages());
                Intent intent = LifeIntentFactory.obtainPhotosIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", lifePhotosActBean);
                startActivity(intent);
            }
        });

        coverCommentText.setText(hotelInfo.getTotalEvaluateCount() + "");
        addressText.setText(hotelInfo.getAddress());

        // Missing or empty coordinates become 0.0 through parseCoordinate before the map chooser
        // opens.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.showMapChooser(context,
                        parseCoordinate(hotelInfo.getLatitude()),
                        parseCoordinate(hotelInfo.getLongitude()),
                        hotelInfo.getName());
            }
        });
        telLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeIntentFactory.dialPhone(context, hotelInfo.getPhone());
            }
        });
        openTimeText.setText(context.getString(R.string.life_hotel_open_time, hotelInfo.getEstablishmentDate()));

        // Opens the date picker; request code 1346 is the one onActivityResult checks for.
        liveTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LifeIntentFactory.obtainMyDateIntent();
                startActivityForResult(intent, 1346);
            }
        });

        // Pre-computes each rate plan's refund text and stores it on the plan bean, so the room
        // adapter and showRoomPopup can read it without repeating this logic.
        final ArrayList<HotelDetailBean.InfoBean.HotelRoomsBean> hotelRooms = hotelInfo.getHotelRooms();
        for (int j = 0; j < hotelInfo.getHotelRooms().size(); j++) {
            for (int m = 0; m < hotelInfo.getHotelRooms().get(j).getHotelRoomRatePlans().size(); m++) {
                int minutes = hotelInfo.getHotelRooms().get(j).getHotelRoomRatePlans().get(m).getRefundRelativeMinute();
                // The refund deadline is check-in minus the plan's minutes, e.g. 1440 minutes
                // gives the same clock time one day before check-in.
                String refundTime = CalendarUtils.formatTime(checkInCalendar.getTimeInMillis() - minutes * 60 * 1000);
                String refundTimeStr = "";
                // Four string resources are chosen by two tests: whether the deadline is positive
                // minutes before check-in, and whether the deduction percent is zero.
                if (minutes > 0) {
                    if (hotelInfo.getHotelRooms().get(j).getHotelRoomRatePlans().get(m).getDeductPercent() == 0) {
                        refundTimeStr = context.getString(R.string.life_Hotel_refund_time1, refundTime);
                    } else {
                        refundTimeStr = context.getString(R.string.life_Hotel_refund_time3, refundTime);
                    }
                } else {
                    if (hotelInfo.getHotelRooms().get(j).getHotelRoomRatePlans().get(m).getDeductPercent() == 0) {
                        refundTimeStr = context.getString(R.string.life_Hotel_refund_time, refundTime);
                    } else {
                        refundTimeStr = context.getString(R.string.life_Hotel_refund_time2, refundTime);
                    }
                }
                hotelInfo.getHotelRooms().get(j).getHotelRoomRatePlans().get(m).setRefundTimeStr(refundTimeStr);
            }
        }
        // Booking needs a signed-in user; the chosen room and plan indexes are written onto
        // hotelInfo before the whole bean and both dates are passed to the booking screen.
        RoomExpandableAdapter adapter = new RoomExpandableAdapter(context, false, hotelRooms, new RoomExpandableAdapter.PlanClickListener() {
            @Override
            public void onBookClick(int roomPos, int planPos) {
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {

                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                Intent intent = new Intent(context, HotelBookingActivity.class);
                hotelInfo.setGroupPosition(roomPos);
                hotelInfo.setChildPosition(planPos);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", hotelInfo);
                intent.putExtra("GINSHOP_DATA_FIRST", checkInCalendar.getTimeInMillis());
                intent.putExtra("GINSHOP_DATA_LAST", checkOutCalendar.getTimeInMillis());

                startActivity(intent);
            }

            @Override
            public void onRoomClick(int roomPos, int planPos) {
                showRoomPopup(roomPos, planPos);
            }
        });
        roomTypeList.setAdapter(adapter);

        // With more than four room types a footer row is added that opens the all-rooms screen
        // with the room list, hotelInfo and both calendars.
        if (hotelRooms.size() > 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.simple_text_info_item, null, false);
            TextView textView = (TextView) view.findViewById(R.id.service_tv);
            LinearLayout checkMoreRoomLayout = (LinearLayout) view.findViewById(R.id.check_more_room_ly);
            Drawable drawable = context.getResources().getDrawable(R.mipmap.hotel_details_icon_arrow_down);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            textView.setCompoundDrawablePadding(DimenUtils.dp2px(context, 5.0f));
            textView.setText("查看全部房型");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtils.dp2px(context, 40.0f));
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
            checkMoreRoomLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            checkMoreRoomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LifeHotelAllRoomsActivity.class);
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY", hotelRooms);
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY_T", hotelInfo);
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", checkInCalendar);
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY_V", checkOutCalendar);
                    startActivity(intent);
                }
            });
            roomTypeList.addFooterView(view);
        }

        // Reporting wrong information also needs a signed-in user; the report bean carries type 2
        // plus the hotel's id, name and address.
        reportErrorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {

                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                LifeReportBean lifeReportBean = new LifeReportBean();
                lifeReportBean.setType(2);
                lifeReportBean.setStorefrontId(hotelInfo.getId());
                lifeReportBean.setStorefrontName(hotelInfo.getName());
                lifeReportBean.setStorefrontAddress(hotelInfo.getAddress());
                Intent intent = LifeIntentFactory.obtainSfinfoReportIntent();
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", lifeReportBean);
                context.startActivity(intent);
            }
        });

        serviceGrid.setAdapter(new LimitedTextInfoAdapter(context, hotelInfo.getAllServiceItemList()));
        // This list adapter is built with the flag set and its click handler forwards the original
        // date extras; if loadFilterInfo returns later, setHotelListAdapter replaces both.
        hotelList.setAdapter(new HotelListAdapter(context, true, hotelListItems));
        hotelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = LifeIntentFactory.obtainGinshopIntent();
                intent.putExtra("ACT_HOTEL_EXTRAS_ID", hotelListItems.get(i).getId());
                intent.putExtra("GINSHOP_DATA_FIRST", checkInMillis);
                intent.putExtra("GINSHOP_DATA_LAST", checkOutMillis);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Null or empty input gives 0.0; any other text goes to Double.parseDouble, which throws
     * NumberFormatException if it is not a number.
     */
    public double parseCoordinate(String coordinate) {
        if (coordinate == null || TextUtils.isEmpty(coordinate)) {
            return 0.0d;
        } else {
            return Double.parseDouble(coordinate);
        }
    }

    /**
     * Marks the hotel as a favourite; only on success do the icon, isFavorite and the analytics
     * event change, and failures go to the shared error handler.
     */
    private void addFavorite() {
        ShopApi.getInstance().submitHotelFavorite(context, hotelInfo.getId(), 1, new HttpCallback<Object>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int code, int errorCode, Object distRspLife, String msg) {
                HttpErrorMessages.handleResponseCode(
                        LifeHotelDetailActivity.this,
                        code,
                        errorCode,
                        msg);
            }

            @Override
            public void onSuccess(int code, Object data) {
                ToastUtils.show(context,
                        getString(R.string.life_favorites_submint_sus_tip));
                collectIcon.setBackgroundResource(R.mipmap.nav_icon_collect_sle);
                isFavorite = true;
                MobclickAgent.onEvent(context, "BusinessFavor");
            }
        });

    }

    /**
     * Removes the favourite by id as a String; on success the icon and isFavorite revert, on
     * failure both stay as they were.
     */
    private void removeFavorite() {
        ShopApi.getInstance().removeFavorites(context, hotelInfo.getId() + "", new HttpCallback<Object>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int code, int errorCode, Object distRspLife, String msg) {
                HttpErrorMessages.handleResponseCode(
                        LifeHotelDetailActivity.this,
                        code,
                        errorCode,
                        msg);
            }

            @Override
            public void onSuccess(int code, Object data) {
                ToastUtils.show(context,
                        getString(R.string.life_favorites_cancel_sus_tip));
                collectIcon.setBackgroundResource(R.mipmap.nav_icon_collect_nor);
                isFavorite = false;
            }
        });
    }

    /**
     * Builds a bottom popup for one room and plan with its image, facilities, refund rule,
     * first-night price and a book button.
     */
    private void showRoomPopup(final int roomPos, final int planPos) {
        View popView = LayoutInflater.from(context).inflate(R.layout.gh_deails_popup_ly, null);
        // The popup is five sixths of the screen height; the division runs first, so a 1920-pixel
        // screen gives 1920 / 6 * 5 = 1600.
        int d高度 = DimenUtils.getScreenHeight(context);
        final PopupWindow popup = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                d高度 / 6 * 5, true);
        popup.setContentView(popView);
        popup.setAnimationStyle(R.style.pop_window_anim);

        GridView gridView = (GridView) popView.findViewById(R.id.room_type_info_gv);
        ImageView closeImage = (ImageView) popView.findViewById(R.id.icon_close);
        TextView textView = (TextView) popView.findViewById(R.id.room_refund_rule);
        String deduct = "";

        String refundRule = "";
        // Refundable plans reuse the text pre-computed in bindHotelInfo; with zero deduction a
        // note that late cancellation is not allowed is appended, otherwise the deduction percent
        // follows. Any other rule type gets the non-refundable notice.
        if (hotelInfo.getHotelRooms().get(roomPos).getHotelRoomRatePlans().get(planPos).getRefundRuleType().equals("CAN_REFUND")) {
            if (hotelInfo.getHotelRooms().get(roomPos).getHotelRoomRatePlans().get(planPos).getDeductPercent() == 0) {
                deduct = " " + hotelInfo.getHotelRooms().get(roomPos).getHotelRoomRatePlans().get(planPos).getRefundTimeStr() + "，逾期不可取消或退款。";
            } else {
                deduct = " " + hotelInfo.getHotelRooms().get(roomPos).getHotelRoomRatePlans().get(planPos).getRefundTimeStr() + "" + hotelInfo.getHotelRooms().get(roomPos).getHotelRoomRatePlans().get(planPos).getDeductPercent() + "";
            }
        } else {
            deduct = " 该订单一经订购即为消费，不适用退款规则。取消订单商家将收取全额房费。";
        }
        // The leading character is a placeholder that the ImageSpan below replaces with the
        // warning icon.
        String totalStr = "| " + refundRule + deduct;
        SpannableStringBuilder builder = new SpannableStringBuilder(totalStr);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor(""));
        builder.setSpan(blackSpan, 0, totalStr.indexOf("") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.hotel_details_room_icon_warn);
        // An ImageSpan draws nothing unless the drawable has bounds, so its intrinsic size is set
        // first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        // The grid shows the chosen room's metadata items; the image uses the same resize query as
        // the cover.
        gridView.setAdapter(new RoomMetaAdapter(context, hotelInfo.getHotelRooms().get(roomPos).getRoomMetaDataList()));
        ImageView imageView = (ImageView) popView.findViewById(R.id.room_type_iv);
        ImageHelper.getInstance().displayImage(hotelInfo.getHotelRooms().get(roomPos).getThumbPicUrl(context)
                + "?x-oss-process=image/resize,w_960/auto-orient,1/quality,q_70/format,jpg", imageView);
        // Dims the activity window while the popup is open; the dismiss listener restores full
        // opacity however the popup closes.
        setWindowAlpha(0.6f);
        popup.showAtLocation(collapsingToolbar, Gravity.BOTTOM, 0, 0);
        TextView bookTextView = (TextView) popView.findViewById(R.id.hotel_booking_tv);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        // Same login check and booking extras as the adapter's book click, then the popup is
        // closed so the dimming is reset.
        bookTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                Intent intent = new Intent(context, HotelBookingActivity.class);
                hotelInfo.setGroupPosition(roomPos);
                hotelInfo.setChildPosition(planPos);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", hotelInfo);
                intent.putExtra("GINSHOP_DATA_FIRST", checkInCalendar.getTimeInMillis());
                intent.putExtra("GINSHOP_DATA_LAST", checkOutCalendar.getTimeInMillis());
                startActivity(intent);
                popup.dismiss();
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        TextView priceTextView = (TextView) popView.findViewById(R.id.room_type_price_tv);
        // The price shown is the sale price of the first nightly rate of the chosen plan.
        priceTextView.setText(context.getString(R.string.life_hotel_room_type_price,
                hotelInfo.getHotelRooms().get(roomPos).getHotelRoomRatePlans().get(planPos).getHotelRoomNightlyRates().get(0).getSalePrice()));
        TextView titleTextView = (TextView) popView.findViewById(R.id.room_type_name);
        titleTextView.setText(hotelInfo.getHotelRooms().get(roomPos).getName());
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setWindowAlpha(Float bgAlpha) {
        // Changing alpha on the activity window's attributes fades the whole page behind the
        // popup; FLAG_DIM_BEHIND is added on every call, including the restore to 1.0.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Fetches the other-hotels list; results are appended to hotelListItems without clearing it,
     * and failures leave the list empty.
     */
    private void loadFilterInfo() {
        ShopApi.getInstance().getGuessLikeHotels(context, new HttpCallback<RspHotelFilterInfo>() {
            @Override
            public void onFinish() {
                // Also dismisses the shared loading dialog, so the dialog can disappear before the
                // detail request finishes.
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(int code, int errorCode, RspHotelFilterInfo distRspLife, String msg) {

            }

            @Override
            public void onSuccess(int code, RspHotelFilterInfo info) {
                if (info != null && info.getList() != null && info.getList().size() > 0) {
                    hotelListItems.addAll(info.getList());
                    setHotelListAdapter();
                }
            }
        });
    }

    /**
     * Replaces the list adapter and click handler; a tap opens the detail screen for that hotel
     * without date extras, so it falls back to tonight, and this screen is finished.
     */
    private void setHotelListAdapter() {
        hotelList.setAdapter(new HotelListAdapter(context, hotelListItems));
        hotelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = LifeIntentFactory.obtainGinshopIntent();
                intent.putExtra("ACT_HOTEL_EXTRAS_ID", hotelListItems.get(i).getId());
                context.startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1346) {
            if (resultCode == 1358) {
                // The picker returns the selected range under the "data" extra; a null range
                // leaves the current dates unchanged.
                SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays = (SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay>) data.getSerializableExtra("data");
                if (selectedDays != null) {
                    Calendar calendarFirst = selectedDays.getFirst().getCalendar();
                    Calendar calendarLast = selectedDays.getLast().getCalendar();
                    String outStr = calendarFirst.get(Calendar.MONTH) + 1 + "" + calendarFirst.get(Calendar.DAY_OF_MONTH) + "" + CalendarUtils.getWeekText(calendarFirst);
                    checkTimeText.setText(outStr);
                    String hoursStr = calendarLast.get(Calendar.MONTH) + 1 + "" + calendarLast.get(Calendar.DAY_OF_MONTH) + "" + CalendarUtils.getWeekText(calendarLast);
                    departureTimeText.setText(hoursStr);
                    // Same night count as in initViews, e.g. 30 December to 2 January in a 365-day
                    // year gives 2 + 365 - 364 = 3.
                    if (calendarFirst.get(Calendar.YEAR) == calendarLast.get(Calendar.YEAR)) {
                        stayNights = calendarLast.get(Calendar.DAY_OF_YEAR) - calendarFirst.get(Calendar.DAY_OF_YEAR);
                    } else {
                        stayNights = calendarLast.get(Calendar.DAY_OF_YEAR) + calendarFirst.getActualMaximum(Calendar.DAY_OF_YEAR) - calendarFirst.get(Calendar.DAY_OF_YEAR);
                    }
                    String stayNightStr = context.getString(R.string.gh_home_search_date_cnt, stayNights);
                    stayTimeText.setText(stayNightStr);
                    // The new range is copied into the shared calendars before reloading, because
                    // loadHotelDetail and the booking Intents read them; checkInMillis and
                    // checkOutMillis keep their original values.
                    checkInCalendar.setTimeInMillis(calendarFirst.getTimeInMillis());
                    checkOutCalendar.setTimeInMillis(calendarLast.getTimeInMillis());
                    // Reloading calls bindHotelInfo again, which recomputes refund texts and
                    // rebuilds the room list for the new dates.
                    loadHotelDetail();
                }
            }
        }
    }
}
