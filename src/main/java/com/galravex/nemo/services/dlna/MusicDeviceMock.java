/*
 * Placeholder device with a name and a list of named items. Each item either starts its Intent,
 * hands out its Fragment, or shows a short "Not implemented yet" toast when that target is null.
 */
package com.galravex.nemo.services.dlna;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MusicDeviceMock {
  private String name;
  private List<MusicItem> deviceMusicItems = new ArrayList<MusicDeviceMock.MusicItem>();

  public MusicDeviceMock(String name) {
    this.name = name;
  }

  /**
   * Appends four fixed items with no intent or fragment; each call adds four more, with no check
   * for duplicates.
   */
  public void discoverMusicItems() {
    deviceMusicItems.add(new MusicItem("mock_item_1", null, null));
    deviceMusicItems.add(new MusicItem("mock_item_2", null, null));
    deviceMusicItems.add(new MusicItem("mock_item_3", null, null));
    deviceMusicItems.add(new MusicItem("mock_item_4", null, null));
  }

  public String getName() {
    return name;
  }

  /**
   * Returns the live list, so changes made by the caller affect this device.
   */
  public List<MusicItem> getMusicItems() {
    return deviceMusicItems;
  }

  public void addMusicItem(MusicItem musicItem) {
    deviceMusicItems.add(musicItem);
  }

  @Override
  public String toString() {
    return name;
  }

  public static class MusicItem {
    private Intent intent;
    private Fragment fragment;
    private String name;

    public MusicItem(String name, Intent activityToStart, Fragment fragment) {
      this.name = name;
      this.intent = activityToStart;
      this.fragment = fragment;
    }

    public String getName() {
      return name;
    }

    /**
     * Shows the toast instead of starting anything when no intent was given.
     */
    public void startActivity(Context context) {
      if (intent == null) {
        Toast.makeText(context, "Not implemented yet", Toast.LENGTH_SHORT).show();
      }
      else {
        context.startActivity(intent);
      }
    }

    /**
     * Returns null after the toast when no fragment was given, so callers must handle null.
     */
    public Fragment getFragment(Context context) {
      Fragment result;
      if (fragment == null) {
        Toast.makeText(context, "Not implemented yet", Toast.LENGTH_SHORT).show();
        result = null;
      }
      else {
        result = fragment;
      }
      return result;
    }

    @Override
    public String toString() {
      return name;
    }
  }
}
