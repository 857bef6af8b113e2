/*
 * Holds one order record as plain data, filled from JSON through fastjson, where each @JSONField
 * name fixes the JSON key for its field. The order keeps its line items as a list of ItemList and
 * its payment as a PayInfo. It also has two optional detail objects: a HotelDetail, and a
 * HousingBase that nests a MerchantBase (with a HotelUser owner) and a HotelRoomTypeBase. Values
 * flow in through parsing, setters or the constructors and out through getters. deinit clears the
 * order number, shop name and shop id, then the goods reference on each item.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 订单列表
 */
public class LifeOrderItemsNewBean implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding,
     * removing or retyping a field makes earlier serialized copies unreadable. amount is a boxed
     * Float and can be null. getAmount returns a primitive float and reads a null amount as 0,
     * like the primitive fields do.
     */
    @JSONField(name = "amount")
    private Float amount;


    /**
     * Kept as a raw String, unlike the Date-typed createAt in ItemList and PayInfo, so no date
     * parsing happens for this field and callers get the text as it arrived.
     */
    @JSONField(name = "createAt")
    private String createAt;

    @JSONField(name = "goodsCategory")//商品分类，商品的类型
    private int goodsCategory;

    @JSONField(name = "id")//订单id
    private int id;

    @JSONField(name = "orderNo")
    private String orderNo;

    /**
     * payExpireAt, lastAt, settlementTime and successAt are Date objects that stay null when their
     * key is absent. Getters hand out the same mutable Date, so changing it changes this order.
     */
    @JSONField(name = "payExpireAt")
    private Date payExpireAt;

    @JSONField(name = "praiseStatus")
    private int praiseStatus;

    /**
     * An int, while the other money values in this class are float, so it holds whole numbers
     * only.
     */
    @JSONField(name = "settlementCost")
    private int settlementCost;

    /**
     * A boolean property whose getter is isSettlementStatus(), following the bean pattern for
     * booleans; an absent key leaves it false.
     */
    @JSONField(name = "settlementStatus")
    private boolean settlementStatus;

    @JSONField(name = "status")//订单状态
    private int status;

    @JSONField(name = "storefrontId")//店铺id
    private int storefrontId;

    @JSONField(name = "storefrontName")
    private String storefrontName;

    @JSONField(name = "tradeNo")
    private String tradeNo;

    @JSONField(name = "uid")//用户id
    private int uid;

    /**
     * Null when the JSON has no itemList, which deinit checks before walking it. The list is
     * stored and returned by reference, so edits made through getItemList change this order.
     */
    @JSONField(name = "itemList")
    private List<ItemList> itemList;

    /**
     * Null when the JSON has no payInfo object; getPayInfo returns it unchecked, so callers see
     * that null.
     */
    @JSONField(name = "payInfo")
    private PayInfo payInfo;

    /**
     * A float taken as it arrives; nothing here checks it against a range or uses it in a
     * calculation.
     */
    @JSONField(name = "brokerRewardPointsPayPercent")
    private float brokerRewardPointsPayPercent;

    /**
     * An int flag, unlike the boolean isDeleted and settlementStatus, so it can hold values other
     * than 0 and 1.
     */
    @JSONField(name = "isLockPoints")
    private int isLockPoints;

    /**
     * An int here, while PayInfo keeps its own points as a float under the key consumptionPoints;
     * the two are separate values with separate keys.
     */
    @JSONField(name = "points")//积分
    private int points;

    @JSONField(name = "businessType")//业务类型
    private int businessType;

    @JSONField(name = "orderType")//订单类型
    private int orderType;

    @JSONField(name = "payStatus")//支付状态
    private int payStatus;

    /**
     * The accessors are isDeleted() and setDeleted(boolean), so the bean property they form is
     * named deleted, while the annotation names the JSON key isDeleted.
     */
    @JSONField(name = "isDeleted")//是否被删除
    private boolean isDeleted;

    @JSONField(name = "lastAt")
    private Date lastAt;

    @JSONField(name = "settlementTime")
    private Date settlementTime;

    @JSONField(name = "successAt")
    private Date successAt;

    /**
     * The key is written exactly as the field is spelled. Renaming the field keeps the key;
     * changing the annotation value changes which JSON key fills it.
     */
    @JSONField(name = "sattlementDiscount")
    private float sattlementDiscount;

    /**
     * Optional HousingBase detail, null unless the JSON carries touOrderDetail; deinit leaves it
     * untouched.
     */
    @JSONField(name = "touOrderDetail")
    private HousingBase touOrderDetail;

    /**
     * ItemList is an inner class, not static, so every instance holds a hidden reference to an
     * enclosing LifeOrderItemsNewBean. Code outside must create one as order.new ItemList(). Java
     * serialization of an item also writes that enclosing order.
     */
    public class ItemList implements Serializable{

        @JSONField(name = "isActivity")
        private int isActivity;//是否参与活动

        /**
         * marketPrice, originPrice and isActivity are set only by JSON or their setters; the
         * seven-argument constructor leaves them at 0.
         */
        @JSONField(name = "marketPrice")
        private float marketPrice;
        @JSONField(name = "originPrice")
        private float originPrice;

        /**
         * Stored as a float, while the constructor takes an int. Ints up to 16777216 convert
         * exactly; larger ones round to the nearest float, so 16777217 becomes 16777216.0.
         */
        @JSONField(name = "amount")
        private float amount;

        /**
         * A Date here, where the order's own createAt is a String.
         */
        @JSONField(name = "createAt")
        private Date createAt;

        /**
         * The only field an item's deinit clears.
         */
        @JSONField(name = "goodsBase")
        private LifeOrderItemsGoodsBean goodsBase;

        @JSONField(name = "goodsId")//商品id
        private int goodsId;

        @JSONField(name = "id")
        private int id;

        @JSONField(name = "itemNum")
        private int itemNum;

        /**
         * A stored value of its own; nothing here checks that it equals the id of the order whose
         * list holds this item.
         */
        @JSONField(name = "orderId")//订单id
        private int orderId;

        /**
         * Leaves every field at its default, with numbers 0 and references null; as an inner class
         * it still needs an enclosing order to be created.
         */
        public ItemList() {
        }

        /**
         * Assigns by plain reference, so the Date and goodsBase passed in are shared with the
         * caller, not copied.
         */
        public ItemList(int amount, Date createAt, LifeOrderItemsGoodsBean goodsBase, int goodsId, int id, int itemNum, int orderId) {
            this.amount = amount;
            this.createAt = createAt;
            this.goodsBase = goodsBase;
            this.goodsId = goodsId;
            this.id = id;
            this.itemNum = itemNum;
            this.orderId = orderId;
        }

        /**
         * Drops only the goodsBase reference; the numbers, createAt and the item itself stay. The
         * order's deinit calls this on each item in its list.
         */
        public void deinit() {
            this.goodsBase = null;

        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public Date getCreateAt() {
            return createAt;
        }

        public void setCreateAt(Date createAt) {
            this.createAt = createAt;
        }

        public LifeOrderItemsGoodsBean getGoodsBase() {
            return goodsBase;
        }

        public void setGoodsBase(LifeOrderItemsGoodsBean goodsBase) {
            this.goodsBase = goodsBase;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getItemNum() {
            return itemNum;
        }

        public void setItemNum(int itemNum) {
            this.itemNum = itemNum;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public float getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(float marketPrice) {
            this.marketPrice = marketPrice;
        }

        public float getOriginPrice() {
            return originPrice;
        }

        public void setOriginPrice(float originPrice) {
            this.originPrice = originPrice;
        }

        public int getIsActivity() {
            return isActivity;
        }

        public void setIsActivity(int isActivity) {
            this.isActivity = isActivity;
        }

        /**
         * Lists seven fields, leaving out marketPrice, originPrice and isActivity. goodsBase
         * prints through its own toString, or as null.
         */
        @Override
        public String toString() {
            return "ItemList{" +
                    "amount=" + amount +
                    ", createAt=" + createAt +
                    ", goodsBase=" + goodsBase +
                    ", goodsId=" + goodsId +
                    ", id=" + id +
                    ", itemNum=" + itemNum +
                    ", orderId=" + orderId +
                    '}';
        }
    }

    /**
     * Also an inner class, so each PayInfo is tied to an enclosing order, needs order.new
     * PayInfo() from outside, and brings that order along when serialized with Java serialization.
     */
    public class PayInfo implements Serializable {

        @JSONField(name = "amount")
        private float amount;//支付金额

        /**
         * Kept apart from amount; nothing here derives one from the other, and the twelve-argument
         * constructor leaves it at 0.
         */
        @JSONField(name = "realAmount")
        private float realAmount;

        @JSONField(name = "createAt")
        private Date createAt;

        @JSONField(name = "failStatus")
        private int failStatus;

        @JSONField(name = "id")
        private int id;

        /**
         * PayInfo has its own orderNo and tradeNo, separate from the order's fields of the same
         * names. Nothing here keeps them equal, and the order's deinit clears only the order's
         * orderNo.
         */
        @JSONField(name = "orderNo")
        private String orderNo;

        @JSONField(name = "payAccountId")
        private int payAccountId;

        /**
         * A numeric code held as a long. paymentMethodStr carries a text form separately, and
         * neither is computed from the other here.
         */
        @JSONField(name = "paymentMethod")
        private long paymentMethod;

        @JSONField(name = "receiveAccountId")
        private int receiveAccountId;

        @JSONField(name = "remark")
        private String remark;

        @JSONField(name = "status")
        private int status;

        /**
         * The key is storeFrontId with a capital F, unlike the order's storefrontId; each
         * annotation must match its own key exactly.
         */
        @JSONField(name = "storeFrontId")
        private int storeFrontId;

        @JSONField(name = "tradeNo")
        private String tradeNo;

        @JSONField(name = "coupon")
        private float coupon;

        /**
         * The JSON key is consumptionPoints while the field and its accessors use points, so the
         * annotation, not the field name, decides which key fills it.
         */
        @JSONField(name = "consumptionPoints")//积分
        private float points;

        @JSONField(name = "paymentMethodStr")
        private String paymentMethodStr;

        @JSONField(name = "virtualPoints")
        private float virtualPoints;


        /**
         * Leaves all fields at their defaults: numbers 0, the Strings and createAt null.
         */
        public PayInfo() {
        }

        /**
         * Sets twelve of the seventeen fields; realAmount, coupon, points, paymentMethodStr and
         * virtualPoints stay 0 or null. amount arrives as an int and widens to float, with the
         * same rounding above 16777216 as in ItemList.
         */
        public PayInfo(int amount, Date createAt, int failStatus, int id, String orderNo, int payAccountId, long paymentMethod, int receiveAccountId, String remark, int status, int storeFrontId, String tradeNo) {
            this.amount = amount;
            this.createAt = createAt;
            this.failStatus = failStatus;
            this.id = id;
            this.orderNo = orderNo;
            this.payAccountId = payAccountId;
            this.paymentMethod = paymentMethod;
            this.receiveAccountId = receiveAccountId;
            this.remark = remark;
            this.status = status;
            this.storeFrontId = storeFrontId;
            this.tradeNo = tradeNo;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public float getRealAmount() {
            return realAmount;
        }

        public void setRealAmount(float realAmount) {
            this.realAmount = realAmount;
        }

        public Date getCreateAt() {
            return createAt;
        }

        public void setCreateAt(Date createAt) {
            this.createAt = createAt;
        }

        public int getFailStatus() {
            return failStatus;
        }

        public void setFailStatus(int failStatus) {
            this.failStatus = failStatus;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getPayAccountId() {
            return payAccountId;
        }

        public void setPayAccountId(int payAccountId) {
            this.payAccountId = payAccountId;
        }

        public long getPaymentMethod() {
            return paymentMethod;
        }

        public void setPaymentMethod(long paymentMethod) {
            this.paymentMethod = paymentMethod;
        }

        public int getReceiveAccountId() {
            return receiveAccountId;
        }

        public void setReceiveAccountId(int receiveAccountId) {
            this.receiveAccountId = receiveAccountId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStoreFrontId() {
            return storeFrontId;
        }

        public void setStoreFrontId(int storeFrontId) {
            this.storeFrontId = storeFrontId;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public float getCoupon() {
            return coupon;
        }

        public void setCoupon(float coupon) {
            this.coupon = coupon;
        }

        public float getPoints() {
            return points;
        }

        public void setPoints(float points) {
            this.points = points;
        }

        public String getPaymentMethodStr() {
            return paymentMethodStr;
        }

        public void setPaymentMethodStr(String paymentMethodStr) {
            this.paymentMethodStr = paymentMethodStr;
        }

        public float getVirtualPoints() {
            return virtualPoints;
        }

        public void setVirtualPoints(float virtualPoints) {
            this.virtualPoints = virtualPoints;
        }

        /**
         * Prints the twelve fields the constructor sets and wraps the three String fields in
         * quotes. A null String therefore shows as 'null' and looks the same as the text null.
         * realAmount, coupon, points, paymentMethodStr and virtualPoints are not printed.
         */
        @Override
        public String toString() {
            return "PayInfo{" +
                    "amount=" + amount +
                    ", createAt=" + createAt +
                    ", failStatus=" + failStatus +
                    ", id=" + id +
                    ", orderNo='" + orderNo + '\'' +
                    ", payAccountId=" + payAccountId +
                    ", paymentMethod=" + paymentMethod +
                    ", receiveAccountId=" + receiveAccountId +
                    ", remark='" + remark + '\'' +
                    ", status=" + status +
                    ", storeFrontId=" + storeFrontId +
                    ", tradeNo='" + tradeNo + '\'' +
                    '}';
        }
    }



    /**
     * Because a null amount and a stored 0 both come back as 0f, callers cannot tell a missing
     * amount from a zero one through this getter.
     */
    public float getAmount() {
        return amount == null ? 0f : amount;
    }

    /**
     * Autoboxes the primitive, so this overload never stores null; a literal null argument
     * resolves to the Float overload further down instead.
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * Returns the raw text; any date parsing or formatting is left to the caller.
     */
    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public int getGoodsCategory() {
        return goodsCategory;
    }

    public void setGoodsCategory(int goodsCategory) {
        this.goodsCategory = goodsCategory;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Date getPayExpireAt() {
        return payExpireAt;
    }

    public void setPayExpireAt(Date payExpireAt) {
        this.payExpireAt = payExpireAt;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public int getSettlementCost() {
        return settlementCost;
    }

    public void setSettlementCost(int settlementCost) {
        this.settlementCost = settlementCost;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStorefrontId() {
        return storefrontId;
    }

    public void setStorefrontId(int storefrontId) {
        this.storefrontId = storefrontId;
    }

    public String getStorefrontName() {
        return storefrontName;
    }

    public void setStorefrontName(String storefrontName) {
        this.storefrontName = storefrontName;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Returns the stored list itself, possibly null; adding or removing items through it changes
     * this order.
     */
    public List<ItemList> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemList> itemList) {
        this.itemList = itemList;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public float getBrokerRewardPointsPayPercent() {
        return brokerRewardPointsPayPercent;
    }

    public void setBrokerRewardPointsPayPercent(float brokerRewardPointsPayPercent) {
        this.brokerRewardPointsPayPercent = brokerRewardPointsPayPercent;
    }

    public int getIsLockPoints() {
        return isLockPoints;
    }

    public void setIsLockPoints(int isLockPoints) {
        this.isLockPoints = isLockPoints;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public HotelDetail getOrderDetailHotel() {
        return orderDetailHotel;
    }

    public void setOrderDetailHotel(HotelDetail orderDetailHotel) {
        this.orderDetailHotel = orderDetailHotel;
    }

    //宾馆，酒店订单详情
    private HotelDetail orderDetailHotel;

    public static class HotelDetail implements Serializable {
        private int id;
        private String orderId;
        private String targePlatformOrderId;
        private int hotelId;
        private String hotelName;
        private String hotelThumbPicUrl;
        private int roomTypeId;
        private String roomTypeName;
        private String roomThumbPicUrl;
        private int ratePlanId;
        private String ratePlanName;
        private String orderDescription;
        private float salePrice;
        private float marketPrice;
        private int roomNumber;
        private String payStatus;
        private String orderStatus;
        /**
         * A long, while HousingBase keeps its arrivalDate as a String, so the two cannot be
         * compared without converting one of them.
         */
        private long arrivalDate;
        private long departureDate;
        private long latestArrivalTime;
        private String noteToHotel;
        private String noteToDistributor;
        /**
         * Kept as one String; any structure inside it is not parsed here.
         */
        private String tradedNightlyRates;
        /**
         * customersNumber and customers are stored separately, and nothing here keeps the count in
         * step with the text.
         */
        private int customersNumber;
        private String customers;
        private String customerMobile;
        private long createdAt;
        private long updatedAt;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getTargePlatformOrderId() {
            return targePlatformOrderId;
        }

        public void setTargePlatformOrderId(String targePlatformOrderId) {
            this.targePlatformOrderId = targePlatformOrderId;
        }

        public int getHotelId() {
            return hotelId;
        }

        public void setHotelId(int hotelId) {
            this.hotelId = hotelId;
        }

        public String getHotelName() {
            return hotelName;
        }

        public void setHotelName(String hotelName) {
            this.hotelName = hotelName;
        }

        public String getHotelThumbPicUrl() {
            return hotelThumbPicUrl;
        }

        public void setHotelThumbPicUrl(String hotelThumbPicUrl) {
            this.hotelThumbPicUrl = hotelThumbPicUrl;
        }

        public int getRoomTypeId() {
            return roomTypeId;
        }

        public void setRoomTypeId(int roomTypeId) {
            this.roomTypeId = roomTypeId;
        }

        public String getRoomTypeName() {
            return roomTypeName;
        }

        public void setRoomTypeName(String roomTypeName) {
            this.roomTypeName = roomTypeName;
        }

        public String getRoomThumbPicUrl() {
            return roomThumbPicUrl;
        }

        public void setRoomThumbPicUrl(String roomThumbPicUrl) {
            this.roomThumbPicUrl = roomThumbPicUrl;
        }

        public int getRatePlanId() {
            return ratePlanId;
        }

        public void setRatePlanId(int ratePlanId) {
            this.ratePlanId = ratePlanId;
        }

        public String getRatePlanName() {
            return ratePlanName;
        }

        public void setRatePlanName(String ratePlanName) {
            this.ratePlanName = ratePlanName;
        }

        public String getOrderDescription() {
            return orderDescription;
        }

        public void setOrderDescription(String orderDescription) {
            this.orderDescription = orderDescription;
        }

        public float getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(float salePrice) {
            this.salePrice = salePrice;
        }

        public float getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(float marketPrice) {
            this.marketPrice = marketPrice;
        }

        public int getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(int roomNumber) {
            this.roomNumber = roomNumber;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public long getArrivalDate() {
            return arrivalDate;
        }

        public void setArrivalDate(long arrivalDate) {
            this.arrivalDate = arrivalDate;
        }

        public long getDepartureDate() {
            return departureDate;
        }

        public void setDepartureDate(long departureDate) {
            this.departureDate = departureDate;
        }

        public long getLatestArrivalTime() {
            return latestArrivalTime;
        }

        public void setLatestArrivalTime(long latestArrivalTime) {
            this.latestArrivalTime = latestArrivalTime;
        }

        public String getNoteToHotel() {
            return noteToHotel;
        }

        public void setNoteToHotel(String noteToHotel) {
            this.noteToHotel = noteToHotel;
        }

        public String getNoteToDistributor() {
            return noteToDistributor;
        }

        public void setNoteToDistributor(String noteToDistributor) {
            this.noteToDistributor = noteToDistributor;
        }

        public String getTradedNightlyRates() {
            return tradedNightlyRates;
        }

        public void setTradedNightlyRates(String tradedNightlyRates) {
            this.tradedNightlyRates = tradedNightlyRates;
        }

        public int getCustomersNumber() {
            return customersNumber;
        }

        public void setCustomersNumber(int customersNumber) {
            this.customersNumber = customersNumber;
        }

        public String getCustomers() {
            return customers;
        }

        public void setCustomers(String customers) {
            this.customers = customers;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public void setCustomerMobile(String customerMobile) {
            this.customerMobile = customerMobile;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public long getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * Leaves every field at its default, with amount, the list and the detail objects null;
     * getAmount still returns 0f for such a bean.
     */
    public LifeOrderItemsNewBean() {
    }

    /**
     * This overload keeps the boxed value, so setAmount(null) resolves here and puts the amount
     * back into its null state.
     */
    public void setAmount(Float amount) {
        this.amount = amount;
    }

    /**
     * Assigns all twenty-nine fields, storing the passed list, Dates and detail objects by
     * reference rather than copying them; amount may be passed as null.
     */
    public LifeOrderItemsNewBean(Float amount, String createAt, int goodsCategory, int id, String orderNo, Date payExpireAt, int praiseStatus, int settlementCost, boolean settlementStatus, int status, int storefrontId, String storefrontName, String tradeNo, int uid, List<ItemList> itemList, PayInfo payInfo, float brokerRewardPointsPayPercent, int isLockPoints, int points, int businessType, int orderType, int payStatus, boolean isDeleted, Date lastAt, Date settlementTime, Date successAt, float sattlementDiscount, HousingBase touOrderDetail, HotelDetail orderDetailHotel) {
        this.amount = amount;
        this.createAt = createAt;
        this.goodsCategory = goodsCategory;
        this.id = id;
        this.orderNo = orderNo;
        this.payExpireAt = payExpireAt;
        this.praiseStatus = praiseStatus;
        this.settlementCost = settlementCost;
        this.settlementStatus = settlementStatus;
        this.status = status;
        this.storefrontId = storefrontId;
        this.storefrontName = storefrontName;
        this.tradeNo = tradeNo;
        this.uid = uid;
        this.itemList = itemList;
        this.payInfo = payInfo;
        this.brokerRewardPointsPayPercent = brokerRewardPointsPayPercent;
        this.isLockPoints = isLockPoints;
        this.points = points;
        this.businessType = businessType;
        this.orderType = orderType;
        this.payStatus = payStatus;
        this.isDeleted = isDeleted;
        this.lastAt = lastAt;
        this.settlementTime = settlementTime;
        this.successAt = successAt;
        this.sattlementDiscount = sattlementDiscount;
        this.touOrderDetail = touOrderDetail;
        this.orderDetailHotel = orderDetailHotel;
    }

    public boolean isSettlementStatus() {
        return settlementStatus;
    }

    public void setSettlementStatus(boolean settlementStatus) {
        this.settlementStatus = settlementStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * Writes to isDeleted without this., which works because the parameter name deleted differs
     * from the field name.
     */
    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public Date getLastAt() {
        return lastAt;
    }

    public void setLastAt(Date lastAt) {
        this.lastAt = lastAt;
    }

    public Date getSettlementTime() {
        return settlementTime;
    }

    public void setSettlementTime(Date settlementTime) {
        this.settlementTime = settlementTime;
    }

    public Date getSuccessAt() {
        return successAt;
    }

    public void setSuccessAt(Date successAt) {
        this.successAt = successAt;
    }

    public float getSattlementDiscount() {
        return sattlementDiscount;
    }

    public void setSattlementDiscount(float sattlementDiscount) {
        this.sattlementDiscount = sattlementDiscount;
    }

    public HousingBase getTouOrderDetail() {
        return touOrderDetail;
    }

    public void setTouOrderDetail(HousingBase touOrderDetail) {
        this.touOrderDetail = touOrderDetail;
    }

    /**
     * Changes only three order fields and each item's goodsBase. payInfo, both detail objects, the
     * list and every other field keep their values. Calling it twice has the same effect as
     * calling it once.
     */
    public void deinit() {
        this.orderNo = null;
        // -1 marks a cleared order, while a freshly built or parsed order without this key holds
        // the default 0, so the two states stay distinguishable.
        this.storefrontId = -1;
        this.storefrontName = null;
        // Skips the loop when itemList is null; a null element inside a non-null list would still
        // throw NullPointerException at item.deinit().
        if (itemList != null) {
            for (ItemList item : itemList) {
                item.deinit();
            }
        }
    }

    /**
     * Static nested and filled from the touOrderDetail object. Its dates are Strings and its paid
     * price is a double, where the order and its items use float.
     */
    public static class HousingBase implements Serializable {
        /**
         * A double keeps about fifteen significant digits against float's about seven, so
         * converting between this and the order's float amounts can lose digits.
         */
        @JSONField(name = "actuallyPaidPrice")
        private double actuallyPaidPrice;
        /**
         * Kept as a String in whatever form the JSON sends, as is departureDate, unlike the long
         * dates of HotelDetail.
         */
        @JSONField(name = "arrivalDate")
        private String arrivalDate;
        /**
         * Stored as received; nothing here derives it from arrivalDate and departureDate.
         */
        @JSONField(name = "dayCount")
        private int dayCount;
        @JSONField(name = "departureDate")
        private String departureDate;
        /**
         * Nested room type, null when absent; merchant below is the other nested object.
         */
        @JSONField(name = "hotelRoomType")
        private HotelRoomTypeBase hotelRoomType;
        @JSONField(name = "merchant")
        private MerchantBase merchant;
        @JSONField(name = "orderDescription")
        private String orderDescription;
        /**
         * Boxed, so it stays null when the key is missing; unboxing getTouOrderId() into a long
         * then throws NullPointerException.
         */
        @JSONField(name = "touOrderId")
        private Long touOrderId;

        public Long getTouOrderId() {
            return touOrderId;
        }

        public void setTouOrderId(Long touOrderId) {
            this.touOrderId = touOrderId;
        }

        public String getOrderDescription() {
            return orderDescription;
        }

        public void setOrderDescription(String orderDescription) {
            this.orderDescription = orderDescription;
        }

        public double getActuallyPaidPrice() {
            return actuallyPaidPrice;
        }

        public void setActuallyPaidPrice(double actuallyPaidPrice) {
            this.actuallyPaidPrice = actuallyPaidPrice;
        }

        public String getArrivalDate() {
            return arrivalDate;
        }

        public void setArrivalDate(String arrivalDate) {
            this.arrivalDate = arrivalDate;
        }

        public String getDepartureDate() {
            return departureDate;
        }

        public void setDepartureDate(String departureDate) {
            this.departureDate = departureDate;
        }

        public int getDayCount() {
            return dayCount;
        }

        public void setDayCount(int dayCount) {
            this.dayCount = dayCount;
        }

        public MerchantBase getMerchant() {
            return merchant;
        }

        public void setMerchant(MerchantBase merchant) {
            this.merchant = merchant;
        }

        public HotelRoomTypeBase getHotelRoomType() {
            return hotelRoomType;
        }

        public void setHotelRoomType(HotelRoomTypeBase hotelRoomType) {
            this.hotelRoomType = hotelRoomType;
        }
    }

    /**
     * Shares seven fields with HotelRoomTypeBase (banners, name, the room and bed counts and
     * lowestPrice) but has no common parent with it, so a change to one does not reach the other.
     * It adds a type id, a sub-type name and an owner.
     */
    public static class MerchantBase implements Serializable {
        @JSONField(name = "banners")
        private List<String> banners;
        @JSONField(name = "drawingRoomNum")
        private int drawingRoomNum;
        @JSONField(name = "livingRoomNum")
        private int livingRoomNum;
        @JSONField(name = "lowestPrice")
        private double lowestPrice;
        @JSONField(name = "merchantSubTypeName")
        private String merchantSubTypeName;
        @JSONField(name = "merchantTypeId")
        private int merchantTypeId;
        @JSONField(name = "name")
        private String name;
        /**
         * Nested HotelUser, null when the JSON has no owner object.
         */
        @JSONField(name = "owner")
        private HotelUser owner;
        @JSONField(name = "toiletNum")
        private int toiletNum;
        @JSONField(name = "totalBedNum")
        private int totalBedNum;

        public HotelUser getOwner() {
            return owner;
        }

        public void setOwner(HotelUser owner) {
            this.owner = owner;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the stored list by reference, or null when the key was absent.
         */
        public List<String> getBanners() {
            return banners;
        }

        public void setBanners(List<String> banners) {
            this.banners = banners;
        }

        public double getLowestPrice() {
            return lowestPrice;
        }

        public void setLowestPrice(double lowestPrice) {
            this.lowestPrice = lowestPrice;
        }

        public String getMerchantSubTypeName() {
            return merchantSubTypeName;
        }

        public void setMerchantSubTypeName(String merchantSubTypeName) {
            this.merchantSubTypeName = merchantSubTypeName;
        }

        public int getMerchantTypeId() {
            return merchantTypeId;
        }

        public void setMerchantTypeId(int merchantTypeId) {
            this.merchantTypeId = merchantTypeId;
        }

        public int getToiletNum() {
            return toiletNum;
        }

        public void setToiletNum(int toiletNum) {
            this.toiletNum = toiletNum;
        }

        public int getLivingRoomNum() {
            return livingRoomNum;
        }

        public void setLivingRoomNum(int livingRoomNum) {
            this.livingRoomNum = livingRoomNum;
        }

        public int getDrawingRoomNum() {
            return drawingRoomNum;
        }

        public void setDrawingRoomNum(int drawingRoomNum) {
            this.drawingRoomNum = drawingRoomNum;
        }

        public int getTotalBedNum() {
            return totalBedNum;
        }

        public void setTotalBedNum(int totalBedNum) {
            this.totalBedNum = totalBedNum;
        }
    }

    /**
     * Holds three values from the owner object. userId is boxed, so an absent id stays null
     * instead of becoming 0.
     */
    public static class HotelUser implements Serializable {
        @JSONField(name = "faceUrl")
        private String faceUrl;
        @JSONField(name = "userId")
        private Integer userId;
        @JSONField(name = "userName")
        private String userName;

        /**
         * Returns an Integer: comparing two ids with == compares references, so equals is needed
         * for values, and unboxing a null id throws NullPointerException.
         */
        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * Room type nested in HousingBase. It adds description to the fields it shares with
     * MerchantBase and has no owner or type id.
     */
    public static class HotelRoomTypeBase implements Serializable {
        @JSONField(name = "banners")
        private List<String> banners;
        @JSONField(name = "description")
        private String description;
        @JSONField(name = "drawingRoomNum")
        private int drawingRoomNum;
        @JSONField(name = "livingRoomNum")
        private int livingRoomNum;
        @JSONField(name = "lowestPrice")
        private double lowestPrice;
        @JSONField(name = "name")
        private String name;
        @JSONField(name = "toiletNum")
        private int toiletNum;
        @JSONField(name = "totalBedNum")
        private int totalBedNum;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getLivingRoomNum() {
            return livingRoomNum;
        }

        public void setLivingRoomNum(int livingRoomNum) {
            this.livingRoomNum = livingRoomNum;
        }

        public int getDrawingRoomNum() {
            return drawingRoomNum;
        }

        public void setDrawingRoomNum(int drawingRoomNum) {
            this.drawingRoomNum = drawingRoomNum;
        }

        public int getToiletNum() {
            return toiletNum;
        }

        public void setToiletNum(int toiletNum) {
            this.toiletNum = toiletNum;
        }

        public int getTotalBedNum() {
            return totalBedNum;
        }

        public void setTotalBedNum(int totalBedNum) {
            this.totalBedNum = totalBedNum;
        }

        public double getLowestPrice() {
            return lowestPrice;
        }

        public void setLowestPrice(double lowestPrice) {
            this.lowestPrice = lowestPrice;
        }

        /**
         * Like MerchantBase.getBanners, returns the stored list itself or null.
         */
        public List<String> getBanners() {
            return banners;
        }

        public void setBanners(List<String> banners) {
            this.banners = banners;
        }
    }
}
