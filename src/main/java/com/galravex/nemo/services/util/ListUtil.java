package com.galravex.nemo.services.util;

import com.melsavia.util.Ref;

import java.util.List;

public class ListUtil {

    public static final int PAGE_SIZE = 20;

    /**
     * Splits list into pages and returns page specified by pageNo
     * 
     * @param list
     *            list of data from which you want get page
     * @param pageNo
     *            page number is a 0-based parameter. 0 = 1st page, 1 = 2nd page ...
     * 
     * @return list containing sub list
     */
    public static <T> List<T> getPageFromList(List<T> list, int pageNo) {
        // Page 2 covers indexes 40 to 59; toIndex is clamped to the list size below.
        int fromIndex = pageNo * PAGE_SIZE;
        int toIndex = fromIndex + PAGE_SIZE;
        if (toIndex > list.size()) {
            toIndex = list.size();
        }

        // If fromIndex is past the list size or pageNo is negative, subList throws
        // IndexOutOfBoundsException. The page is a view backed by list.
        List<T> listPage = list.subList(fromIndex, toIndex);
        ListGetter.getElements(listPage);
        return listPage;
    }

    /**
     * Provides at most the first maxNoOfElements elements of a list
     * 
     * @param loungeList
     *            loungeList
     * @param maxNoOfElements
     *            maxNoOfElements
     * @return the list or its leading sub list
     */
    public static <T> List<T> getMaxNElements(List<T> loungeList, int maxNoOfElements) {
        // A list that already fits is returned as is, not copied.
        if (loungeList.size() > maxNoOfElements) {
            loungeList = loungeList.subList(0, maxNoOfElements);
        }
        return loungeList;
    }

    /**
     * Return max N loaded elements, works like {@link ListUtil#getMaxNElements(List, int)}, but loads given objects.
     * 
     * @param loungeList
     * @param maxNoOfElements
     * @return the list or its leading sub list
     */
    public static <T> List<T> getMaxNLoadedElements(List<T> loungeList, int maxNoOfElements) {
        boolean hasMore = loungeList.size() > maxNoOfElements;
        if (hasMore) {
            loungeList = loungeList.subList(0, maxNoOfElements);
        }
        return ListGetter.getElements(loungeList);
    }

    /**
     * Return max N loaded elements, works like {@link ListUtil#getMaxNElements(List, int)}, but loads given objects.
     * 
     * @param loungeList
     * @param maxNoOfElements
     * @param outHasMore
     *            reference placeholder, it value will be set to true if there is more elements than maxNoOfElements, false if
     *            not
     * 
     * @return the list or its leading sub list
     */
    public static <T> List<T> getMaxNLoadedElements(List<T> loungeList, int maxNoOfElements, Ref<Boolean> outHasMore) {
        // outHasMore is optional. It is set before truncation, because the shortened list can no
        // longer tell whether more elements existed.
        if (outHasMore != null)
            outHasMore.setValue(loungeList.size() > maxNoOfElements);

        if (loungeList.size() > maxNoOfElements) {
            loungeList = loungeList.subList(0, maxNoOfElements);
        }

        return ListGetter.getElements(loungeList);
    }
}
