/*
 * Maps a product detail reply onto one InfoBean. It holds the product's own fields plus four
 * nested parts: the store location, the HTML content, the purchase notices and the detail images.
 * Each part is filled by field name from its own key and stays null when that key is missing.
 * Views reading, say, the store address must therefore check storefrontLocationBase first. The
 * classes only hold data; prices, coordinates and counts are passed on as they arrive.
 */
package com.calvenor.function.industry.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Product detail response: info holds the product.
 */
public class ProductDetailBean implements Serializable {

	private InfoBean info;

	public InfoBean getInfo() {
		return info;
	}

	public void setInfo(InfoBean info) {
		this.info = info;
	}

	/**
	 * A product of an industry store: names, prices (in cents), cover and images, store data, content and purchase notices.
	 */
	public static class InfoBean implements Serializable {

		/**
		 * Both id and storefrontId are strings, not numbers, so they are compared with equals
		 * rather than ==.
		 */
		private String id;
		private String goodsName;
		/**
		 * 封面图
		 */
		private String goodsCoverImg;
		/**
		 * 除封面外的图片数
		 */
		private int imgNum;
		/**
		 * 售价，单位分
		 */
		private float price;
		/**
		 * 门市价，单位分
		 */
		private float rackRate;
		/**
		 * 已售
		 */
		private int goodsSeleNum;
		private String shortDescription;
		/**
		 * An int code that this class does not interpret; it defaults to 0 when missing.
		 */
		private int businessType;
		private String storefrontId;
		private String storefrontName;
		/**
		 * 商家电话
		 */
		private String landline;
		/**
		 * Null when the reply has no location. Its coordinates are strings and must be parsed, for
		 * example with Double.parseDouble, before use on a map. Parsing throws on null or
		 * non-numeric text.
		 */
		private StorefrontLocationBaseBean storefrontLocationBase;
		/**
		 * Wraps one HTML string; both the wrapper and the string may be null.
		 */
		private GoodsContentBaseBean goodsContentBase;
		/**
		 * 购买须知
		 */
		private List<GoodsBuyNoticeListBean> goodsBuyNoticeList;
		/**
		 * 图文详情图片
		 */
		private List<GoodsContentImgBaseList> goodsContentImgBaseList;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getGoodsCoverImg() {
			return goodsCoverImg;
		}

		public void setGoodsCoverImg(String goodsCoverImg) {
			this.goodsCoverImg = goodsCoverImg;
		}

		public int getImgNum() {
			return imgNum;
		}

		public void setImgNum(int imgNum) {
			this.imgNum = imgNum;
		}

		public float getPrice() {
			return price;
		}

		public void setPrice(float price) {
			this.price = price;
		}

		public float getRackRate() {
			return rackRate;
		}

		public void setRackRate(float rackRate) {
			this.rackRate = rackRate;
		}

		public int getGoodsSeleNum() {
			return goodsSeleNum;
		}

		public void setGoodsSeleNum(int goodsSeleNum) {
			this.goodsSeleNum = goodsSeleNum;
		}

		public String getShortDescription() {
			return shortDescription;
		}

		public void setShortDescription(String shortDescription) {
			this.shortDescription = shortDescription;
		}

		public int getBusinessType() {
			return businessType;
		}

		public void setBusinessType(int businessType) {
			this.businessType = businessType;
		}

		public String getStorefrontId() {
			return storefrontId;
		}

		public void setStorefrontId(String storefrontId) {
			this.storefrontId = storefrontId;
		}

		public String getStorefrontName() {
			return storefrontName;
		}

		public void setStorefrontName(String storefrontName) {
			this.storefrontName = storefrontName;
		}

		public String getLandline() {
			return landline;
		}

		public void setLandline(String landline) {
			this.landline = landline;
		}

		public StorefrontLocationBaseBean getStorefrontLocationBase() {
			return storefrontLocationBase;
		}

		public void setStorefrontLocationBase(StorefrontLocationBaseBean storefrontLocationBase) {
			this.storefrontLocationBase = storefrontLocationBase;
		}

		public GoodsContentBaseBean getGoodsContentBase() {
			return goodsContentBase;
		}

		public void setGoodsContentBase(GoodsContentBaseBean goodsContentBase) {
			this.goodsContentBase = goodsContentBase;
		}

		public List<GoodsBuyNoticeListBean> getGoodsBuyNoticeList() {
			return goodsBuyNoticeList;
		}

		public void setGoodsBuyNoticeList(List<GoodsBuyNoticeListBean> goodsBuyNoticeList) {
			this.goodsBuyNoticeList = goodsBuyNoticeList;
		}

		public List<GoodsContentImgBaseList> getGoodsContentImgBaseList() {
			return goodsContentImgBaseList;
		}

		public void setGoodsContentImgBaseList(List<GoodsContentImgBaseList> goodsContentImgBaseList) {
			this.goodsContentImgBaseList = goodsContentImgBaseList;
		}

		/**
		 * One purchase notice: a title and its text.
		 */
		public static class GoodsBuyNoticeListBean implements Serializable {

			/**
			 * Title and content are filled independently, and either may be null.
			 */
			private String title;
			private String content;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}
		}

		/**
		 * One image of the goods content.
		 */
		public static class GoodsContentImgBaseList implements Serializable {

			/**
			 * Only the uri is kept per image, with no size or position field, so images show in
			 * the order the list holds them.
			 */
			private String uri;

			public String getUri() {
				return uri;
			}

			public void setUri(String uri) {
				this.uri = uri;
			}
		}

		/**
		 * The goods content (HTML shown in a WebView).
		 */
		public static class GoodsContentBaseBean implements Serializable {

			/**
			 * 图文详情 (HTML)
			 */
			private String content;

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}
		}

		/**
		 * Location of the store; the coordinates arrive as strings.
		 */
		public static class StorefrontLocationBaseBean implements Serializable {

			private String address;
			/**
			 * Latitude and longitude are kept as received text, unlike the double coordinates of
			 * the hotel beans, and are not checked here.
			 */
			private String latitude;
			private String longitude;

			public String getAddress() {
				return address;
			}

			public void setAddress(String address) {
				this.address = address;
			}

			public String getLatitude() {
				return latitude;
			}

			public void setLatitude(String latitude) {
				this.latitude = latitude;
			}

			public String getLongitude() {
				return longitude;
			}

			public void setLongitude(String longitude) {
				this.longitude = longitude;
			}
		}
	}
}
