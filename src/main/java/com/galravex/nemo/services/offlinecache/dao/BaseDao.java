/*
 * Declares the data-access contract each cached entity type's DAO offers: removal, saving with a
 * long result, counting by field criteria, lookup by id, sorted listing and single-field updates,
 * plus access to the shared CacheDbHelper. SortOrder turns a field name and a direction into an
 * ORDER BY fragment.
 */
package com.galravex.nemo.services.offlinecache.dao;

import com.galravex.nemo.datamodel.offlinecache.CacheEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface BaseDao<T extends CacheEntity> {
	void remove(T entity);
	void removeAll();
	long save(T entity);
	long countByFields(Map<String, String> criteria);
	T findById(String id);
	List<T> findAll(SortOrder sortOrder);
	void updateField(String id, Object value, T entityClazz);
	CacheDbHelper getDatabaseHelper();
	
	public class SortOrder implements Serializable {
		private String fieldName;
		private Order order = Order.ASC;
		
		/**
		 * Private, so instances come only from asc and desc.
		 */
		private SortOrder(String fieldName, Order order) {
			this.fieldName = fieldName;
			this.order = order;
		}
		
		public String toOrderString() {
			// Joins field and direction with one space, e.g. desc("TRACK_ORDERNUM") gives
			// "TRACK_ORDERNUM DESC".
			return fieldName + " " + order.getOrderStr();
		}
		
		public static SortOrder asc(String fieldName) {
			return new SortOrder(fieldName, Order.ASC);
		}

		public static SortOrder desc(String fieldName) {
			return new SortOrder(fieldName, Order.DESC);
		}
		
		public enum Order {
			ASC("ASC"),
			DESC("DESC"),
			;
			
			private String order;
			
			Order(String order) {
				this.order = order;
			}
			
			public String getOrderStr() {
				return order;
			}
		}
	}
}
