/*
 * Lazily creates one shared client that turns app calls into backend posts. Most public methods
 * put their own fields into a fresh RequestParams and pass it to the private post(), which adds
 * the common fields from CommonParams, builds the URL from AppConfig.apiHost and the method path,
 * and relays the four request hooks to the caller's HttpCallback. The reply text is parsed by
 * JsonParser into whichever bean class the method names, with Object.class used where the method
 * declares HttpCallback<Object>. A few methods share field builders, the two near-list methods
 * delegate to StorefrontHttp, and getCardBindingStatus sends its request through its own callback
 * class instead of post(). The static entry points reach the same singleton through getInstance(),
 * so instance and static calls share one client.
 */
package com.calvenor.app.http;

import android.app.Activity;
import android.content.Context;

import com.dk.frame.dkhttp.DKHttpClient;
import com.dk.frame.dkhttp.DKHttpJsonCallBack;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.http.RequestParams;
import com.dk.frame.json.JsonParser;
import com.calvenor.app.cache.AppConfig;
import com.calvenor.function.cate.bean.MerchantDetailBaseBean;
import com.calvenor.function.cate.bean.RspBaseNewBean;
import com.calvenor.function.cate.bean.RspListNewBean;
import com.calvenor.function.cate.bean.RspMetdataBean;
import com.calvenor.function.cate.bean.RspSubitOrderBean;
import com.calvenor.function.cate.bean.RspTicketDetailsNewBean;
import com.calvenor.function.cate.bean.RspWarepagNewBean;
import com.calvenor.function.common.bean.BankInfo;
import com.calvenor.function.common.bean.LifeReportBean;
import com.calvenor.function.common.bean.LifeSendCritiqueBean;
import com.calvenor.function.common.bean.LifeSystemNotificationBean;
import com.calvenor.function.common.bean.ProductBean;
import com.calvenor.function.common.bean.RspBannerBean;
import com.calvenor.function.common.bean.RspBusinessTypeBean;
import com.calvenor.function.common.bean.RspCampaignBean;
import com.calvenor.function.common.bean.RspGetAliPreOrderInfoBean;
import com.calvenor.function.common.bean.RspGetQrcodeBean;
import com.calvenor.function.common.bean.RspGinCritiqueBean;
import com.calvenor.function.common.bean.RspOrderStatusBean;
import com.calvenor.function.common.bean.RspPayOrderBean;
import com.calvenor.function.common.bean.RspPhotosNewBean;
import com.calvenor.function.common.bean.RspSubmitFavoriteBean;
import com.calvenor.function.common.bean.RspSystemConfigBean;
import com.calvenor.function.common.bean.RspUserAssetBean;
import com.calvenor.function.common.bean.RspUserPraiseBean;
import com.calvenor.function.common.bean.SupportBankInfo;
import com.calvenor.function.common.bean.reqSubBusinessTypeBean;
import com.calvenor.function.home.bean.RspHomeBean;
import com.calvenor.function.home.bean.RspMetaDataBean;
import com.calvenor.function.hotel.bean.HotelDetailBean;
import com.calvenor.function.hotel.bean.PayInfo;
import com.calvenor.function.hotel.bean.RspHotelFilterInfo;
import com.calvenor.function.hotel.bean.RspHotelOrderDetailInfo;
import com.calvenor.function.industry.bean.ProductDetailBean;
import com.calvenor.function.login.bean.AliyInfo;
import com.calvenor.function.mine.bean.CouponInfo;
import com.calvenor.function.mine.bean.HaveinStatusBean;
import com.calvenor.function.mine.bean.InviteMerchantListBean;
import com.calvenor.function.mine.bean.LifeAddAddressBean;
import com.calvenor.function.mine.bean.RspAddressAddBean;
import com.calvenor.function.mine.bean.LifeGinshopStowBean;
import com.calvenor.function.mine.bean.LifeMembershipTemplateInfo;
import com.calvenor.function.mine.bean.LifeSetupShopBean;
import com.calvenor.function.mine.bean.RspAddressListBean;
import com.calvenor.function.mine.bean.RspBindingStatusBean;
import com.calvenor.function.mine.bean.RspBrokerRecordBean;
import com.calvenor.function.mine.bean.RspCouponMallBean;
import com.calvenor.function.mine.bean.RspFavoritesBean;
import com.calvenor.function.mine.bean.RspLoginInfo;
import com.calvenor.function.mine.bean.RspMineOrderNewBean;
import com.calvenor.function.mine.bean.RspOrderDetailInfo;
import com.calvenor.function.mine.bean.RspPointsRecordBean;
import com.calvenor.function.mine.bean.RspRegisterInfo;
import com.calvenor.function.mine.bean.RspResetPasswd;
import com.calvenor.function.mine.bean.RspSubmitRealAuthInfo;
import com.calvenor.function.mine.bean.RspTradeRecodeBean;
import com.calvenor.function.mine.bean.RspTransDetailBean;
import com.calvenor.function.mine.bean.RspUsablePaymentInfo;
import com.calvenor.function.mine.bean.RspUserInfo;
import com.calvenor.function.mine.bean.RspVersionCheckBean;
import com.calvenor.zenrorel.module.thirauth.login.bean.RspAliyAccessTokenInfo;
import com.calvenor.function.login.UserSessionManager;

import java.io.File;

/**
 * The app's client of its backend: every call posts the signed common fields (CommonParams) and its own fields
 * to AppConfig.apiHost + method path, and parses the reply into the bean the caller names, the way
 * StorefrontHttp does for the near list.
 */
public class ShopApi {
    /**
     * Stays null until the first getInstance() call. The client keeps no request state of its own,
     * so one instance serves every screen.
     */
    private static ShopApi instance;

    /**
     * Creates the client on first use. The first check skips the lock once the instance exists, so
     * later calls cost only a field read.
     */
    public static ShopApi getInstance() {
        if (null == instance) {
            // Locks on the class object, so two threads that both saw null take turns here.
            synchronized (ShopApi.class) {
                // Checked again under the lock, so a thread that waited for another thread's
                // creation returns that instance instead of building a second one.
                if (null == instance) {
                    instance = new ShopApi();
                }
            }
        }
        return instance;
    }

