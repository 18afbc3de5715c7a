/*
 * Genre with no stored state: both getters return an empty string, both has-methods return false,
 * and both setters discard their argument.
 */
package com.galravex.flow.client.content.mock;

import com.galravex.flow.client.content.Genre;

public class GenreImpl implements Genre {

	@Override
	public Genre clone() {
		return new GenreImpl();
	}

	@Override
	public String getGenreID() {
		return "";
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public boolean hasGenreID() {
		return false;
	}

	@Override
	public boolean hasName() {
		return false;
	}

	/**
	 * Input is dropped, so after setGenreID("x") a call to getGenreID() still returns "".
	 */
	@Override
	public void setGenreID(String genreID) {
	}

	@Override
	public void setName(String name) {
	}
}
