/*
 * Presents an empty shopping cart. The ID and PIN getters return empty strings, the album, track
 * and voucher getters return the immutable empty list, each has-check returns false and the three
 * setters discard their argument. No state is held, so setShopID("x") followed by getShopID()
 * still returns an empty string.
 */
package com.galravex.flow.client.flowsongs.mock;

import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.ShoppingCart;
import com.galravex.flow.client.flowsongs.Track;

import java.util.Collections;

/**
 * A Mock implementation of the ShoppingCart interface
 */
public class ShoppingCartImpl implements ShoppingCart {
	// BEGIN MOCK CREATE
	// END MOCK CREATE

	// BEGIN MOCK UNKNOWN
	// END MOCK UNKNOWN

	// BEGIN MOCK ShoppingCartImpl

    @Override
	public ShoppingCart clone()
	{
		return new ShoppingCartImpl();
	}

    @Override
	public java.util.List<Album> getAlbums()
	{
		// The list is immutable, so adding an album to it throws UnsupportedOperationException,
		// and the cart cannot be filled through this getter.
		return Collections.emptyList();
	}

    @Override
	public String getMerchantID()
	{
		return "";
	}

    @Override
	public String getPIN()
	{
		return "";
	}

    @Override
	public String getShopID()
	{
		return "";
	}

    @Override
	public java.util.List<Track> getTracks()
	{
		return Collections.emptyList();
	}

    @Override
	public java.util.List<String> getVouchers()
	{
		return Collections.emptyList();
	}

    @Override
	public boolean hasAlbums()
	{
		return false;
	}

    @Override
	public boolean hasMerchantID()
	{
		return false;
	}

    @Override
	public boolean hasPIN()
	{
		return false;
	}

    @Override
	public boolean hasShopID()
	{
		return false;
	}

    @Override
	public boolean hasTracks()
	{
		return false;
	}

    @Override
	public boolean hasVouchers()
	{
		return false;
	}

    @Override
	public void setMerchantID(String merchantID)
	{
	}

    @Override
	public void setPIN(String pin)
	{
	}

    @Override
	public void setShopID(String shopID)
	{
	}

	// END MOCK ShoppingCartImpl

}
