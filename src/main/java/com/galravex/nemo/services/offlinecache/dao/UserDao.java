/*
 * Data access for cached users: passes a UserMapper to DefaultBaseDao and copies the injected
 * CacheDbHelper into the base class's databaseHelper.
 */
package com.galravex.nemo.services.offlinecache.dao;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.galravex.nemo.datamodel.offlinecache.UserCacheEntity;
import com.galravex.nemo.services.offlinecache.mapper.UserMapper;

@EBean
public class UserDao
    extends DefaultBaseDao<UserCacheEntity>
{

    @Bean
    protected CacheDbHelper dbHelper;

    public UserDao() {
        super(new UserMapper());
    }

    /**
     * Called after injection, so dbHelper is already set when it is copied.
     */
    @AfterInject
    public void setDbHelper() {
        databaseHelper = dbHelper;
    }
}
