package com.galravex.nemo.datamodel.liveradio;

/**
 * Possible Live radio filtering categories names
 */
public enum LiveRadioCategory {
    /**
     * Each constant carries the name used in queries, which need not match the constant name.
     */
    GENRES("genres"),
    COUNTRIES("countries"),
    LANGUAGES("languages"),
    /**
     * The query name here differs from the constant name, so use getCategoryName, not name().
     */
    AUDIO_QUALITY("audioqualityrating");
    
    final String categoryName;

    /**
     * Private constructor. Set category name used for query
     * 
     * @param categoryName
     */
    private LiveRadioCategory(String categoryName) {
        this.categoryName = categoryName;
    }

    /** 
     * Get category name
     * 
     * @return the category name used for query
     */
    public String getCategoryName() {
        return categoryName;
    }
}
