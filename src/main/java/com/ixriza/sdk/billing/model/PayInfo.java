/*
 * A plain mutable bean for one purchase request. Gson writes and reads it field by field, and the
 * order cache stores it as JSON. Gson builds it through the no-argument constructor, so keys
 * missing from the JSON keep the field defaults set here. Nothing is validated on set; isValid
 * checks only the product id.
 */
package com.ixriza.sdk.billing.model;

import android.text.TextUtils;

import java.util.List;

/**
 * One purchase as the game asks for it (a Gson bean). productType is 0 for a one-time product and
 * 1 for a subscription; payChannel picks the store flow.
 */
public class PayInfo {
    /**
     * Built once at class load. It is mutable like any PayInfo, so a setter called on it changes
     * what every empty() caller sees.
     */
    private static final PayInfo EMPTY = new PayInfo();

    private String productId;
    /**
     * Defaults to 0, so a PayInfo with no type set is treated as a one-time product.
     */
    private int productType;
    /**
     * Defaults to 0, which is neither PayChannel value: QUICK is 23 and UNKNOWN is -1.
     */
    private int payChannel;
    /**
     * BasePurchaseWrapper.getGameOrderSn reads this, and gives "" instead when the wrapper has no
     * PayInfo.
     */
    private String gameOrderSn;
    private long orderCreated;
    private String goodsId;
    private String goodsName;
    /**
     * Starts at 1, so a purchase that never sets it counts as one unit, even when read from JSON
     * without this key.
     */
    private int goodsQuantity = 1;
    private String goodsAmount;
    private String goodsCurrency;
    /**
     * Defaults to 1 for the same reason as goodsQuantity.
     */
    private int productQuantity = 1;
    private String paidAmount;
    private String paidCurrency;
    private String gameUid;
    private long roleId;
    /**
     * Defaults to "" rather than null, like zoneId, so a getter called before any set returns an
     * empty string.
     */
    private String serverId = "";
    private String zoneId = "";
    private String userId;
    private String curUser;
    private String bizInfo;
    private String extensionInfo;
    /**
     * Element type Object: Gson reads each JSON object in it as a map and each number as a Double.
     */
    private List<Object> pricingList;

    /**
     * The one shared empty PayInfo: callers compare with it by identity, so it is always the same
     * instance.
     */
    public static PayInfo empty() {
        return EMPTY;
    }

    /** A purchase can start only with a product id. */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so EMPTY, whose productId is null, is never
        // valid.
        return !TextUtils.isEmpty(productId);
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public String getGameOrderSn() {
        return gameOrderSn;
    }

    public void setGameOrderSn(String gameOrderSn) {
        this.gameOrderSn = gameOrderSn;
    }

    public long getOrderCreated() {
        return orderCreated;
    }

    public void setOrderCreated(long orderCreated) {
        this.orderCreated = orderCreated;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsQuantity() {
        return goodsQuantity;
    }

    public void setGoodsQuantity(int goodsQuantity) {
        // No range check: zero or negative counts are stored as given.
        this.goodsQuantity = goodsQuantity;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getGoodsCurrency() {
        return goodsCurrency;
    }

    public void setGoodsCurrency(String goodsCurrency) {
        this.goodsCurrency = goodsCurrency;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getPaidCurrency() {
        return paidCurrency;
    }

    public void setPaidCurrency(String paidCurrency) {
        this.paidCurrency = paidCurrency;
    }

    public String getGameUid() {
        return gameUid;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurUser() {
        return curUser;
    }

    public void setCurUser(String curUser) {
        this.curUser = curUser;
    }

    public String getBizInfo() {
        return bizInfo;
    }

    public void setBizInfo(String bizInfo) {
        this.bizInfo = bizInfo;
    }

    public String getExtensionInfo() {
        return extensionInfo;
    }

    public void setExtensionInfo(String extensionInfo) {
        this.extensionInfo = extensionInfo;
    }

    public List<Object> getPricingList() {
        return pricingList;
    }

    /**
     * The list is stored as passed, not copied, so later changes the caller makes to it show here.
     */
    public void setPricingList(List<Object> pricingList) {
        this.pricingList = pricingList;
    }
}
