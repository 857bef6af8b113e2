/*
 * Holds a hotel's detail data as a tree of serializable beans. The top-level bean wraps one
 * InfoBean. InfoBean carries the hotel's own fields plus lists of images and room types. Each room
 * type carries rate plans and name/value metadata, and each rate plan carries nightly rates and
 * one booking rule. Every type only stores and returns values through getters and setters, with no
 * validation, copying or cross-checking between levels, so ids repeated at several levels are kept
 * exactly as set. The only logic is the pair of Context-taking thumbnail getters, which consult
 * UserPrefs and return null instead of the stored URL when its picture switch is on.
 */
package com.calvenor.function.hotel.bean;

import android.content.Context;

import com.calvenor.app.cache.UserPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level container whose only state is the info reference. That reference stays null until
 * setInfo is called, so callers reading getInfo on a fresh or partly filled instance must handle
 * null before reaching any hotel field. Java serialization of this object walks the whole tree
 * below it, and succeeds only if every List instance assigned anywhere in the tree is itself
 * serializable.
 */
public class HotelDetailBean implements Serializable {


	/**
	 * 酒店详情Bean
	 */
	private InfoBean info;

	public InfoBean getInfo() {
		return info;
	}

	/**
	 * Stores the given reference rather than a copy, so later changes made through either the
	 * caller's InfoBean or getInfo are visible through both.
	 */
	public void setInfo(InfoBean info) {
		this.info = info;
	}

	/**
	 * Hotel-level record. Until set, fields hold Java defaults: null for strings and lists, 0 for
	 * numbers and false for booleans. A zero price, star rate or count can therefore mean either a
	 * real zero or a value that was never filled in.
	 */
	public static class InfoBean implements Serializable {

		/**
		 * 酒店名字
		 */
		private String name;

		private int distance;

		/**
		 * 酒店移动端缩略图url
		 */
		private String thumbPicUrl;

		/**
		 * 开关打开时不返回图片地址
		 */
		public String getThumbPicUrl(Context context) {
			// Reads UserPrefs on each call, so the result follows the current switch state rather
			// than any value captured earlier. With the switch on, this returns null even when
			// thumbPicUrl holds a URL; with it off, the stored URL comes back unchanged, which may
			// itself be null. Callers must treat null as meaning either that the picture is
			// suppressed or that there is no URL.
			return UserPrefs.getInstance().isWifiPicSwitchOn(context)?null:this.thumbPicUrl;
		}

		/**
		 * Returns the stored URL without consulting UserPrefs. Display code that must honour the
		 * picture switch should call the Context overload instead.
		 */
		public String getThumbPicUrl() {
			return thumbPicUrl;
		}

		public void setThumbPicUrl(String thumbPicUrl) {
			this.thumbPicUrl = thumbPicUrl;
		}

		/**
		 * Returns a plain int. This class defines no set of allowed values for it, and an unset
		 * value reads as 0.
		 */
		public int getHotelType() {
			return hotelType;
		}

		public void setHotelType(int hotelType) {
			this.hotelType = hotelType;
		}

		private int hotelType;

		/**
		 * Java serialization matches fields by name, so renaming this field, even to correct its
		 * spelling, changes the serialized form of InfoBean. The getter and setter use the same
		 * spelling.
		 */
		private int sattlementCycle;
		
		/*
		 * 开业时间
		 */
		private  String establishmentDate;

		/**
		 * Held as a free-form string; this class neither parses nor restricts it.
		 */
		private  String operationType;
		
		/**
		 * Kept apart from the isAdvertised field declared further down. isAdvertised() and
		 * setAdvertised read and write this field, while isIsAdvertised() and setIsAdvertised
		 * touch the other one, so the two flags can hold different values.
		 */
		private  boolean advertised;

		/**
		 * 设施
		 */
		private  String features;

		/**
		 * 酒店图片列表
		 */
		private ArrayList<HotelImagesBean> hotelImages;
		
		/**
		 * 是否收藏
		 */
		private  boolean  isFavorite;
		
		/**
		 * 周边设施
		 */
		private String surroundings;

		/**
		 * 所有服务项信息集合
		 */
		private List<String> allServiceItemList;


		/**
		 * Stored as a plain string, with no format check. The fax number is a separate field with
		 * its own accessors.
		 */
		private String phone;
		/**
		 * Independent of salesVolume: each has its own accessors, and nothing here keeps the two
		 * equal or derives one from the other.
		 */
		private int amountOfSales;

		public String getAirportPickUpService() {
			return airportPickUpService;
		}

