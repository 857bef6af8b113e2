/*
 * Holds a hotel order's detail in three nested levels. The reply wraps one InfoBean with the order
 * number, state, amounts, review state and payment data. InfoBean wraps the hotel part, which in
 * turn wraps the hotel's base data and one rate per night. No field carries a naming annotation,
 * so each JSON key must match its field name exactly. deinit on InfoBean drops the payment and
 * hotel references, so any read after it sees null for both.
 */
package com.calvenor.function.hotel.bean;

import com.calvenor.function.common.bean.LifeGoodsDetailPayInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a hotel order: info holds the order, whose orderDetailHotel holds the hotel, the room
 * and the nightly rates. Amounts are in hundredths.
 */
public class RspHotelOrderDetailInfo implements Serializable {

	/**
	 * Null when the reply has no info key; every other value is read through it.
	 */
	private InfoBean info;

	public InfoBean getInfo() {
		return info;
	}

	public void setInfo(InfoBean info) {
		this.info = info;
	}

	public static class InfoBean implements Serializable {

		private String orderNo;
		/**
		 * 订单状态
		 */
		private int status;
		/**
		 * realAmount is a double while coupon and the sale prices are floats. Any sum that
		 * includes realAmount is computed in double, but floats alone hold whole hundredths
		 * exactly only up to 16777216.
		 */
		private double realAmount;
		private float coupon;
		/**
		 * 评分，如 "4.5"
		 */
		private String star;
		/**
		 * 1 = 已点赞
		 */
		private int praiseStatus;
		/**
		 * Cleared by deinit together with orderDetailHotel.
		 */
		private LifeGoodsDetailPayInfoBean payInfo;
		private OrderDetailHotelBean orderDetailHotel;

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public double getRealAmount() {
			return realAmount;
		}

		public void setRealAmount(double realAmount) {
			this.realAmount = realAmount;
		}

		public float getCoupon() {
			return coupon;
		}

		public void setCoupon(float coupon) {
			this.coupon = coupon;
		}

		public String getStar() {
			return star;
		}

		public void setStar(String star) {
			this.star = star;
		}

		public int getPraiseStatus() {
			return praiseStatus;
		}

		public void setPraiseStatus(int praiseStatus) {
			this.praiseStatus = praiseStatus;
		}

		public LifeGoodsDetailPayInfoBean getPayInfo() {
			return payInfo;
		}

		public void setPayInfo(LifeGoodsDetailPayInfoBean payInfo) {
			this.payInfo = payInfo;
		}

		public OrderDetailHotelBean getOrderDetailHotel() {
			return orderDetailHotel;
		}

		public void setOrderDetailHotel(OrderDetailHotelBean orderDetailHotel) {
			this.orderDetailHotel = orderDetailHotel;
		}

		/**
		 * Clears only the two object references. Scalar fields such as orderNo and status keep
		 * their values, and the dropped objects are not altered, so other holders of them still
		 * see their data.
		 */
		public void deinit() {
			payInfo = null;
			orderDetailHotel = null;
		}

		public static class OrderDetailHotelBean implements Serializable {

			private int hotelId;
			private String hotelName;
			private String roomTypeName;
			private String roomThumbPicUrl;
			private String orderDescription;
			private float salePrice;
			/**
			 * A primitive int, so it defaults to 0 when absent.
			 */
			private int roomNumber;
			/**
			 * 入住人姓名，以 "|" 分隔
			 */
			private String customers;
			/**
			 * Null when the key is missing; the address, phone and coordinates are read through
			 * it.
			 */
			private HotelBaseBean hotelBase;
			/**
			 * One entry per night, each with its own date and price, so a two-night stay gives two
			 * entries. The list may be null or empty, so a loop over it must check first.
			 */
			private List<TradecHotelRoomNightlyRateListBean> tradecHotelRoomNightlyRateList;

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

			public int getRoomNumber() {
				return roomNumber;
			}

			public void setRoomNumber(int roomNumber) {
				this.roomNumber = roomNumber;
			}

			public String getCustomers() {
				return customers;
			}

			public void setCustomers(String customers) {
				this.customers = customers;
			}

			public HotelBaseBean getHotelBase() {
				return hotelBase;
			}

			public void setHotelBase(HotelBaseBean hotelBase) {
				this.hotelBase = hotelBase;
			}

			public List<TradecHotelRoomNightlyRateListBean> getTradecHotelRoomNightlyRateList() {
				return tradecHotelRoomNightlyRateList;
			}

			public void setTradecHotelRoomNightlyRateList(List<TradecHotelRoomNightlyRateListBean> tradecHotelRoomNightlyRateList) {
				this.tradecHotelRoomNightlyRateList = tradecHotelRoomNightlyRateList;
			}

			/**
			 * Address, phone and coordinates of the hotel.
			 */
			public static class HotelBaseBean implements Serializable {

				private String address;
				private String phone;
				/**
				 * Doubles here, and a missing value reads as 0.0, which is a real point on the
				 * map. A value of 0 alone cannot mean unknown.
				 */
				private double latitude;
				private double longitude;

				public String getAddress() {
					return address;
				}

				public void setAddress(String address) {
					this.address = address;
				}

				public String getPhone() {
					return phone;
				}

				public void setPhone(String phone) {
					this.phone = phone;
				}

				public double getLatitude() {
					return latitude;
				}

				public void setLatitude(double latitude) {
					this.latitude = latitude;
				}

				public double getLongitude() {
					return longitude;
				}

				public void setLongitude(double longitude) {
					this.longitude = longitude;
				}
			}

			/**
			 * Price of one night: the date (ms) and the sale price of one room.
			 */
			public static class TradecHotelRoomNightlyRateListBean implements Serializable {

				/**
				 * A long, since millisecond timestamps such as 1500000000000 are far above
				 * Integer.MAX_VALUE (2147483647).
				 */
				private long date;
				private float salePrice;

				public long getDate() {
					return date;
				}

				public void setDate(long date) {
					this.date = date;
				}

				public float getSalePrice() {
					return salePrice;
				}

				public void setSalePrice(float salePrice) {
					this.salePrice = salePrice;
				}
			}
		}
	}
}
