/*
 * Opens one playlist's details. start() puts the playlist ID and name into the intent, and the
 * @Extra fields read them back under the same keys. onCreate shows the name as the action bar
 * subtitle and places a PlaylistDetailsFragment built with the ID into the content container. Up
 * leads to page 3 of MusicActivity, and online mode is required only while the offline cache is
 * disabled.
 */
package com.galravex.nemo.activities.playlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.services.MeService;
import com.calnevia.purelounge.R;

@EActivity
public class PlaylistActivity extends BaseNemoActivity {

  private static final String PLAYLIST_ID = "PLAYLIST_ID";
  private static final String PLAYLIST_NAME = "PLAYLIST_NAME";

  @Extra(PLAYLIST_ID)
  String playlistId;

  @Extra(PLAYLIST_NAME)
  String title;

  @Bean
  MeService meService;

  public static void start(Activity fromActivity, Playlist playlist) {
    Intent intent = new Intent(fromActivity, PlaylistActivity_.class);
    // Stored as a String extra because the playlistId field is a String.
    intent.putExtra(PLAYLIST_ID, String.valueOf(playlist.getPlaylistID()));
    intent.putExtra(PLAYLIST_NAME, playlist.getName());
    fromActivity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(R.string.playlist); 
    actionBar.setSubtitle(title);

    // The ID goes to the fragment as a builder argument, so the fragment does not need to read
    // this activity's intent.
    PlaylistDetailsFragment frag = PlaylistDetailsFragment_.builder().playlistId(playlistId).build();
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    // This runs on every onCreate, recreation included, so a new fragment replaces whatever
    // R.id.content already holds.
    ft.replace(R.id.content, frag).commit();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.actv_my_playlists_activity;
  }

  @Override
  protected Intent getUpIntent() {
    return MusicActivity_.intent(this).initialPage(3).get();
  }

  @Override
  protected boolean requiresOnlineMode() {
    // While the offline cache is enabled, the playlist can be opened without a connection.
    return !offlineCacheStatusService.isOfflineCacheEnabled();
  }

}