    /**
     * Shared path for nearly every call in this class. The caller must have put all of its own
     * fields into params first, because the common fields are added here and the request goes out
     * right after. beanClass picks the type that a successful reply is parsed into, and callback
     * may be null for calls whose result nobody reads.
     */
    private <T> void post(Context context, String methodPath, RequestParams params, final Class<T> beanClass,
                          final HttpCallback<T> callback) {
        // Adds the common fields to the same params object that already holds the call's fields.
        // The current user's token comes from UserSessionManager, and the method path goes in as
        // well as into the URL below, so both carry the same path.
        CommonParams.fillSignedParams(context, params, 0,
                UserSessionManager.getInstance().getUserInfo(context).getToken(), methodPath);
        // The full URL is AppConfig.apiHost followed by the method path. For example,
        // "/order/getOrderList" becomes apiHost + "/order/getOrderList".
        DKHttpClient.getInstance().request(context, AppConfig.apiHost + methodPath, params,
                new DKHttpJsonCallBack<T>(context) {
                    @Override
                    public void onStart() {
                        // Each of the four relayed hooks checks for null on its own, so a null
                        // callback simply drops every event instead of throwing.
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    // code and response are passed through untouched, so the caller reads the
                    // parsed bean and decides what the code means.
                    @Override
                    public void onSuccess(int code, T response) {
                        if (callback != null) {
                            callback.onSuccess(code, response);
                        }
                    }

                    // A failure hands over the HTTP status, the result code, whatever bean could
                    // be parsed (which may be null) and the message, all unchanged.
                    @Override
                    public void onFailure(int httpStatus, int code, T response, String msg) {
                        if (callback != null) {
                            callback.onFailure(httpStatus, code, response, msg);
                        }
                    }

                    // The library's onFinishOff is mapped to the caller's onFinish. Callers should
                    // put their cleanup, such as hiding a loading view, in onFinish.
                    @Override
                    public void onFinishOff() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    // isDESPack is not read here. The text is parsed the same way whatever that
                    // flag says.
                    @Override
                    protected T parseResponse(String responseString, boolean isDESPack) throws Throwable {
                        // Parses into the class the calling method named. Methods that ask for
                        // Object.class get whatever the parser produces for that class and do not
                        // read any particular field.
                        return JsonParser.getInstance().fromJson(responseString, beanClass);
                    }
                });
    }

    /**
     * Same request as StorefrontHttp.getNearList.
     */
    public void getNearStorefronts(Context context, int pageNo, int pageSize, int businessType, int businessSubType,
                                   String longitude, String latitude, String radius, int coordType, String region,
                                   HttpCallback<RspListNewBean> callback) {
        // Same arguments in the same order, with the callback handed over as is. No common fields
        // are added here because StorefrontHttp builds the request itself.
        StorefrontHttp.getInstance().getNearList(context, pageNo, pageSize, businessType, businessSubType,
                longitude, latitude, radius, coordType, region, callback);
    }

    /**
     * The near list of StorefrontHttp.getNearListByOrder, sorted and filtered by the ids of the metadata lists.
     */
    public void getNearStorefrontsByOrder(Context context, int pageNo, int pageSize, int businessType,
                                          int businessSubType, int sortId, int filterId, String longitude,
                                          String latitude, String radius, int coordType, String region,
                                          HttpCallback<RspListNewBean> callback) {
        // StorefrontHttp takes sortId and filterId as one string after region, joined by a bar.
        // For example, sortId 3 and filterId 7 become "3|7".
        StorefrontHttp.getInstance().getNearListByOrder(context, pageNo, pageSize, businessType, businessSubType,
                longitude, latitude, radius, coordType, region, sortId + "|" + filterId, callback);
    }

    /**
     * Builds its fields with addressParams, the same builder modifyAddress uses, so both paths
     * send the same field names.
     */
    public void addAddress(Context context, LifeAddAddressBean address, HttpCallback<RspAddressAddBean> callback) {
        post(context, "/address/addAddress", addressParams(address), RspAddressAddBean.class, callback);
    }

    /**
     * Sends the same fields as addAddress, plus the address id that picks which saved address to
     * change. The reply is parsed into Object, so only success or failure matters to the caller.
     */
    public void modifyAddress(Context context, LifeAddAddressBean address, HttpCallback<Object> callback) {
        RequestParams params = addressParams(address);
        // Added after the shared builder returns, because only an edit needs to name an existing
        // address.
        params.put("addressId", address.getAddressId());
        post(context, "/address/modifyAddress", params, Object.class, callback);
    }

    /**
     * Copies the address bean field by field into a new RequestParams. The address must not be
     * null, since every getter is called on it.
     */
    private RequestParams addressParams(LifeAddAddressBean address) {
        RequestParams params = new RequestParams();
        params.put("personName", address.getPersonName());
        params.put("tel", address.getTel());
        params.put("provinceId", address.getProvinceId());
        params.put("cityId", address.getCityId());
        params.put("areaId", address.getAreaId());
        params.put("idCode", address.getIdCode());
        params.put("address", address.getAddress());
        // The boolean goes out as an int: true sends 1 and false sends 0.
        params.put("isDefault", address.isDefault() ? 1 : 0);
        return params;
    }

    /**
     * Sends one hotel booking. The room and rate plan are not passed in directly; they are picked
     * from the hotel bean by the positions it holds.
     */
    public void createHotelOrder(Context context, String customerNames, int roomCount, String phone, String couponId,
                                 HotelDetailBean.InfoBean hotel, long arrivalDate, long departureDate,
                                 long latestArrivalTime, HttpCallback<PayInfo> callback) {
        // getGroupPosition() indexes the hotel's room list. It must already hold a valid position,
        // and it is read before any field is put.
        HotelDetailBean.InfoBean.HotelRoomsBean room = hotel.getHotelRooms().get(hotel.getGroupPosition());
        RequestParams params = new RequestParams();
        params.put("customerNames", customerNames);
        params.put("roomCount", roomCount);
        params.put("phone", phone);
        params.put("couponId", couponId);
        params.put("hotelId", hotel.getId());
        params.put("roomTypeId", room.getId());
        // getChildPosition() indexes the rate plans of the room picked above, not of the hotel.
        // Both positions must belong to the same selection.
        params.put("ratePlanId", room.getHotelRoomRatePlans().get(hotel.getChildPosition()).getId());
        // The three time values are sent as the longs passed in, with no conversion here.
        params.put("arrivalDate", arrivalDate);
        params.put("departureDate", departureDate);
        params.put("latestArrivalTime", latestArrivalTime);
        post(context, "/order/createHotelOrder", params, PayInfo.class, callback);
    }

    /**
     * Sends the trade password and SMS code with the card details in one request, so the backend
     * receives the card and the checks together.
     */
    public void bindBankCard(Context context, String transPassword, String smsCode, String bankCardRealName,
                             String bankName, String bankId, String bankSubName, String bankCardNo,
                             HttpCallback<BankInfo> callback) {
        RequestParams params = new RequestParams();
        params.put("transPassword", transPassword);
        params.put("smsCode", smsCode);
        params.put("bankCardRealName", bankCardRealName);
        params.put("bankName", bankName);
        params.put("bankId", bankId);
        params.put("bankSubName", bankSubName);
        params.put("bankCardNo", bankCardNo);
        post(context, "/bankcard/bindBankCard", params, BankInfo.class, callback);
    }

    /**
     * Fields nearly match bindBankCard, but userCardId names the card to change and no account
     * holder name is sent.
     */
    public void modifyBankCard(Context context, String transPassword, String smsCode, String userCardId,
                               String bankId, String bankName, String bankSubName, String bankCardNo,
                               HttpCallback<BankInfo> callback) {
        RequestParams params = new RequestParams();
        params.put("transPassword", transPassword);
        params.put("smsCode", smsCode);
        params.put("userCardId", userCardId);
        params.put("bankId", bankId);
        params.put("bankName", bankName);
        params.put("bankSubName", bankSubName);
        params.put("bankCardNo", bankCardNo);
        post(context, "/bankcard/modifyBankCard", params, BankInfo.class, callback);
    }

    /**
     * Unlike the other calls, this one builds its own request so the reply goes through
     * CardBindingStatusCallback instead of the generic JSON callback inside post().
     */
    public void getCardBindingStatus(Context context, HttpCallback<RspBindingStatusBean> callback) {
        RequestParams params = new RequestParams();
        String methodPath = "/wallet/getCardBindingStatus";
        // Repeats the common-field step of post() for the same path. It has to stay in line with
        // post() if that step ever changes.
        CommonParams.fillSignedParams(context, params, 0,
                UserSessionManager.getInstance().getUserInfo(context).getToken(), methodPath);
        // The callback gets this client, the application context, the caller's callback and the
        // original context, in that order.
        DKHttpClient.getInstance().request(context, AppConfig.apiHost + methodPath, params,
                new CardBindingStatusCallback(this, context.getApplicationContext(), callback, context));
    }

    /**
     * Sends the shared critique fields plus the business type. The hotel variant below leaves
     * businessType out.
     */
    public void submitEvaluate(Context context, LifeSendCritiqueBean critique, int businessType,
                               HttpCallback<Object> callback) {
        RequestParams params = critiqueParams(critique);
        params.put("businessType", businessType);
        post(context, "/evaluation/submitEvaluate", params, Object.class, callback);
    }

    /**
     * Same fields as submitEvaluate minus businessType, posted to the hotel evaluation path.
     */
    public void submitHotelEvaluation(Context context, LifeSendCritiqueBean critique, HttpCallback<Object> callback) {
        post(context, "/evaluation/submitHotelEvaluation", critiqueParams(critique), Object.class, callback);
    }

    /**
     * Builds the fields both evaluation calls share, including any image files.
     */
    private RequestParams critiqueParams(LifeSendCritiqueBean critique) {
        RequestParams params = new RequestParams();
        params.put("orderItemId", critique.getOrderItemId());
        params.put("storefrontId", critique.getStorefrontId());
        // The star rating is turned into text before it is put, unlike the other numeric fields in
        // this class.
        params.put("star", String.valueOf(critique.getStar()));
        params.put("content", critique.getContent());
        params.put("anonymous", critique.getAnonymous());
        // Images go out under numbered keys built by putFiles. For example, three files become
        // images0, images1 and images2.
        putFiles(params, "images", critique.getImages());
        return params;
    }

    /**
     * Sends the feedback text and any images. A null images array sends text only.
     */
    public void submitFeedback(Context context, String content, File[] images, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        putFiles(params, "images", images);
        post(context, "/feedback/submitFeedback", params, Object.class, callback);
    }

    /**
     * Puts each file under key plus its index, starting at 0. A null array returns early and an
     * empty array adds nothing, so callers need no null check.
     */
    private static void putFiles(RequestParams params, String key, File[] files) {
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            // With key "images" and two files, this puts images0 and images1.
            params.put(key + i, files[i]);
        }
    }

