/*
 * Extends the country list with a native clone. Since updateProperties is overridden, it runs
 * twice during construction: once from the super constructor and once here.
 */
package com.galravex.flow.client.core.impl;

import com.galravex.flow.client.core.Countries;

public class CountriesImpl extends CountryListImpl implements Countries {

    public CountriesImpl(long cObject, ClientImpl clientImpl) {
        super(cObject, clientImpl);

        updateProperties();
    }

    @Override
    protected native void updateProperties();

    @Override
    public native CountriesImpl clone();

}
