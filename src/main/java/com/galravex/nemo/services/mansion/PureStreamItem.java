/*
 * Describes a speaker item as seen by the UI. It has state queries, commands such as power toggle,
 * identify, volume and mute, Bluetooth multiroom switching, and add/remove pairs for five listener
 * kinds, four of which are declared inside this interface.
 */
package com.galravex.nemo.services.mansion;

import android.content.Context;

import com.calnevia.mansion.upnp.SpeakerManagement1;

import java.util.List;

public interface PureStreamItem {

    String getName();
    String getModelName();

    String getUdn();

    boolean isDiscovered();
    boolean isOn();
    boolean isInTransitionState();
    boolean isInNotExistingState();
    boolean isInErrorState();

    /**
     * Commands sent to the item. showDetailsActivity needs a Context from the caller.
     */
    void turnOnOrOffDevice();
    void identifyMe();
    void showDetailsActivity(Context context);

    /**
     * Both return int codes rather than text. Their values are defined by the implementing class.
     */
    int getErrorDescription();
    int getNotExistingStateDescription();

    int getVolume();
    boolean isVolumeChanging();
    boolean isMuteChanging();
    boolean isMuted();
    boolean isPairingSupported();
    boolean isIdentifyMeSupported();
    boolean isPair();
    boolean isBluetoothMultiroomSupported();
    boolean isBluetoothMultiroomEnabled();
    boolean isBassAndTrebleSettingSupported();

    /**
     * The single-argument form leaves the notify choice to the implementation. The two-argument
     * form lets the caller decide whether volume listeners hear about this change.
     */
    void setVolumeFromUI(int volume);
    void setVolumeFromUI(int volume, boolean notifyVolumeChangeListener);
    void toggleMute();

    /**
     * Tells whether the item is held by another app's session. SessionChangeListener reports the
     * session and app names behind that.
     */
    boolean doesBelongToSessionOfOtherApp();

    void enableBluetoothMultiroom();
    void disableBluetoothMultiroom();

    void addGroupListChangedListener(GroupListChangeListener listener);
    void removeGroupListChangedListener(GroupListChangeListener listener);

    void addVolumeChangeListener(VolumeChangeListener listener);
    void removeVolumeChangeListener(VolumeChangeListener listener);

    void addItemStateChangeListener(ItemStateChangeListener listener);
    void removeItemStateChangeListener(ItemStateChangeListener listener);

    void addSessionChangeListener(SessionChangeListener listener);
    void removeSessionChangeListener(SessionChangeListener listener);

    void addTransformInfoChangedListener(PureStreamDevice.TransformsInfoChangedListener listener);
    void removeTransformInfoChangedListener(PureStreamDevice.TransformsInfoChangedListener listener);

    /**
     * Fired for any change in the item's overall state, passing the item so one listener can serve
     * several items.
     */
    public interface ItemStateChangeListener {
        void onItemStateChanged(PureStreamItem pureStreamItem);
    }

    /**
     * Volume level, mute and the in-progress flag each have their own callback, matching
     * getVolume, isMuted and isVolumeChanging.
     */
    public interface VolumeChangeListener {
        void onVolumeChanged(PureStreamItem pureStreamItem, int volume, boolean isChangedByUI);
        void onMuteChanged(PureStreamItem pureStreamItem, boolean mute);
        void onVolumeChangingStateChanged(PureStreamItem pureStreamItem, boolean isVolumeChanging);
    }

    /**
     * Receives the whole current group list rather than a single change.
     */
    public interface GroupListChangeListener {
        void onGroupListChanged(List<SpeakerManagement1.Group> groupList);
    }

    public interface SessionChangeListener {
        void onSessionChanged(PureStreamItem pureStreamItem, String sessionName, String appName);
    }
}