    /**
     * Uses the same field builder as reportHotelError; only the path differs.
     */
    public void reportError(Context context, LifeReportBean report, HttpCallback<Object> callback) {
        post(context, "/report/reportError", reportParams(report), Object.class, callback);
    }

    public void reportHotelError(Context context, LifeReportBean report, HttpCallback<Object> callback) {
        post(context, "/report/reportHotelError", reportParams(report), Object.class, callback);
    }

    /**
     * Copies the report bean's fields into a new RequestParams. The same field names go to both
     * report paths.
     */
    private RequestParams reportParams(LifeReportBean report) {
        RequestParams params = new RequestParams();
        params.put("storefrontId", report.getStorefrontId());
        params.put("storefrontName", report.getStorefrontName());
        params.put("storefrontAddress", report.getStorefrontAddress());
        params.put("phones", report.getPhones());
        params.put("tels", report.getTels());
        params.put("errorCategory", report.getErrorCategory());
        params.put("type", report.getType());
        return params;
    }

    /**
     * A free restaurant (category 1) application.
     */
    public static void submitStorefrontApply(Context context, LifeSetupShopBean shop, HttpCallback<Object> callback) {
        // Static entry point that reaches the singleton itself. It shares shopParams with the
        // other two apply calls, and this path is all that separates it from submitGinshopApply.
        getInstance().post(context, "/storefront/submitApply", shopParams(shop), Object.class, callback);
    }

    /**
     * A hotel (category 2) application.
     */
    public static void submitGinshopApply(Context context, LifeSetupShopBean shop, HttpCallback<Object> callback) {
        // Sends the same fields as submitStorefrontApply to the hotel path. The category field
        // carries whatever the shop bean holds; it is not set here.
        getInstance().post(context, "/hotel/submitApply", shopParams(shop), Object.class, callback);
    }

    /**
     * A paid membership application, paid by bank transfer from the given card (null when none is bound).
     */
    public void submitStorefrontApply(Activity context, LifeSetupShopBean shop, BankInfo.ListBean bankCard,
                                      String membershipTemplateId, HttpCallback<LifeMembershipTemplateInfo> callback) {
        // Starts from the same shop fields as the free applications, then adds the card and
        // membership template.
        RequestParams params = shopParams(shop);
        // A missing card is sent as an empty string rather than left out. Otherwise the card's
        // numeric id is sent as text.
        params.put("bankCardId", bankCard == null ? "" : String.valueOf(bankCard.getId()));
        params.put("membershipTemplateId", membershipTemplateId);
        post(context, "/storefront/submitMembershipApply", params, LifeMembershipTemplateInfo.class, callback);
    }

    /**
     * Static so the static apply methods above can use it. It reads every field from the shop
     * bean, which must not be null.
     */
    private static RequestParams shopParams(LifeSetupShopBean shop) {
        RequestParams params = new RequestParams();
        params.put("name", shop.getName());
        params.put("person", shop.getPerson());
        params.put("telephone", shop.getTelephone());
        params.put("provinceId", shop.getProvinceId());
        params.put("cityId", shop.getCityId());
        params.put("countyId", shop.getCountyId());
        params.put("address", shop.getAddress());
        params.put("businessId", shop.getBusinessId());
        params.put("category", shop.getCategory());
        params.put("invitecode", shop.getInvitecode());
        params.put("authCode", shop.getAuthCode());
        return params;
    }

    /**
     * Sends every login field on each call, so a caller puts the values for fields its login type
     * does not use.
     */
    public void login(Context context, String countryCode, String account, int accountType, String credential, int smsLoginType, String ticket, String randStr, String accessToken, HttpCallback<RspLoginInfo> callback) {
        RequestParams params = new RequestParams();
        params.put("countryCode", countryCode);
        params.put("account", account);
        params.put("accountType", accountType);
        params.put("credential", credential);
        params.put("smsLoginType", smsLoginType);
        params.put("ticket", ticket);
        params.put("randStr", randStr);
        params.put("accessToken", accessToken);
        post(context, "/user/login", params, RspLoginInfo.class, callback);
    }

