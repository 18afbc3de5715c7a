/*
 * Pairs each FeaturedContent with a string id, and createList builds these pairs from a plain
 * list, with ids taken from list positions.
 */
package com.galravex.nemo.datamodel.discover.recommended.featured;

import com.galravex.flow.client.content.FeaturedContent;

import java.util.ArrayList;
import java.util.List;

public class NemoFeaturedContent {

    private String id;
    private FeaturedContent featuredContent;
    public String getId() {
        return id;
    }

    public FeaturedContent getFeaturedContent() {
        return featuredContent;
    }

    public NemoFeaturedContent(String id, FeaturedContent featuredContent) {
        this.id = id;
        this.featuredContent = featuredContent;
    }

    /**
     * Ids are the zero-based index as text, so three items get "0", "1" and "2"; they are unique
     * only within one list, and an empty input gives an empty list.
     */
    public static List<NemoFeaturedContent> createList(List<FeaturedContent> featuredContentList){
        List<NemoFeaturedContent> nemoFeaturedContentList = new ArrayList<NemoFeaturedContent>();
        for(int i=0;i<featuredContentList.size();i++){
            nemoFeaturedContentList.add(new NemoFeaturedContent(String.valueOf(i),featuredContentList.get(i)));
        }
        return nemoFeaturedContentList;
    }
}
