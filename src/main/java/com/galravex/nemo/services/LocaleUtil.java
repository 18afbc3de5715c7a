/*
 * Turns language and country codes into display names and uses them to rename lists of
 * CategoryItem. Names are shown in the device's language when that language is one of the five
 * listed, and otherwise in the UK locale. That check runs once, when the class is first loaded.
 * The translate methods wrap each item in a CategoryItemWrapper and set its name from the item's
 * value. The list versions then sort the result by that name.
 */
package com.galravex.nemo.services;

import com.galravex.flow.client.content.CategoryItem;
import com.galravex.nemo.datamodel.common.CategoryItemWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LocaleUtil {

	public enum SupportedLanguages {
		ENGLISH("en"), FRENCH("fr"), GERMAN("de"), ITALIAN("it"), SPANISH("es");

		String langCode;

		SupportedLanguages(String langCode) {
			this.langCode = langCode;
		}

		public String getLangCode() {
			return langCode;
		}
	}

	public enum SupportedCountries {
		France("FR"), Germany("DE"), Italy("IT"), UK("GB"), USA("US");

		String countryCode;

		SupportedCountries(String countryCode) {
			this.countryCode = countryCode;
		}

		public String getCountryCode() {
			return countryCode;
		}
	}

	static final Locale DEFAULT_LOCALE = Locale.UK;
	/**
	 * Evaluated once at class initialisation, so a later change to Locale.getDefault() does not
	 * switch the display locale until the process restarts.
	 */
	static boolean isLocaleSupported = determineLocaleSupported();

	private static boolean determineLocaleSupported() {
		String systemLang = getSystemLanguageCode();
		boolean supported = false;
		for (SupportedLanguages lang : SupportedLanguages.values()) {
			// The match is case-insensitive against the two-letter codes. For example, a default
			// locale of fr_FR yields "fr" and matches FRENCH, while "pt" matches nothing, so names
			// fall back to UK English.
			if (lang.getLangCode().equalsIgnoreCase(systemLang)) {
				supported = true;
				break;
			}
		}
		return supported;
	}
	
	public static boolean isInEnglish(){
		return getSystemLanguageCode().equalsIgnoreCase(SupportedLanguages.ENGLISH.getLangCode());
	}

	public static String getSystemLanguageCode() {
		return Locale.getDefault().getLanguage();
	}

	public static String getSystemCountryCode() {
		return Locale.getDefault().getCountry();
	}

	public static String getCountryName(String countryCode) {
		// The locale is built with an empty language and only a country. For example, "DE" gives
		// "Germany" under the UK fallback, or the device-language spelling when the language is
		// supported.
		return isLocaleSupported ? new Locale("", countryCode).getDisplayCountry() : new Locale("", countryCode).getDisplayCountry(DEFAULT_LOCALE);
	}

	public static String getLanguageName(String langCode) {
		return isLocaleSupported ? new Locale(langCode).getDisplayLanguage() : new Locale(langCode).getDisplayLanguage(DEFAULT_LOCALE);
	}

	public static List<CategoryItem> translateLanguageNameForCategoryItems(List<CategoryItem> categoryItems) {
		List<CategoryItem> translatedCategoryItems = new ArrayList<CategoryItem>(categoryItems.size());
		CategoryItem itemWrapper;
		for (CategoryItem item : categoryItems) {
			itemWrapper = translateLanguageForCategoryItem(item);
			translatedCategoryItems.add(itemWrapper);
		}
		sortCategoryItemsByName(translatedCategoryItems);
		return translatedCategoryItems;
	}

	public static CategoryItem translateLanguageForCategoryItem(CategoryItem item) {
		CategoryItem itemWrapper = new CategoryItemWrapper(item);
		// The name is derived from the item's value, so the value must hold a language code.
		// Whatever name the item had is replaced on the wrapper.
		itemWrapper.setName(getLanguageName(itemWrapper.getValue()));
		return itemWrapper;
	}

	public static List<CategoryItem> translateCountryNameForCategoryItems(List<CategoryItem> categoryItems) {
		List<CategoryItem> translatedCategoryItems = new ArrayList<CategoryItem>(categoryItems.size());
		CategoryItem itemWrapper;
		for (CategoryItem item : categoryItems) {
			itemWrapper = translateCountryForCategoryItem(item);
			translatedCategoryItems.add(itemWrapper);
		}
		sortCategoryItemsByName(translatedCategoryItems);
		return translatedCategoryItems;
	}

	public static CategoryItem translateCountryForCategoryItem(CategoryItem item) {
		CategoryItem itemWrapper = new CategoryItemWrapper(item);
		itemWrapper.setName(getCountryName(itemWrapper.getValue()));
		return itemWrapper;
	}
	
	private static void sortCategoryItemsByName(List<CategoryItem> categoryItems) {
		Collections.sort(categoryItems, new Comparator<CategoryItem>() {
            @Override
            public int compare(CategoryItem lhs, CategoryItem rhs) {
                // String.compareTo is case-sensitive and orders by UTF-16 code units, and a null
                // name throws NullPointerException.
                return lhs.getName().compareTo(rhs.getName());
            }
        });		
	}

}