    /** The password comes before the SMS code, as LoginModelImpl.registerByPhone passes them. */
    public void register(Context context, String telephone, String password, String smsCode, HttpCallback<RspRegisterInfo> callback) {
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        params.put("smsCode", smsCode);
        params.put("password", password);
        post(context, "/user/register", params, RspRegisterInfo.class, callback);
    }

    /**
     * Asks for an SMS code for the number. The reply is not read beyond success or failure.
     */
    public void getAuthCode(Context context, String telephone, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        post(context, "/user/getAuthCode", params, Object.class, callback);
    }

    /**
     * Sends only the number. The caller learns the result through success or failure, since the
     * reply is parsed into Object.
     */
    public void checkTelephone(Context context, String telephone, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        post(context, "/user/checkTelephone", params, Object.class, callback);
    }

    public void resetPassword(Context context, String telephone, String smsCode, String password, HttpCallback<RspResetPasswd> callback) {
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        params.put("smsCode", smsCode);
        params.put("password", password);
        // The path comes from the UserApiPaths constant instead of a literal, so it changes along
        // with that constant.
        post(context, UserApiPaths.foundPasswordPath, params, RspResetPasswd.class, callback);
    }

    /**
     * Arguments come in the order telephone, password, smsCode, which differs from register.
     */
    public void bindTelephoneFirstly(Context context, String telephone, String password, String smsCode, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        params.put("password", password);
        params.put("smsCode", smsCode);
        post(context, "/user/bindTelephone", params, Object.class, callback);
    }

    /**
     * One of three calls to the same bind path. This one sends the open account's nickname and
     * face URL and no password.
     */
    public void bindOpenAccount(Context context, int bindType, String openId, String nickname, String faceUrl, String telephone, String smsCode, HttpCallback<RspLoginInfo> callback) {
        RequestParams params = new RequestParams();
        params.put("bindType", bindType);
        params.put("openId", openId);
        params.put("nickname", nickname);
        params.put("faceUrl", faceUrl);
        params.put("telephone", telephone);
        params.put("smsCode", smsCode);
        post(context, "/user/bindOpenAccount", params, RspLoginInfo.class, callback);
    }

    /**
     * Same fields as bindOpenAccount plus a password, posted to the same path.
     */
    public void bindOpenAccountWithPassword(Context context, int bindType, String openId, String nickname, String faceUrl, String telephone, String smsCode, String password, HttpCallback<RspLoginInfo> callback) {
        RequestParams params = new RequestParams();
        params.put("bindType", bindType);
        params.put("openId", openId);
        params.put("nickname", nickname);
        params.put("faceUrl", faceUrl);
        params.put("telephone", telephone);
        params.put("smsCode", smsCode);
        params.put("password", password);
        post(context, "/user/bindOpenAccount", params, RspLoginInfo.class, callback);
    }

    /**
     * Sends an access token in place of the nickname and face URL, with a password, to the same
     * bind path.
     */
    public void bindOpenAccountWithAccessToken(Context context, int bindType, String openId, String accessToken, String telephone, String smsCode, String password, HttpCallback<RspLoginInfo> callback) {
        RequestParams params = new RequestParams();
        params.put("bindType", bindType);
        params.put("openId", openId);
        params.put("accessToken", accessToken);
        params.put("telephone", telephone);
        params.put("smsCode", smsCode);
        params.put("password", password);
        post(context, "/user/bindOpenAccount", params, RspLoginInfo.class, callback);
    }

    /**
     * Sends no fields of its own. The reply carries what the Alipay authorization step needs,
     * parsed into AliyInfo.
     */
    public void getAlipayAuthCodeRequestParams(Context context, HttpCallback<AliyInfo> callback) {
        RequestParams params = new RequestParams();
        post(context, "/user/getAlipayAuthParams", params, AliyInfo.class, callback);
    }

    /**
     * Trades the authorization code from the Alipay step above for the data parsed into
     * RspAliyAccessTokenInfo.
     */
    public void getAlipayAccessToken(Context context, String authCode, HttpCallback<RspAliyAccessTokenInfo> callback) {
        RequestParams params = new RequestParams();
        params.put("authCode", authCode);
        post(context, "/user/getAlipayAccessToken", params, RspAliyAccessTokenInfo.class, callback);
    }

    /**
     * Only the common fields are sent. The user is identified by the token that post() adds.
     */
    public void getMyProfile(Context context, HttpCallback<RspUserInfo> callback) {
        RequestParams params = new RequestParams();
        post(context, "/user/getMyProfile", params, RspUserInfo.class, callback);
    }

    /**
     * All four profile fields are sent on every call, whichever one modifyType picks, so callers
     * pass something for the rest.
     */
    public void modifyProfile(Context context, int modifyType, File faceImage, String birthday, String nickname, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("modifyType", modifyType);
        params.put("faceImage", faceImage);
        params.put("birthday", birthday);
        params.put("nickname", nickname);
        post(context, "/user/modifyProfile", params, Object.class, callback);
    }

    /**
     * Forwards its arguments unchanged. It does not force modifyType, so the caller still has to
     * pick the nickname change.
     */
    public void updateNickname(Context context, int modifyType, File faceImage, String birthday, String nickname, HttpCallback<Object> callback) {
        modifyProfile(context, modifyType, faceImage, birthday, nickname, callback);
    }

    public void modifyLoginPassword(Context context, String oldPassword, String newPassword, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        post(context, "/user/modifyPassword", params, Object.class, callback);
    }

    /**
     * Static bind calls build their fields and then post through getInstance(), which sends the
     * same common fields as instance calls.
     */
    public static void bindWx(Context context, String openId, String nickname, String faceUrl, HttpCallback<RspUserInfo> callback) {
        RequestParams params = new RequestParams();
        params.put("openId", openId);
        params.put("nickname", nickname);
        params.put("faceUrl", faceUrl);
        getInstance().post(context, "/user/bindWx", params, RspUserInfo.class, callback);
    }

    public static void bindQq(Context context, String openId, String nickname, String faceUrl, HttpCallback<RspUserInfo> callback) {
        RequestParams params = new RequestParams();
        params.put("openId", openId);
        params.put("nickname", nickname);
        params.put("faceUrl", faceUrl);
        getInstance().post(context, "/user/bindQq", params, RspUserInfo.class, callback);
    }

    /**
     * Sends only the authorization code. The reply is parsed into Object.
     */
    public static void bindAlipay(Context context, String authCode, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("authCode", authCode);
        getInstance().post(context, "/user/bindAlipay", params, Object.class, callback);
    }