		public void setAirportPickUpService(String airportPickUpService) {
			this.airportPickUpService = airportPickUpService;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getCategory() {
			return category;
		}

		public void setCategory(int category) {
			this.category = category;
		}

		/**
		 * Reads the advertised field, not isAdvertised; see isIsAdvertised for the other flag.
		 */
		public boolean isAdvertised() {
			return advertised;
		}

		public void setAdvertised(boolean advertised) {
			this.advertised = advertised;
		}

		/**
		 * Returns the stored list itself, not a copy, so adding or removing rooms through the
		 * result changes this InfoBean. It is null until setHotelRooms is called.
		 */
		public ArrayList<HotelRoomsBean> getHotelRooms() {
			return hotelRooms;
		}

		/**
		 * Accepts only an ArrayList, matching the field's declared type; the list is kept by
		 * reference.
		 */
		public void setHotelRooms(ArrayList<HotelRoomsBean> hotelRooms) {
			this.hotelRooms = hotelRooms;
		}

		public String getOperationType() {
			return operationType;
		}

		public void setOperationType(String operationType) {
			this.operationType = operationType;
		}

		public String getEstablishmentDate() {
			return establishmentDate;
		}

		public void setEstablishmentDate(String establishmentDate) {
			this.establishmentDate = establishmentDate;
		}

		/**
		 * Amenity fields such as this one are held as plain strings. Splitting them into
		 * individual items, if callers need that, happens outside this class.
		 */
		public String getConferenceAmenities() {
			return conferenceAmenities;
		}

		public void setConferenceAmenities(String conferenceAmenities) {
			this.conferenceAmenities = conferenceAmenities;
		}

		public String getRecreationAmenities() {
			return recreationAmenities;
		}

		public void setRecreationAmenities(String recreationAmenities) {
			this.recreationAmenities = recreationAmenities;
		}

		public String getGeneralAmenities() {
			return generalAmenities;
		}

		public void setGeneralAmenities(String generalAmenities) {
			this.generalAmenities = generalAmenities;
		}

		public String getFeatures() {
			return features;
		}

		public void setFeatures(String features) {
			this.features = features;
		}

		public int getAmountOfSales() {
			return amountOfSales;
		}

		public void setAmountOfSales(int amountOfSales) {
			this.amountOfSales = amountOfSales;
		}

		public String getSurroundings() {
			return surroundings;
		}

		public void setSurroundings(String surroundings) {
			this.surroundings = surroundings;
		}

		public String getIntroduction() {
			return introduction;
		}

		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}

		/**
		 * Hotel id held as an int. Nested images, rooms and rate plans carry their own hotelId
		 * values, which are not checked against this one.
		 */
		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		/**
		 * 酒店状态
		 */
		private String status;

		/**
		 * Plain int with no constant set defined in this class; unset reads as 0.
		 */
		private int category;

		/**
		 * 所有房型数据
		 */
		private ArrayList<HotelRoomsBean> hotelRooms;

		/**
		 * 传真
		 */
		private String fax;

		public String getAreaCode() {
			return areaCode;
		}

