/*
 * Reads and writes the listening-activity cache table only through DefaultBaseDao's generic
 * methods, with a ListeningActivityMapper choosing the table and columns. setDbHelper must run
 * after injection so that databaseHelper is not null.
 */
package com.galravex.nemo.services.offlinecache.dao;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.nemo.datamodel.offlinecache.OfflineListeningCacheEntity;
import com.galravex.nemo.services.offlinecache.mapper.ListeningActivityMapper;

@EBean
public class ListeningActivityDao extends DefaultBaseDao<OfflineListeningCacheEntity> {

  @Bean
  protected CacheDbHelper dbHelper;

  public ListeningActivityDao() {
    super(new ListeningActivityMapper());
  }

  @AfterInject
  public void setDbHelper() {
    this.databaseHelper = dbHelper;
  }
}