    /**
     * The three settings go out as the ints passed in, with no range check here.
     */
    public void setNotificationSettings(Context context, int imPush, int innerMsg, int systemMsg, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("imPush", imPush);
        params.put("innerMsg", innerMsg);
        params.put("systemMsg", systemMsg);
        post(context, "/user/setNotificationSettings", params, Object.class, callback);
    }

    /**
     * Both ID card images go out as files together with the name and number in one request.
     */
    public static void submitRealNameAuth(Context context, String realName, String idCardNo, File idCardFront, File idCardBack, HttpCallback<RspSubmitRealAuthInfo> callback) {
        RequestParams params = new RequestParams();
        params.put("realName", realName);
        params.put("idCardNo", idCardNo);
        params.put("idCardFront", idCardFront);
        params.put("idCardBack", idCardBack);
        getInstance().post(context, "/user/submitRealNameAuth", params, RspSubmitRealAuthInfo.class, callback);
    }

    public void getAddressList(Context context, HttpCallback<RspAddressListBean> callback) {
        RequestParams params = new RequestParams();
        post(context, "/address/getAddressList", params, RspAddressListBean.class, callback);
    }

    /**
     * Identifies the address by its int id, the same id modifyAddress takes from the address bean.
     */
    public void deleteAddress(Context context, int addressId, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("addressId", addressId);
        post(context, "/address/deleteAddress", params, Object.class, callback);
    }

    public void setDefaultAddress(Context context, int addressId, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("addressId", addressId);
        post(context, "/address/setDefaultAddress", params, Object.class, callback);
    }

    /**
     * businessType is a String here but an int in getFavorites. The request only sees the put
     * value, so either form reaches the same field name.
     */
    public void submitFavorite(Context context, String businessType, int storefrontId, int kind, HttpCallback<RspSubmitFavoriteBean> callback) {
        RequestParams params = new RequestParams();
        params.put("businessType", businessType);
        params.put("storefrontId", storefrontId);
        params.put("kind", kind);
        post(context, "/favorites/submitFavorite", params, RspSubmitFavoriteBean.class, callback);
    }

    /**
     * Removes a favorite by storefront id, while destroyFavorites below removes one by favorites
     * record id.
     */
    public void cancelFavorite(Context context, String storefrontId, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("storefrontId", storefrontId);
        post(context, "/favorites/cancelFavorite", params, Object.class, callback);
    }

    public void destroyFavorites(Context context, String favoritesId, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("favoritesId", favoritesId);
        post(context, "/favorites/destroyFavorites", params, Object.class, callback);
    }

    /**
     * The hotel favorite calls use their own paths and send hotelId instead of storefrontId.
     */
    public void submitHotelFavorite(Context context, int hotelId, int kind, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("hotelId", hotelId);
        params.put("kind", kind);
        post(context, "/favorites/submitHotelFavorite", params, Object.class, callback);
    }

    /**
     * Posts hotelId to the hotel favorite removal path.
     */
    public void removeFavorites(Context context, String hotelId, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("hotelId", hotelId);
        post(context, "/favorites/removeHotelFavorite", params, Object.class, callback);
    }

    /**
     * Favorites are fetched per business type. Hotel favorites come from getGinshopFavorites
     * instead.
     */
    public void getFavorites(Context context, int businessType, HttpCallback<RspFavoritesBean> callback) {
        RequestParams params = new RequestParams();
        params.put("businessType", businessType);
        post(context, "/favorites/getFavorites", params, RspFavoritesBean.class, callback);
    }

    public void getGinshopFavorites(Context context, HttpCallback<LifeGinshopStowBean> callback) {
        RequestParams params = new RequestParams();
        post(context, "/favorites/getHotelFavorites", params, LifeGinshopStowBean.class, callback);
    }

    /**
     * storefrontIds is one string, sent as given. The caller builds the list format the backend
     * expects.
     */
    public void deleteFavorites(Context context, String storefrontIds, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("storefrontIds", storefrontIds);
        post(context, "/favorites/deleteFavorites", params, Object.class, callback);
    }

    public void deleteGinshopFavorites(Context context, String hotelIds, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("hotelIds", hotelIds);
        post(context, "/favorites/deleteHotelFavorites", params, Object.class, callback);
    }

    /**
     * goods is sent as the string the caller built. This method does not check it or change it.
     */
    public void submitOrder(Context context, int businessType, int orderType, String couponId, String goods, HttpCallback<RspSubitOrderBean> callback) {
        RequestParams params = new RequestParams();
        params.put("businessType", businessType);
        params.put("orderType", orderType);
        params.put("couponId", couponId);
        params.put("goods", goods);
        post(context, "/order/submitOrder", params, RspSubitOrderBean.class, callback);
    }

    /**
     * The amount is a float and the coupon id a string, both sent as passed.
     */
    public void submitPreferentialPayOrder(Context context, String storefrontId, float amount, String couponId, HttpCallback<RspGetAliPreOrderInfoBean> callback) {
        RequestParams params = new RequestParams();
        params.put("storefrontId", storefrontId);
        params.put("amount", amount);
        params.put("couponId", couponId);
        post(context, "/order/submitPreferentialPayOrder", params, RspGetAliPreOrderInfoBean.class, callback);
    }

    public void getUsablePayments(Context context, HttpCallback<RspUsablePaymentInfo> callback) {
        // Sends no fields of its own, so it passes a new RequestParams straight to post().
        post(context, "/order/getUsablePayments", new RequestParams(), RspUsablePaymentInfo.class, callback);
    }

    /**
     * Pays an order: the DP points (virtualPoints, cents) it uses, and the pay mode (payTools) for the rest.
     */
    public void payForOrder(Context context, String orderNo, int payTools, long consumptionPoints, long virtualPoints,
                            HttpCallback<RspPayOrderBean> callback) {
        // The order number, the pay mode and both point amounts are sent together, so one request
        // says how the whole order is paid.
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        params.put("payTools", payTools);
        params.put("consumptionPoints", consumptionPoints);
        params.put("virtualPoints", virtualPoints);
        // Posts to the newPayForOrder path; no other method in this class sends to the older path.
        post(context, "/order/newPayForOrder", params, RspPayOrderBean.class, callback);
    }

    /**
     * page and type go out as given. type selects which list of orders the reply holds.
     */
    public void getOrderListNew(Context context, int page, int type, HttpCallback<RspMineOrderNewBean> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("type", type);
        post(context, "/order/getOrderList", params, RspMineOrderNewBean.class, callback);
    }

    public void getOrderDetail(Context context, String orderNo, HttpCallback<RspOrderDetailInfo> callback) {
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        post(context, "/order/getOrderDetail", params, RspOrderDetailInfo.class, callback);
    }

    public void getOrderStatus(Context context, String orderNo, HttpCallback<RspOrderStatusBean> callback) {
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        post(context, "/order/getOrderStatus", params, RspOrderStatusBean.class, callback);
    }

    public void cancelOrder(Context context, String orderNo, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        post(context, "/order/cancelOrder", params, Object.class, callback);
    }

    public void deleteOrder(Context context, String orderNo, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        post(context, "/order/deleteOrder", params, Object.class, callback);
    }