		public void setAreaCode(String areaCode) {
			this.areaCode = areaCode;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		/**
		 * Longitude and latitude are strings, so any distance or map calculation must parse them
		 * first and handle null or malformed text.
		 */
		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getRenovationDate() {
			return renovationDate;
		}

		public void setRenovationDate(String renovationDate) {
			this.renovationDate = renovationDate;
		}

		/**
		 * 接机服务
		 */
		private String airportPickUpService;
		/**
		 * 会议设施
		 */
		private String conferenceAmenities;
		/**
		 * 开业时间str
		 */
		private String establishmentDateStr;
		/**
		 * 所属区域
		 */
		private String areaCode;
		/**
		 * 装修时间
		 */
		private String renovationDate;
		/**
		 * 娱乐设施
		 */
		private String recreationAmenities;
		/**
		 * 资源渠道
		 */
		private String sourceChannel;

		/**
		 * 地址
		 */
		private String address;
		/**
		 * 酒店经度
		 */
		private String longitude;
		/**
		 * 是否广告
		 */
		private boolean isAdvertised;
		/**
		 * 引导语
		 */
		private String introduction;

		/**
		 * 更新时间
		 */
		private long updatedAt;
		/**
		 * 创建时间
		 */
		private long createdAt;
		/**
		 * 省
		 */
		private String provinceCode;
		/**
		 * 城市
		 */
		private String cityCode;
		/**
		 * 酒店星级
		 */
		private float starRate;
		/**
		 * 客房设施
		 */
		private String roomAmenities;

		/**
		 * Two separate prompt flags exist, this one and prompted. isIsPrompted/setIsPrompted use
		 * this field, while isPrompted/setPrompted use the other, so setting one leaves the other
		 * unchanged.
		 */
		private  boolean isPrompted;

		private boolean prompted;
		/**
		 * 餐饮设施
		 */
		private String diningAmenities;
		/**
		 * 酒店纬度
		 */
		private String latitude;
		/**
		 * 通用设施
		 */
		private String generalAmenities;
		/**
		 * 资源渠道酒店 ID
		 */
		private String sourceHotelId;

		/**
		 * Shown through getId and setId near the top of the class; default 0 until set.
		 */
		private int id;
		/**
		 * 最低价格
		 */
		private double lowestPrice;
		/**
		 * Stored as its own value. Nothing in this class computes it from totalEvaluateStars and
		 * totalEvaluateCount, so it matches any ratio of them only if the sender set it that way.
		 */
		private  float averageEvaluateStars;
		private  int totalEvaluateStars;

		private  int totalEvaluateCount;

		/**
		 * 销量
		 */
		private int salesVolume;

		/**
		 * Plain int distance as received; this class does no unit conversion or rounding.
		 */
		public int getDistance() {
			return distance;
		}

		public void setDistance(int distance) {
			this.distance = distance;
		}

		public int getTotalEvaluateStars() {
			return totalEvaluateStars;
		}

		public void setTotalEvaluateStars(int totalEvaluateStars) {
			this.totalEvaluateStars = totalEvaluateStars;
		}

		/**
		 * Set and read only through these accessors. Nothing in this class fills it, so it stays 0
		 * until a caller assigns it; the same holds for childPosition.
		 */
		public int getGroupPosition() {
			return groupPosition;
		}

		public void setGroupPosition(int groupPosition) {
			this.groupPosition = groupPosition;
		}

		public int getChildPosition() {
			return childPosition;
		}

		public void setChildPosition(int childPosition) {
			this.childPosition = childPosition;
		}

		private int groupPosition;

		private int childPosition;

		/**
		 * Reads 0.0 both when unset and when the price really is zero. Nothing here computes it
		 * from the rooms' nightly rates, so it can differ from the lowest salePrice found in
		 * hotelRooms.
		 */
		public double getLowestPrice() {
			return lowestPrice;
		}

		public void setLowestPrice(double lowestPrice) {
			this.lowestPrice = lowestPrice;
		}

		/**
		 * Separate from amountOfSales; the two counters are set independently.
		 */
		public int getSalesVolume() {
			return salesVolume;
		}

		public void setSalesVolume(int salesVolume) {
			this.salesVolume = salesVolume;
		}

		public String getCityCode() {
			return cityCode;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}

		public String getSourceChannel() {
			return sourceChannel;
		}

		public void setSourceChannel(String sourceChannel) {
			this.sourceChannel = sourceChannel;
		}

		/**
		 * Independent of establishmentDate: setting either string leaves the other unchanged, and
		 * neither is derived from the other here.
		 */
		public String getEstablishmentDateStr() {
			return establishmentDateStr;
		}

		public void setEstablishmentDateStr(String establishmentDateStr) {
			this.establishmentDateStr = establishmentDateStr;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public long getCreatedAt() {
			return createdAt;
		}

		public void setCreatedAt(long createdAt) {
			this.createdAt = createdAt;
		}

		/**
		 * Reads the isAdvertised field, which is distinct from the advertised field read by
		 * isAdvertised().
		 */
		public boolean isIsAdvertised() {
			return isAdvertised;
		}

		public void setIsAdvertised(boolean isAdvertised) {
			this.isAdvertised = isAdvertised;
		}

		public float getAverageEvaluateStars() {
			return averageEvaluateStars;
		}

		public void setAverageEvaluateStars(float averageEvaluateStars) {
			this.averageEvaluateStars = averageEvaluateStars;
		}

		public String getFax() {
			return fax;
		}

		public void setFax(String fax) {
			this.fax = fax;
		}

		public long getUpdatedAt() {
			return updatedAt;
		}

		public void setUpdatedAt(long updatedAt) {
			this.updatedAt = updatedAt;
		}

		public String getProvinceCode() {
			return provinceCode;
		}

		public void setProvinceCode(String provinceCode) {
			this.provinceCode = provinceCode;
		}

		public String getRoomAmenities() {
			return roomAmenities;
		}

		public void setRoomAmenities(String roomAmenities) {
			this.roomAmenities = roomAmenities;
		}

		/**
		 * Returns the prompted field; the isPrompted field is reached only through isIsPrompted.
		 */
		public boolean isPrompted() {
			return prompted;
		}

		public void setPrompted(boolean prompted) {
			this.prompted = prompted;
		}

		/**
		 * Returns the isPrompted field, which is separate from prompted.
		 */
		public boolean isIsPrompted() {
			return isPrompted;
		}

		public void setIsPrompted(boolean isPrompted) {
			this.isPrompted = isPrompted;
		}

		public String getDiningAmenities() {
			return diningAmenities;
		}

		public void setDiningAmenities(String diningAmenities) {
			this.diningAmenities = diningAmenities;
		}

		/**
		 * Plain int as received; the class attaches no unit to it.
		 */
		public int getSattlementCycle() {
			return sattlementCycle;
		}

		public void setSattlementCycle(int sattlementCycle) {
			this.sattlementCycle = sattlementCycle;
		}

		public String getSourceHotelId() {
			return sourceHotelId;
		}

		public void setSourceHotelId(String sourceHotelId) {
			this.sourceHotelId = sourceHotelId;
		}

		public float getStarRate() {
			return starRate;
		}

		/**
		 * Takes an int that widens into the float field, so a value set here is always a whole
		 * number. For example, setStarRate(4) makes getStarRate return 4.0f. A fractional rating
		 * can reach this field only through a path that writes the float directly, such as
		 * deserialization.
		 */
		public void setStarRate(int starRate) {
			this.starRate = starRate;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		/**
		 * Returns the ArrayList field typed as List. It is the same object, not a copy, and null
		 * until setHotelImages is called.
		 */
		public List<HotelImagesBean> getHotelImages() {
			return hotelImages;
		}

		/**
		 * Requires an ArrayList even though the getter exposes List; the reference is stored as
		 * given.
		 */
		public void setHotelImages(ArrayList<HotelImagesBean> hotelImages) {
			this.hotelImages = hotelImages;
		}
		
		/**
		 * Returns the favourite flag as last set; nothing here updates it when a favourite is
		 * added or removed elsewhere.
		 */
		public boolean isIsFavorite() {
			return isFavorite;
		}

		public void setIsFavorite(boolean isFavorite) {
			this.isFavorite = isFavorite;
		}

		/**
		 * Returns the stored list by reference. Duplicate entries are kept, since no
		 * de-duplication happens here.
		 */
		public List<String> getAllServiceItemList() {
			return allServiceItemList;
		}

		public void setAllServiceItemList(List<String> allServiceItemList) {
			this.allServiceItemList = allServiceItemList;
		}

		/**
		 * Count held alongside totalEvaluateStars; the two are set independently.
		 */
		public int getTotalEvaluateCount() {
			return totalEvaluateCount;
		}

		public void setTotalEvaluateCount(int totalEvaluateCount) {
			this.totalEvaluateCount = totalEvaluateCount;
		}



		/**
		 * One hotel image entry. hotelId is an int while sourceHotelId is a string; both are
		 * stored without checking them against the owning InfoBean's id or sourceHotelId.
		 */
		public static class HotelImagesBean implements Serializable {

			private String imageUrl;
			private String imageDescription;
			private String sourceHotelId;
			private String sourceChannel;
			private String status;
			private int category;
			private int id;
			/**
			 * Plain int tag with no constant set defined here; unset reads as 0.
			 */
			private int type;
			private int hotelId;

			public String getSourceHotelId() {
				return sourceHotelId;
			}

			public void setSourceHotelId(String sourceHotelId) {
				this.sourceHotelId = sourceHotelId;
			}

			public String getSourceChannel() {
				return sourceChannel;
			}

			public void setSourceChannel(String sourceChannel) {
				this.sourceChannel = sourceChannel;
			}

			public String getImageDescription() {
				return imageDescription;
			}

			public void setImageDescription(String imageDescription) {
				this.imageDescription = imageDescription;
			}

			public String getImageUrl() {
				return imageUrl;
			}

			public void setImageUrl(String imageUrl) {
				this.imageUrl = imageUrl;
			}

			public int getHotelId() {
				return hotelId;
			}

			public void setHotelId(int hotelId) {
				this.hotelId = hotelId;
			}

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}

			public String getStatus() {
				return status;
			}

			public void setStatus(String status) {
				this.status = status;
			}

			public int getCategory() {
				return category;
			}

			public void setCategory(int category) {
				this.category = category;
			}
		}
		
		/**
		 * One room type of the hotel, holding its rate plans and a list of name/value metadata
		 * pairs besides its own descriptive strings. Numeric-looking values such as area, floor
		 * and maxCustomers are kept as strings, so any arithmetic on them needs parsing by the
		 * caller, including handling null.
		 */
		public static class HotelRoomsBean implements Serializable{

			/**
			 * 楼层
			 */
			private String floor;

			public String getArea() {
				return area;
			}

			public void setArea(String area) {
				this.area = area;
			}

			/**
			 * Stored as given; nothing checks it against the enclosing InfoBean's id.
			 */
			public int getHotelId() {
				return hotelId;
			}

			public void setHotelId(int hotelId) {
				this.hotelId = hotelId;
			}

			/**
			 * 宽带
			 */
			private String broadnet;
			/**
			 * 客房面积
			 */
			private String area;
			/**
			 * wifi说明
			 */
			private String wifi;
			/**
			 * 房型主图
			 */
			private String thumbPicUrl;

			/**
			 * 开关打开时不返回图片地址
			 */
			public String getThumbPicUrl(Context context) {
				// Performs the same switch check as InfoBean's Context getter: null whenever
				// UserPrefs reports the switch on, otherwise the room's stored main picture URL,
				// which may itself be null.
				return UserPrefs.getInstance().isWifiPicSwitchOn(context)?null:this.thumbPicUrl;
			}

			public String getThumbPicUrl() {
				return thumbPicUrl;
			}

			public void setThumbPicUrl(String thumbPicUrl) {
				this.thumbPicUrl = thumbPicUrl;
			}

			public String getWifi() {
				return wifi;
			}

			public void setWifi(String wifi) {
				this.wifi = wifi;
			}

			/**
			 * 酒店标识
			 */
			private int hotelId;

			/**
			 * 资源渠道
			 */
			private String sourceChannel;

			/**
			 * 价格计划列表
			 */
			private List<HotelRoomRatePlansBean> hotelRoomRatePlans;

			/**
			 * Returns the stored list by reference, or null if never set; callers iterating it
			 * must check for null first.
			 */
			public List<HotelRoomRatePlansBean> getHotelRoomRatePlans() {
				return hotelRoomRatePlans;
			}

			public void setHotelRoomRatePlans(List<HotelRoomRatePlansBean> hotelRoomRatePlans) {
				this.hotelRoomRatePlans = hotelRoomRatePlans;
			}

			/**
			 * Returns the live metadata list; entries keep the order in which they were added and
			 * are not indexed by name.
			 */
			public List<RoomMetaDataList> getRoomMetaDataList() {
				return roomMetaDataList;
			}

			public void setRoomMetaDataList(List<RoomMetaDataList> roomMetaDataList) {
				this.roomMetaDataList = roomMetaDataList;
			}

			private List<RoomMetaDataList> roomMetaDataList;


			/**
			 * 房型特色
			 */
			private String  highLights;

			/**
			 * Held as a string. Comparing against a guest count requires parsing, for example "2"
			 * becomes the int 2.
			 */
			public String getMaxCustomers() {
				return maxCustomers;
			}

			public void setMaxCustomers(String maxCustomers) {
				this.maxCustomers = maxCustomers;
			}
			/**
			 * 最大入住人数
			 */
			private String maxCustomers;

			public String getSourceChannel() {
				return sourceChannel;
			}

			public void setSourceChannel(String sourceChannel) {
				this.sourceChannel = sourceChannel;
			}

			public String getHighLights() {
				return highLights;
			}

			public void setHighLights(String highLights) {
				this.highLights = highLights;
			}

			public long getCreatedAt() {
				return createdAt;
			}

			public void setCreatedAt(long createdAt) {
				this.createdAt = createdAt;
			}

			public String getBroadnet() {
				return broadnet;
			}

			public void setBroadnet(String broadnet) {
				this.broadnet = broadnet;
			}

			public String getSourceHotelId() {
				return sourceHotelId;
			}

			public void setSourceHotelId(String sourceHotelId) {
				this.sourceHotelId = sourceHotelId;
			}

			public String getSourceRoomTypeId() {
				return sourceRoomTypeId;
			}

			public void setSourceRoomTypeId(String sourceRoomTypeId) {
				this.sourceRoomTypeId = sourceRoomTypeId;
			}

			/**
			 * Room type name as received; names are not required to be unique within hotelRooms.
			 */
			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getWindow() {
				return window;
			}

			public void setWindow(String window) {
				this.window = window;
			}

			public String getFloor() {
				return floor;
			}

			public void setFloor(String floor) {
				this.floor = floor;
			}

			public String getBath() {
				return bath;
			}

			public void setBath(String bath) {
				this.bath = bath;
			}

			public String getBedType() {
				return bedType;
			}

			public void setBedType(String bedType) {
				this.bedType = bedType;
			}

			public String getStatus() {
				return status;
			}

			public void setStatus(String status) {
				this.status = status;
			}

			public long getUpdatedAt() {
				return updatedAt;
			}

			public void setUpdatedAt(long updatedAt) {
				this.updatedAt = updatedAt;
			}

			private String sourceHotelId;

			/**
			 * 资源渠道房型id
			 */
			private String sourceRoomTypeId;
			/**
			 * 名称
			 */
			private String name;
			/**
			 * 窗户
			 */
			private String window;

			/**
			 * Room type id. Rate plans refer back through their own roomTypeId, but nothing here
			 * links the two.
			 */
			private int id;
			/**
			 * 洗浴设施
			 */
			private String bath;
			/**
			 * 床型
			 */
			private String bedType;
			/**
			 * 创建时间
			 */
			private long createdAt;
			/**
			 * 更新时间
			 */
			private long updatedAt;
			/**
			 * 状态
			 */
			private String status;
			
			/**
			 * One sellable price plan for a room type. It refers back through roomTypeId and
			 * hotelId, and carries its refund terms, one booking rule and the nightly rates. These
			 * ids are plain values, and nothing checks roomTypeId against the enclosing
			 * HotelRoomsBean's id.
			 */
			public static class HotelRoomRatePlansBean implements Serializable{

				/**
				 * 售卖单位
				 */
				private String saleUnit;
				/**
				 * 创建时间
				 */
				private long createdAt;
				/**
				 * 更新时间
				 */
				private long updatedAt;
				/**
				 * 状态
				 */
				private String status;

				/**
				 * Returns the single rule object, or null if none was set. The bookingRuleIds
				 * string and this object are stored separately and are not reconciled here.
				 */
				public HotelBookingRuleBean getHotelBookingRule() {
					return hotelBookingRule;
				}

				public void setHotelBookingRule(HotelBookingRuleBean hotelBookingRule) {
					this.hotelBookingRule = hotelBookingRule;
				}

				/**
				 * 预定规则
				 */
				private HotelBookingRuleBean hotelBookingRule;

				public String getRefundRuleType() {
					return refundRuleType;
				}

				public void setRefundRuleType(String refundRuleType) {
					this.refundRuleType = refundRuleType;
				}

				/**
				 * An int count of minutes, so a 24-hour limit is stored as 1440 (24 × 60). Unset
				 * reads as 0.
				 */
				public int getRefundRelativeMinute() {
					return refundRelativeMinute;
				}

				public void setRefundRelativeMinute(int refundRelativeMinute) {
					this.refundRelativeMinute = refundRelativeMinute;
				}

				/**
				 * Text form kept alongside refundRelativeMinute. The class does not derive either
				 * from the other, so they agree only if both were set consistently.
				 */
				public String getRefundTimeStr() {
					return refundTimeStr;
				}

				public void setRefundTimeStr(String refundTimeStr) {
					this.refundTimeStr = refundTimeStr;
				}

				/**
				 * Returned exactly as set. This class does not fix whether it is a fraction or a
				 * whole-number percentage, so callers must match the convention of whatever set
				 * it.
				 */
				public double getDeductPercent() {
					return deductPercent;
				}

				public void setDeductPercent(double deductPercent) {
					this.deductPercent = deductPercent;
				}

				/**
				 * 退改规则类型
				 */
				private String refundRuleType;
				/**
				 * 不可退改的时间,单位:分钟
				 */
				private int refundRelativeMinute;
				/**
				 * 不可退改的时间
				 */
				private String refundTimeStr;
				/**
				 * 扣费基准类型
				 */
				private String deductBaseType;
				/***
				 * 扣费比例
				 */
				private double deductPercent;


				/**
				 * Plain string with no allowed values defined here.
				 */
				private String bizType;

				public String getBizType() {
					return bizType;
				}

				public void setBizType(String bizType) {
					this.bizType = bizType;
				}

				public String getSourceChannel() {
					return sourceChannel;
				}

				public void setSourceChannel(String sourceChannel) {
					this.sourceChannel = sourceChannel;
				}

				public int getHotelId() {
					return hotelId;
				}

				public void setHotelId(int hotelId) {
					this.hotelId = hotelId;
				}

				/**
				 * 资源渠道代码
				 */
				private String sourceChannel;
				/**
				 * 酒店ID
				 */
				private int hotelId;
				
				/**
				 * 价格计划ID
				 */
				private int id;
				/**
				 * Sale unit as a free string; no enumeration constrains it.
				 */
				public String getSaleUnit() {
					return saleUnit;
				}

				public void setSaleUnit(String saleUnit) {
					this.saleUnit = saleUnit;
				}

				public String getProductName() {
					return productName;
				}

				public void setProductName(String productName) {
					this.productName = productName;
				}

				/**
				 * Refers to a room type by int id. The reference is not resolved or validated in
				 * this class.
				 */
				public int getRoomTypeId() {
					return roomTypeId;
				}

				public void setRoomTypeId(int roomTypeId) {
					this.roomTypeId = roomTypeId;
				}

				public long getCreatedAt() {
					return createdAt;
				}

				public void setCreatedAt(long createdAt) {
					this.createdAt = createdAt;
				}

				public String getSourceHotelId() {
					return sourceHotelId;
				}

				public void setSourceHotelId(String sourceHotelId) {
					this.sourceHotelId = sourceHotelId;
				}

				public String getSourceRoomTypeId() {
					return sourceRoomTypeId;
				}

				public void setSourceRoomTypeId(String sourceRoomTypeId) {
					this.sourceRoomTypeId = sourceRoomTypeId;
				}

				/**
				 * Held as one string. Any splitting into individual ids is left to the caller.
				 */
				public String getBookingRuleIds() {
					return bookingRuleIds;
				}

				public void setBookingRuleIds(String bookingRuleIds) {
					this.bookingRuleIds = bookingRuleIds;
				}

				public int getId() {
					return id;
				}

				public void setId(int id) {
					this.id = id;
				}

				public String getSourceRatePlanId() {
					return sourceRatePlanId;
				}

				public void setSourceRatePlanId(String sourceRatePlanId) {
					this.sourceRatePlanId = sourceRatePlanId;
				}

				public String getStatus() {
					return status;
				}

				public void setStatus(String status) {
					this.status = status;
				}

				public long getUpdatedAt() {
					return updatedAt;
				}

				public void setUpdatedAt(long updatedAt) {
					this.updatedAt = updatedAt;
				}

				/**
				 * Returns the nightly rate list by reference, or null if unset. Entries are not
				 * sorted by date here, so callers needing date order must sort them.
				 */
				public List<HotelRoomNightlyRatesBean> getHotelRoomNightlyRates() {
					return hotelRoomNightlyRates;
				}

				public void setHotelRoomNightlyRates(List<HotelRoomNightlyRatesBean> hotelRoomNightlyRates) {
					this.hotelRoomNightlyRates = hotelRoomNightlyRates;
				}

				/**
				 * 产品名称
				 */
				private String productName;
				/**
				 * 酒店房型ID
				 */
				private int roomTypeId;

				/**
				 * 预订规则ID
				 */
				private String bookingRuleIds;
				/**
				 * 来源渠道价格计划ID
				 */
				private String sourceRatePlanId;
				/**
				 * 来源渠道酒店ID
				 */
				private String sourceHotelId;
				/**
				 * 来源渠道房型ID
				 */
				private String sourceRoomTypeId;

				/**
				 * 每晚价格列表
				 */
				private List<HotelRoomNightlyRatesBean> hotelRoomNightlyRates;

				/************************************对应的每天的价格Bean*******************************************************/

				public static class HotelRoomNightlyRatesBean implements Serializable {

					/**
					 * 标识
					 */
					private int id;
					/**
					 * 创建时间
					 */
					private long createdAt;
					/**
					 * 状态
					 */
					private String status;

					/**
					 * 机构价格
					 */
					private int cost;
					/**
					 * 销售价格
					 */
					private float salePrice;
					/**
					 * 入住日期
					 */
					private long date;
					/**
					 * 销售状态
					 */
					private boolean saleStatus;
					/**
					 * 是否即时确认
					 */
					private boolean instantConfirmation;

					/**
					 * 可用房间数
					 */
					private int availableRooms;

					/**
					 * 即时确认数量
					 */
					private int instantConfirmCount;
					/**
					 * 房型ID
					 */
					private int roomTypeId;

					/**
					 * Separate from availableRooms and instantConfirmCount; this class does not
					 * relate the three counts.
					 */
					private  int roomNum;

					public int getRoomNum() {
						return roomNum;
					}

					public void setRoomNum(int roomNum) {
						this.roomNum = roomNum;
					}
					/**
					 * 价格计划ID
					 */
					private int ratePlanId;
					/**
					 * 酒店标识
					 */
					private int hotelId;

					/**
					 * The three price fields use three types: cost is an int, salePrice a float
					 * and selfCost a double. None is derived from another here, so each must be
					 * set on its own.
					 */
					private double selfCost;

					/**
					 * 来源渠道
					 */
					private String sourceChannel;
					/**
					 * 来源渠道酒店ID
					 */
					private String sourceHotelId;
					/**
					 * 来源房型唯一标识
					 */
					private String sourceRoomTypeId;
					/**
					 * 来源渠道价格计划 id
					 */
					private String sourceRatePlanId;

					/**
					 * Stay date as a long, returned unchanged. No time-zone or day-boundary
					 * adjustment happens in this class.
					 */
					public long getDate() {
						return date;
					}

					public void setDate(long date) {
						this.date = date;
					}

					public int getCost() {
						return cost;
					}

					public void setCost(int cost) {
						this.cost = cost;
					}

					/**
					 * A float holds about seven significant digits, so a value such as 12345.67
					 * may come back as a nearby float rather than exactly. Summing many nights in
					 * float can accumulate that error.
					 */
					public float getSalePrice() {
						return salePrice;
					}

					public void setSalePrice(float salePrice) {
						this.salePrice = salePrice;
					}

					public String getSourceChannel() {
						return sourceChannel;
					}

					public void setSourceChannel(String sourceChannel) {
						this.sourceChannel = sourceChannel;
					}

					public boolean isInstantConfirmation() {
						return instantConfirmation;
					}

					public void setInstantConfirmation(boolean instantConfirmation) {
						this.instantConfirmation = instantConfirmation;
					}

					public int getRatePlanId() {
						return ratePlanId;
					}

					public void setRatePlanId(int ratePlanId) {
						this.ratePlanId = ratePlanId;
					}

					public int getHotelId() {
						return hotelId;
					}

					public void setHotelId(int hotelId) {
						this.hotelId = hotelId;
					}

					/**
					 * Boolean sale flag, independent of availableRooms; a night can read as on
					 * sale with zero rooms if set that way.
					 */
					public boolean isSaleStatus() {
						return saleStatus;
					}

					public void setSaleStatus(boolean saleStatus) {
						this.saleStatus = saleStatus;
					}

					public int getRoomTypeId() {
						return roomTypeId;
					}

					public void setRoomTypeId(int roomTypeId) {
						this.roomTypeId = roomTypeId;
					}

					public long getCreatedAt() {
						return createdAt;
					}

					public void setCreatedAt(long createdAt) {
						this.createdAt = createdAt;
					}

					public String getSourceHotelId() {
						return sourceHotelId;
					}

					public void setSourceHotelId(String sourceHotelId) {
						this.sourceHotelId = sourceHotelId;
					}

					/**
					 * Plain int; no lower bound is enforced, so negative values set by a caller
					 * are kept.
					 */
					public int getAvailableRooms() {
						return availableRooms;
					}

					public void setAvailableRooms(int availableRooms) {
						this.availableRooms = availableRooms;
					}

					public String getSourceRoomTypeId() {
						return sourceRoomTypeId;
					}

					public void setSourceRoomTypeId(String sourceRoomTypeId) {
						this.sourceRoomTypeId = sourceRoomTypeId;
					}

					/**
					 * Count kept separately from the instantConfirmation flag; setting one does
					 * not update the other.
					 */
					public int getInstantConfirmCount() {
						return instantConfirmCount;
					}

					public void setInstantConfirmCount(int instantConfirmCount) {
						this.instantConfirmCount = instantConfirmCount;
					}

					public int getId() {
						return id;
					}

					public void setId(int id) {
						this.id = id;
					}

					public double getSelfCost() {
						return selfCost;
					}

					public void setSelfCost(double selfCost) {
						this.selfCost = selfCost;
					}

					public String getSourceRatePlanId() {
						return sourceRatePlanId;
					}

					public void setSourceRatePlanId(String sourceRatePlanId) {
						this.sourceRatePlanId = sourceRatePlanId;
					}

					public String getStatus() {
						return status;
					}

					public void setStatus(String status) {
						this.status = status;
					}
				}

				/**
				 * Booking limits for one rate plan. Pairs such as minAdvHours/maxAdvHours,
				 * minDays/maxDays, minAmount/maxAmount and startDate/endDate are stored as given.
				 * Nothing here checks that a minimum does not exceed its maximum or that the start
				 * precedes the end.
				 */
				public static class HotelBookingRuleBean implements Serializable {
					/**
					 * 不可定日期-开始日期
					 */
					private long startDate;

					/**
					 * 不可定日期-结束日期
					 */
					private long endDate;
					/**
					 * 资源渠道
					 */
					private String sourceChannel;
					/**
					 * 最小提前预定小时数
					 */
					private int minAdvHours;
					/**
					 * 最大提前预定小时数
					 */
					private int maxAdvHours;

					/**
					 * 标识
					 */
					private int id;
					/**
					 * 酒店标识
					 */
					private int hotelId;

					/**
					 * 房间最少预定日数
					 */
					private int minDays;
					/**
					 * 房间最多预定日数
					 */
					private int maxDays;
					/**
					 * 可预定的星期
					 */
					private String weekSet;
					/**
					 * 创建时间
					 */
					private long createdAt;
					/**
					 * 结束时间
					 */
					private String endHour;
					/**
					 * 服务开始时间
					 */
					private String serviceStartTime;
					/**
					 * 开始时间
					 */
					private String startHour;
					/**
					 * 状态
					 */
					private String status;
					/**
					 * 来源渠道预订规则ID
					 */
					private String sourceBookingRuleId;

					/**
					 * Lower amount bound, paired with maxAmount; both default to 0 when unset.
					 */
					private int minAmount;
					/**
					 * 来源酒店
					 */
					private String sourceHotelId;
					/**
					 * 服务结束时间
					 */
					private String serviceEndTime;

					/**
					 * Upper amount bound. With both bounds unset, each reads as 0, which callers
					 * cannot tell apart from an explicit zero limit.
					 */
					private int maxAmount;

					public int getMinAmount() {
						return minAmount;
					}

					public void setMinAmount(int minAmount) {
						this.minAmount = minAmount;
					}

					public String getServiceEndTime() {
						return serviceEndTime;
					}

					public void setServiceEndTime(String serviceEndTime) {
						this.serviceEndTime = serviceEndTime;
					}


					public long getEndDate() {
						return endDate;
					}

					public void setEndDate(long endDate) {
						this.endDate = endDate;
					}

					public String getSourceChannel() {
						return sourceChannel;
					}

					public void setSourceChannel(String sourceChannel) {
						this.sourceChannel = sourceChannel;
					}

					public int getMinAdvHours() {
						return minAdvHours;
					}

					public void setMinAdvHours(int minAdvHours) {
						this.minAdvHours = minAdvHours;
					}

					public int getMaxAdvHours() {
						return maxAdvHours;
					}

					public void setMaxAdvHours(int maxAdvHours) {
						this.maxAdvHours = maxAdvHours;
					}

					public int getHotelId() {
						return hotelId;
					}

					public void setHotelId(int hotelId) {
						this.hotelId = hotelId;
					}

					public int getMinDays() {
						return minDays;
					}

					public void setMinDays(int minDays) {
						this.minDays = minDays;
					}

					/**
					 * Kept as one string; this class does not parse it into individual days.
					 */
					public String getWeekSet() {
						return weekSet;
					}

					public void setWeekSet(String weekSet) {
						this.weekSet = weekSet;
					}

					public long getCreatedAt() {
						return createdAt;
					}

					public void setCreatedAt(long createdAt) {
						this.createdAt = createdAt;
					}

					/**
					 * Hour values are strings, so comparing startHour and endHour needs parsing by
					 * the caller.
					 */
					public String getEndHour() {
						return endHour;
					}

					public void setEndHour(String endHour) {
						this.endHour = endHour;
					}

					public int getMaxDays() {
						return maxDays;
					}

					public void setMaxDays(int maxDays) {
						this.maxDays = maxDays;
					}

					public String getSourceHotelId() {
						return sourceHotelId;
					}

					public void setSourceHotelId(String sourceHotelId) {
						this.sourceHotelId = sourceHotelId;
					}

					public String getServiceStartTime() {
						return serviceStartTime;
					}

					public void setServiceStartTime(String serviceStartTime) {
						this.serviceStartTime = serviceStartTime;
					}

					public String getStartHour() {
						return startHour;
					}

					public void setStartHour(String startHour) {
						this.startHour = startHour;
					}

					public String getSourceBookingRuleId() {
						return sourceBookingRuleId;
					}

					/**
					 * Writes sourceBookingRuleId despite the parameter's name; the value is stored
					 * unchanged.
					 */
					public void setSourceBookingRuleId(String sourcePol) {
						this.sourceBookingRuleId = sourcePol;
					}

					public int getId() {
						return id;
					}

					public void setId(int id) {
						this.id = id;
					}

					public int getMaxAmount() {
						return maxAmount;
					}

					public void setMaxAmount(int maxAmount) {
						this.maxAmount = maxAmount;
					}

					public long getStartDate() {
						return startDate;
					}

					public void setStartDate(long startDate) {
						this.startDate = startDate;
					}

					public String getStatus() {
						return status;
					}

					public void setStatus(String status) {
						this.status = status;
					}
				}
			}

			/**
			 * Despite the plural name, each instance is one name/value pair, and HotelRoomsBean
			 * keeps a List of them. Both parts are strings, and the list may hold the same
			 * metaName more than once, since nothing does lookup or de-duplication.
			 */
			public static class RoomMetaDataList implements Serializable{
				public String getMetaName() {
					return metaName;
				}

				public void setMetaName(String metaName) {
					this.metaName = metaName;
				}

				public String getMetaValue() {
					return metaValue;
				}

				public void setMetaValue(String metaValue) {
					this.metaValue = metaValue;
				}

				/**
				 * Name and value are set independently, so an entry may have one without the
				 * other.
				 */
				private String metaName;
				private String metaValue;
			}
		}
	}
}
