/*
 * Maps one favorited hotel entry from JSON through fastjson, with each field bound to its key by
 * @JSONField, and adds a selection flag that has no key of its own. No method computes anything:
 * the parser or a caller fills the fields through plain setters, and the getters return them
 * unchanged. The class is Serializable, so a whole instance can be passed between components.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GinshopStowListItem implements Serializable {
    /**
     * id is the entry's own id and is separate from hotelId below; both are plain ints, so an
     * absent key leaves 0.
     */
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "createdAt")
    private String createdAt;
    /**
     * lowestPrice is held as a float, and a missing key leaves 0.0.
     */
    @JSONField(name = "lowestPrice")
    private float lowestPrice;
    //星级
    @JSONField(name = "averageEvaluateStars")
    private String averageEvaluateStars;
    //销量
    @JSONField(name = "salesVolume")
    private int salesVolume;
    @JSONField(name = "sourceChannel")
    private String sourceChannel;
    @JSONField(name = "introduction")
    private String introduction;
    @JSONField(name = "hotelId")
    private int hotelId;
    @JSONField(name = "hotelThumbPicURL")
    private String hotelThumbPicURL;
	@JSONField(name = "hotelName")
	private String hotelName;
	/**
	 * prompted is a boxed Boolean, so it stays null when the key is absent, and callers that unbox
	 * getPrompted must check for null first.
	 */
	@JSONField(name = "prompted")
	private Boolean prompted;
    @JSONField(name = "virtualPointsRate")
    private float virtualPointsRate;
    private boolean isSel;

    /**
     * Under JavaBeans naming, isSel and setSel describe a boolean property named sel, not isSel.
     */
    public boolean isSel() {
        return isSel;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public float getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(float lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public String getAverageEvaluateStars() {
        return averageEvaluateStars;
    }

    public void setAverageEvaluateStars(String averageEvaluateStars) {
        this.averageEvaluateStars = averageEvaluateStars;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHotelThumbPicURL() {
        return hotelThumbPicURL;
    }

    public void setHotelThumbPicURL(String hotelThumbPicURL) {
        this.hotelThumbPicURL = hotelThumbPicURL;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

	/**
	 * Returns the boxed value as stored, which may be null.
	 */
	public Boolean getPrompted() {
		return prompted;
	}

	public void setPrompted(Boolean prompted) {
		this.prompted = prompted;
	}

	public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * virtualPointsRate is returned as parsed; nothing here scales or rounds it.
     */
    public float getVirtualPointsRate() {
        return virtualPointsRate;
    }

    public void setVirtualPointsRate(float virtualPointsRate) {
        this.virtualPointsRate = virtualPointsRate;
    }
}