    /**
     * The reason text goes out as given, together with the refund type.
     */
    public void applyRefund(Context context, String orderNo, int refundType, String reason, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        params.put("refundType", refundType);
        params.put("reason", reason);
        post(context, "/order/applyRefund", params, Object.class, callback);
    }

    /**
     * Static so the static hotel variant and the instance wrappers below can all reach it. Every
     * order kind shares this one QR path.
     */
    public static void getOrderQrCode(Context context, String orderNo, HttpCallback<RspGetQrcodeBean> callback) {
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        getInstance().post(context, "/order/getOrderQrCode", params, RspGetQrcodeBean.class, callback);
    }

    /**
     * Forwards to getOrderQrCode, so shop orders use the same path and reply bean as the other
     * orders.
     */
    public void getShopOrderQrcode(Context context, String orderNo, HttpCallback<RspGetQrcodeBean> callback) {
        getOrderQrCode(context, orderNo, callback);
    }

    /**
     * Forwards to getOrderQrCode as well; only the method name differs from the shop variant.
     */
    public void getServiceOrderQrcode(Context context, String orderNo, HttpCallback<RspGetQrcodeBean> callback) {
        getOrderQrCode(context, orderNo, callback);
    }

    /**
     * Also forwards to getOrderQrCode. Being static, it can be called without getInstance().
     */
    public static void getHotelOrderQrCode(Context context, String orderNo, HttpCallback<RspGetQrcodeBean> callback) {
        getOrderQrCode(context, orderNo, callback);
    }

    /**
     * Sends the scanned code number with its token. Both come from the scanned QR content, which
     * the caller reads.
     */
    public static void scanOrderQrCode(Context context, String qrCodeNo, String qrToken, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("qrCodeNo", qrCodeNo);
        params.put("qrToken", qrToken);
        getInstance().post(context, "/order/scanOrderQrCode", params, Object.class, callback);
    }

    public void getHotelOrderDetail(Context context, String orderNo, HttpCallback<RspHotelOrderDetailInfo> callback) {
        RequestParams params = new RequestParams();
        params.put("orderNo", orderNo);
        post(context, "/order/getHotelOrderDetail", params, RspHotelOrderDetailInfo.class, callback);
    }

    /**
     * getStorefrontDetail and getMerchantDetail send the same single field to different paths and
     * parse into different beans.
     */
    public void getStorefrontDetail(Context context, int storefrontId, HttpCallback<RspBaseNewBean> callback) {
        RequestParams params = new RequestParams();
        params.put("storefrontId", storefrontId);
        post(context, "/storefront/getStorefrontDetail", params, RspBaseNewBean.class, callback);
    }

    public void getMerchantDetail(Context context, int storefrontId, HttpCallback<MerchantDetailBaseBean> callback) {
        RequestParams params = new RequestParams();
        params.put("storefrontId", storefrontId);
        post(context, "/storefront/getMerchantDetail", params, MerchantDetailBaseBean.class, callback);
    }

    /**
     * photoCategory narrows the photos returned for the storefront.
     */
    public void getStorefrontPhotos(Context context, int storefrontId, int photoCategory, HttpCallback<RspPhotosNewBean> callback) {
        RequestParams params = new RequestParams();
        params.put("storefrontId", storefrontId);
        params.put("photoCategory", photoCategory);
        post(context, "/storefront/getStorefrontPhotos", params, RspPhotosNewBean.class, callback);
    }

