/*
 * Mock listening activity that holds no state. Every has-method reports false, every getter
 * returns a fixed placeholder, and every setter discards its argument.
 */
package com.galravex.flow.client.activity.mock;

import com.galravex.flow.client.activity.ListeningActivity;
import com.galravex.flow.client.activity.ListeningActivityStatus;
import com.galravex.flow.client.activity.TrackActivitySource;

import java.util.Date;

public class ListeningActivityImpl implements ListeningActivity {

	/**
	 * Returns a new instance instead of a copy, since there is no state to copy.
	 */
	public ListeningActivity clone() {
		return new ListeningActivityImpl();
	}

	public boolean hasActivitySource() {
		return false;
	}

	/**
	 * Gives UNKNOWN, matching hasActivitySource returning false; getStatus does the same for
	 * status.
	 */
	public TrackActivitySource getActivitySource() {
		return TrackActivitySource.UNKNOWN;
	}

	public boolean hasContentItemID() {
		return false;
	}

	/**
	 * Empty strings stand in for all string properties, never null, so callers can use the result
	 * without a null check.
	 */
	public String getContentItemID() {
		return "";
	}

	public boolean hasDeviceID() {
		return false;
	}

	public String getDeviceID() {
		return "";
	}

	public boolean hasEndDate() {
		return false;
	}

	/**
	 * Builds a new Date on each call, so two calls can return different times; getStartDate
	 * behaves the same.
	 */
	public Date getEndDate() {
		return new Date();
	}

	public boolean hasIPAddress() {
		return false;
	}

	public String getIPAddress() {
		return "";
	}

	public boolean hasListeningActivityID() {
		return false;
	}

	public String getListeningActivityID() {
		return "";
	}

	public boolean hasMerchantAlbumID() {
		return false;
	}

	public String getMerchantAlbumID() {
		return "";
	}

	public boolean hasMerchantID() {
		return false;
	}

	public String getMerchantID() {
		return "";
	}

	public boolean hasMerchantTrackID() {
		return false;
	}

	public String getMerchantTrackID() {
		return "";
	}

	public boolean hasStartDate() {
		return false;
	}

	public Date getStartDate() {
		return new Date();
	}

	public boolean hasStationID() {
		return false;
	}

	public String getStationID() {
		return "";
	}

	public boolean hasStatus() {
		return false;
	}

	public ListeningActivityStatus getStatus() {
		return ListeningActivityStatus.UNKNOWN;
	}

	public boolean hasUserID() {
		return false;
	}

	public String getUserID() {
		return "";
	}

	/**
	 * Like every setter here it keeps nothing, so a following getter still returns its placeholder
	 * and the has-method stays false.
	 */
	public void setActivitySource(TrackActivitySource value) {

	}

	public void setContentItemID(String value) {

	}

	public void setDeviceID(String value) {

	}

	public void setEndDate(Date value) {

	}

	public void setIPAddress(String value) {

	}

	public void setListeningActivityID(String value) {

	}

	public void setMerchantAlbumID(String value) {

	}

	public void setMerchantID(String value) {

	}

	public void setMerchantTrackID(String value) {

	}

	public void setStartDate(Date value) {

	}

	public void setStationID(String value) {

	}

	public void setStatus(ListeningActivityStatus value) {

	}

	public void setUserID(String value) {

	}

}
