/*
 * Describes a purchase cart holding albums, tracks and voucher strings plus merchant, shop and PIN
 * values. Only those three strings can be set, and each value has its own presence check.
 */
package com.galravex.flow.client.flowsongs;

import java.util.List;

public interface ShoppingCart {
	public ShoppingCart clone();
	public List<Album> getAlbums();
	public String getMerchantID();
	public String getPIN();
	public String getShopID();
	public List<Track> getTracks();
	public List<String> getVouchers();
	public boolean hasAlbums();
	public boolean hasMerchantID();
	public boolean hasPIN();
	public boolean hasShopID();
	public boolean hasTracks();
	public boolean hasVouchers();
	public void setMerchantID(String merchantID);
	public void setPIN(String pIN);
	public void setShopID(String shopID);

}
