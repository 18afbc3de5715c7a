/*
 * A cloneable list of CategoryItem whose three filters each return CategoryItems, so filter calls
 * can be chained.
 */
package com.galravex.flow.client.content;

public interface CategoryItems extends java.util.List<CategoryItem> {
public CategoryItems clone();
public CategoryItems filterByContentType(ContentType contentType);
public CategoryItems filterByFreeTextQuery(String freeTextQuery);
public CategoryItems filterByQuery(String value);
}
