/*
 * Shows the local artists grid. onCreate puts a new ArtistsFragment into R.id.content, and going
 * up returns to the music screen with its INITIAL_PAGE extra set to 0, resetting the device/folder
 * selection to "THIS_DEVICE" and "1".
 */
package com.galravex.nemo.activities.local.artists;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService;
import com.calnevia.purelounge.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public class ArtistsActivity extends BaseNemoActivity
{

    private static final Logger logger = LoggerFactory.getLogger(ArtistsActivity.class);

    @Bean
    protected OnMyDevicesService onMyDevicesService;

    public static void start(Activity fromActivity)
    {
        Intent intent = new Intent(fromActivity, ArtistsActivity_.class);
        fromActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutId()
    {
        return 0;
    }

    @Override
    protected Intent getUpIntent()
    {
        Intent upIntent = new Intent(this, MusicActivity_.class);
        // Page index 0 is passed to the music screen as its starting page.
        upIntent.putExtra("INITIAL_PAGE", 0);
        return upIntent;
    }

    @Override
    protected void afterUp(Intent upIntent)
    {
        super.afterUp(upIntent);
        // Runs after the base class has handled up-navigation and overrides whatever device and
        // folder were selected before.
        onMyDevicesService.setSelectedDeviceAndFolder("THIS_DEVICE", "1");
    }

    @Override
    protected boolean requiresOnlineMode()
    {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.local_content_audio_group_artists);
        ArtistsFragment frag = ArtistsFragment_.builder().build();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // There is no savedInstanceState check, so on recreation onCreate runs again and replaces
        // any restored fragment with a new one.
        ft.replace(R.id.content, frag).commit();
    }

}