    /**
     * Searches storefronts. searchProductList below sends the same fields to the goods search path
     * and parses into ProductBean.
     */
    public void searchLifeList(Context context, String keyword, int page, int businessType, int searchModeId, int businessSubType, String radius, int coordType, HttpCallback<RspListNewBean> callback) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("businessType", businessType);
        params.put("searchModeId", searchModeId);
        params.put("businessSubType", businessSubType);
        params.put("radius", radius);
        params.put("coordType", coordType);
        post(context, "/storefront/search", params, RspListNewBean.class, callback);
    }

    public void getGoodsList(Context context, int storefrontId, int goodsCategory, HttpCallback<RspWarepagNewBean> callback) {
        RequestParams params = new RequestParams();
        params.put("storefrontId", storefrontId);
        params.put("goodsCategory", goodsCategory);
        post(context, "/goods/getGoodsList", params, RspWarepagNewBean.class, callback);
    }

    /**
     * Same path as getStorefrontGoodsPage, but this one also sends goodsCategory to narrow the
     * page.
     */
    public void getRestaurantGoodsPage(Context context, int page, int pageSize, int storefrontId, int goodsCategory, HttpCallback<RspWarepagNewBean> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("storefrontId", storefrontId);
        params.put("goodsCategory", goodsCategory);
        post(context, "/goods/getGoodsPage", params, RspWarepagNewBean.class, callback);
    }

    /**
     * Leaves goodsCategory out, so the request asks for the storefront's goods without a category
     * field.
     */
    public void getStorefrontGoodsPage(Context context, int page, int pageSize, int storefrontId, HttpCallback<RspWarepagNewBean> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("storefrontId", storefrontId);
        post(context, "/goods/getGoodsPage", params, RspWarepagNewBean.class, callback);
    }

    public void getStorefrontPackages(Context context, int storefrontId, HttpCallback<RspWarepagNewBean> callback) {
        RequestParams params = new RequestParams();
        params.put("storefrontId", storefrontId);
        post(context, "/goods/getStorefrontPackages", params, RspWarepagNewBean.class, callback);
    }

    /**
     * Sends the filter choices as given. categoryCode is the string a list page passes in.
     */
    public void getGoodsByFilter(Context context, int page, int sortMode, int businessType, String radius, int coordType, String categoryCode, HttpCallback<RspWarepagNewBean> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("sortMode", sortMode);
        params.put("businessType", businessType);
        params.put("radius", radius);
        params.put("coordType", coordType);
        params.put("categoryCode", categoryCode);
        post(context, "/goods/getGoodsByFilter", params, RspWarepagNewBean.class, callback);
    }

    /**
     * Same field set as searchLifeList, so both searches can be fed from one set of search state.
     */
    public void searchProductList(Context context, String keyword, int page, int businessType, int searchModeId, int businessSubType, String radius, int coordType, HttpCallback<ProductBean> callback) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("businessType", businessType);
        params.put("searchModeId", searchModeId);
        params.put("businessSubType", businessSubType);
        params.put("radius", radius);
        params.put("coordType", coordType);
        post(context, "/goods/search", params, ProductBean.class, callback);
    }

    /**
     * getProductDetail, getTicketDetails and getGoodsImages all send goodsId alone; only the path
     * and reply bean differ.
     */
    public void getProductDetail(Context context, int goodsId, HttpCallback<ProductDetailBean> callback) {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        post(context, "/goods/getProductDetail", params, ProductDetailBean.class, callback);
    }

    public void getTicketDetails(Context context, int goodsId, HttpCallback<RspTicketDetailsNewBean> callback) {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        post(context, "/goods/getTicketDetails", params, RspTicketDetailsNewBean.class, callback);
    }

    public void getGoodsImages(Context context, int goodsId, HttpCallback<RspPhotosNewBean> callback) {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        post(context, "/goods/getGoodsImages", params, RspPhotosNewBean.class, callback);
    }

    /**
     * page and hotelType are the only fields of their own.
     */
    public void getNearbyHotels(Context context, int page, int hotelType, HttpCallback<RspHotelFilterInfo> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("hotelType", hotelType);
        post(context, "/hotel/getNearbyHotels", params, RspHotelFilterInfo.class, callback);
    }

    /**
     * The filters go out as strings, even the prices, so callers format them. Empty or null values
     * are passed through as they are.
     */
    public void searchHotels(Context context, int page, String sortType, String starRates, String hotelTypes, String minPrice, String maxPrice, String keyword, String cityName, HttpCallback<RspHotelFilterInfo> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("sortType", sortType);
        params.put("starRates", starRates);
        params.put("hotelTypes", hotelTypes);
        params.put("minPrice", minPrice);
        params.put("maxPrice", maxPrice);
        params.put("keyword", keyword);
        params.put("cityName", cityName);
        post(context, "/hotel/searchHotels", params, RspHotelFilterInfo.class, callback);
    }

    /**
     * The dates go to the detail call as the same longs createHotelOrder sends.
     */
    public void getHotelDetail(Context context, int hotelId, long arrivalDate, long departureDate, HttpCallback<HotelDetailBean> callback) {
        RequestParams params = new RequestParams();
        params.put("hotelId", hotelId);
        params.put("arrivalDate", arrivalDate);
        params.put("departureDate", departureDate);
        post(context, "/hotel/getHotelDetail", params, HotelDetailBean.class, callback);
    }

    /**
     * Sends only the common fields. The reply uses the same bean as the hotel lists.
     */
    public void getGuessLikeHotels(Context context, HttpCallback<RspHotelFilterInfo> callback) {
        RequestParams params = new RequestParams();
        post(context, "/hotel/getGuessLikeHotels", params, RspHotelFilterInfo.class, callback);
    }

    /**
     * Forwards unchanged to getStorefrontPraises; getUserPraises below does the same.
     */
    public void getPraiseList(Context context, int page, int categoryId, int storefrontId, int businessType, HttpCallback<RspUserPraiseBean> callback) {
        getStorefrontPraises(context, page, categoryId, storefrontId, businessType, callback);
    }

    public void getUserPraises(Context context, int page, int categoryId, int storefrontId, int businessType, HttpCallback<RspUserPraiseBean> callback) {
        getStorefrontPraises(context, page, categoryId, storefrontId, businessType, callback);
    }

    /**
     * The one request both wrappers above end in, posted to the storefront evaluations path.
     */
    public void getStorefrontPraises(Context context, int page, int categoryId, int storefrontId, int businessType, HttpCallback<RspUserPraiseBean> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("categoryId", categoryId);
        params.put("storefrontId", storefrontId);
        params.put("businessType", businessType);
        post(context, "/evaluation/getStorefrontEvaluations", params, RspUserPraiseBean.class, callback);
    }

    /**
     * Hotel evaluations take pageSize and hotelId, and parse into their own bean.
     */
    public void getHotelEvaluations(Context context, int page, int pageSize, int hotelId, int categoryId, HttpCallback<RspGinCritiqueBean> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("hotelId", hotelId);
        params.put("categoryId", categoryId);
        post(context, "/evaluation/getHotelEvaluations", params, RspGinCritiqueBean.class, callback);
    }

    /**
     * Sends page only. getUserEvaluations below adds pageSize and uses the hotel evaluation path.
     */
    public void getUserEvaluateList(Context context, int page, HttpCallback<RspUserPraiseBean> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        post(context, "/evaluation/getMyEvaluations", params, RspUserPraiseBean.class, callback);
    }

    public void getUserEvaluations(Context context, int page, int pageSize, HttpCallback<RspUserPraiseBean> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        post(context, "/evaluation/getMyHotelEvaluations", params, RspUserPraiseBean.class, callback);
    }

    /**
     * Static; sends only the common fields, so the summary belongs to the user whose token post()
     * adds.
     */
    public static void getAssetSummaryInfo(Context context, HttpCallback<RspUserAssetBean> callback) {
        RequestParams params = new RequestParams();
        getInstance().post(context, "/wallet/getAssetSummary", params, RspUserAssetBean.class, callback);
    }

    public void getUserBankCards(Context context, HttpCallback<BankInfo> callback) {
        RequestParams params = new RequestParams();
        post(context, "/bankcard/getUserBankCards", params, BankInfo.class, callback);
    }

    public void getSupportedBanks(Context context, HttpCallback<SupportBankInfo> callback) {
        RequestParams params = new RequestParams();
        post(context, "/bankcard/getSupportedBanks", params, SupportBankInfo.class, callback);
    }

    /**
     * The amount goes out as a double, and the card by its int id. The reply is parsed into
     * RspSystemConfigBean.
     */
    public void applyWithdraw(Context context, double amount, int bankCardId, HttpCallback<RspSystemConfigBean> callback) {
        RequestParams params = new RequestParams();
        params.put("amount", amount);
        params.put("bankCardId", bankCardId);
        post(context, "/wallet/applyWithdraw", params, RspSystemConfigBean.class, callback);
    }

    public void getBillDetail(Context context, String tradeId, HttpCallback<RspTransDetailBean> callback) {
        RequestParams params = new RequestParams();
        params.put("tradeId", tradeId);
        post(context, "/wallet/getBillDetail", params, RspTransDetailBean.class, callback);
    }

    /**
     * Static variant that sends page only. getPointsRecordsByPage posts to the same path with
     * pageSize added.
     */
    public static void getPointsRecords(Context context, int page, HttpCallback<RspPointsRecordBean> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        getInstance().post(context, "/wallet/getPointsRecords", params, RspPointsRecordBean.class, callback);
    }

    public void getPointsRecordsByPage(Context context, int page, int pageSize, HttpCallback<RspPointsRecordBean> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        post(context, "/wallet/getPointsRecords", params, RspPointsRecordBean.class, callback);
    }

    /**
     * Checks the trade password. Only success or failure reaches the caller, since the reply is
     * parsed into Object.
     */
    public void checkTransPassword(Context context, String transPassword, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("transPassword", transPassword);
        post(context, "/wallet/checkTransPassword", params, Object.class, callback);
    }

    /**
     * Forwards to checkTransPassword, so both names send the same request.
     */
    public void checkTransactionPassword(Context context, String transPassword, HttpCallback<Object> callback) {
        checkTransPassword(context, transPassword, callback);
    }

    public void setTransactionPassword(Context context, String transPassword, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("transPassword", transPassword);
        post(context, "/wallet/setTransPassword", params, Object.class, callback);
    }

    /**
     * Sends the old and new trade passwords together in one request.
     */
    public void modifyTransactionPassword(Context context, String oldTransPassword, String transPassword, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("oldTransPassword", oldTransPassword);
        params.put("transPassword", transPassword);
        post(context, "/wallet/modifyTransPassword", params, Object.class, callback);
    }

    /**
     * Resets the trade password with an SMS code instead of the old password.
     */
    public void resetTransactionPassword(Context context, String smsCode, String transPassword, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("smsCode", smsCode);
        params.put("transPassword", transPassword);
        post(context, "/wallet/resetTransPassword", params, Object.class, callback);
    }

    public void getWalletBindingStatus(Context context, HttpCallback<HaveinStatusBean> callback) {
        RequestParams params = new RequestParams();
        post(context, "/wallet/getWalletBindingStatus", params, HaveinStatusBean.class, callback);
    }

    public void getCoupons(Context context, HttpCallback<CouponInfo> callback) {
        RequestParams params = new RequestParams();
        post(context, "/coupon/getCoupons", params, CouponInfo.class, callback);
    }

    /**
     * The gift card list pages by page and pageSize.
     */
    public void getGiftCardList(Context context, int page, int pageSize, HttpCallback<RspCouponMallBean> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        post(context, "/coupon/getGiftCardList", params, RspCouponMallBean.class, callback);
    }

    /**
     * count is sent as given, with no lower bound here.
     */
    public void buyGiftCard(Context context, int giftCardId, int count, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("giftCardId", giftCardId);
        params.put("count", count);
        post(context, "/coupon/buyGiftCard", params, Object.class, callback);
    }

    /**
     * Sends the template, referrer and bank fields at once. The reply uses the same bean as the
     * paid storefront application.
     */
    public void submitBrokerApply(Context context, String membershipTemplateId, String referrerPhone, String bankCardRealName, String bankName, String bankSubName, String bankCardNo, HttpCallback<LifeMembershipTemplateInfo> callback) {
        RequestParams params = new RequestParams();
        params.put("membershipTemplateId", membershipTemplateId);
        params.put("referrerPhone", referrerPhone);
        params.put("bankCardRealName", bankCardRealName);
        params.put("bankName", bankName);
        params.put("bankSubName", bankSubName);
        params.put("bankCardNo", bankCardNo);
        post(context, "/broker/submitBrokerApply", params, LifeMembershipTemplateInfo.class, callback);
    }

    public void getBrokerApplyList(Context context, HttpCallback<RspBrokerRecordBean> callback) {
        RequestParams params = new RequestParams();
        post(context, "/broker/getBrokerApplyList", params, RspBrokerRecordBean.class, callback);
    }

    /**
     * Both apply auth-code calls send the number alone. Only the path, storefront or hotel,
     * differs.
     */
    public void requestCateAuthCode(Context context, String telephone, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        post(context, "/storefront/getApplyAuthCode", params, Object.class, callback);
    }

    public void requestGinshopAuthCode(Context context, String telephone, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        post(context, "/hotel/getApplyAuthCode", params, Object.class, callback);
    }

    public void getSystemConfig(Context context, HttpCallback<RspSystemConfigBean> callback) {
        RequestParams params = new RequestParams();
        post(context, "/system/getSystemConfig", params, RspSystemConfigBean.class, callback);
    }

    /**
     * positionId picks which banner slot's ads come back.
     */
    public void getBannerAds(Context context, int positionId, HttpCallback<RspBannerBean> callback) {
        RequestParams params = new RequestParams();
        params.put("positionId", positionId);
        post(context, "/banner/getBannerAds", params, RspBannerBean.class, callback);
    }

    public void getAllBusinessTypes(Context context, HttpCallback<RspBusinessTypeBean> callback) {
        RequestParams params = new RequestParams();
        post(context, "/businessType/getAllBusinessTypes", params, RspBusinessTypeBean.class, callback);
    }

    /**
     * Sends the parent business type. The reply is parsed into reqSubBusinessTypeBean.
     */
    public void getBusinessSubTypes(Context context, int businessType, HttpCallback<reqSubBusinessTypeBean> callback) {
        RequestParams params = new RequestParams();
        params.put("businessType", businessType);
        post(context, "/businessType/getBusinessSubTypes", params, reqSubBusinessTypeBean.class, callback);
    }

    public void getHomePrompts(Context context, HttpCallback<RspHomeBean> callback) {
        RequestParams params = new RequestParams();
        post(context, "/home/getHomePrompts", params, RspHomeBean.class, callback);
    }

    public void getActivityData(Context context, int activityId, HttpCallback<RspCampaignBean> callback) {
        RequestParams params = new RequestParams();
        params.put("activityId", activityId);
        post(context, "/home/getActivityData", params, RspCampaignBean.class, callback);
    }

    public void checkVersion(Context context, HttpCallback<RspVersionCheckBean> callback) {
        RequestParams params = new RequestParams();
        post(context, "/version/checkVersion", params, RspVersionCheckBean.class, callback);
    }

    /**
     * Posts to the area version path and reuses the bean that checkVersion parses into.
     */
    public void getQunarAreaVersion(Context context, HttpCallback<RspVersionCheckBean> callback) {
        RequestParams params = new RequestParams();
        post(context, "/version/getAreaVersion", params, RspVersionCheckBean.class, callback);
    }

    /**
     * The storefront metadata depends on businessType. The hotel metadata below takes no field and
     * parses into the home package's RspMetaDataBean, a different class from RspMetdataBean.
     */
    public void getCateMetaData(Context context, int businessType, HttpCallback<RspMetdataBean> callback) {
        RequestParams params = new RequestParams();
        params.put("businessType", businessType);
        post(context, "/storefront/getMetaData", params, RspMetdataBean.class, callback);
    }

    public void getGinshopMetaData(Context context, HttpCallback<RspMetaDataBean> callback) {
        RequestParams params = new RequestParams();
        post(context, "/hotel/getMetaData", params, RspMetaDataBean.class, callback);
    }

    public void getUserMessages(Context context, int page, HttpCallback<LifeSystemNotificationBean> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        post(context, "/message/getUserMessages", params, LifeSystemNotificationBean.class, callback);
    }

    /**
     * The bill list pages by page and pageSize.
     */
    public void getBillList(Context context, int page, int pageSize, HttpCallback<RspTradeRecodeBean> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        post(context, "/wallet/getBillList", params, RspTradeRecodeBean.class, callback);
    }

    /**
     * Lists the merchants tied to the current user, identified by the token post() adds.
     */
    public void getInviteMerchantList(Context context, int page, int pageSize,
                                      HttpCallback<InviteMerchantListBean> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        post(context, "/user/getInviteMerchantList", params, InviteMerchantListBean.class, callback);
    }

    /**
     * Sends the new number with the SMS code for it in a single request.
     */
    public void changeBindTelephone(Context context, String telephone, String smsCode, HttpCallback<Object> callback) {
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        params.put("smsCode", smsCode);
        post(context, "/user/changeBindTelephone", params, Object.class, callback);
    }
}
