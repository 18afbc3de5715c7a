/*
 * Represents two speaker devices, a left and a right one, as a single stereo item. There are two
 * ways to build one: createNewPair stamps a fresh random id and the name onto both speakers, and
 * createExistingPair rebuilds a pair from one speaker's multi-channel info, after which addToPair
 * attaches the other speaker. Attaching a speaker registers one shared volume listener, state
 * listener and session listener on it, and every attach or detach must go through
 * setLeftSpeaker/removeLeftSpeaker or their right-side twins so listeners never dangle.
 * Device-originated volume changes feed recalcBalanceValue, which derives balance and pair volume
 * and notifies listeners. Commands fan out to whichever speakers are present, and state queries
 * combine both sides with OR or AND.
 */
package com.galravex.nemo.services.mansion;

import android.content.Context;

import com.galravex.nemo.activities.nowplaying.PairDetailsActivity_;
import com.galravex.nemo.services.mansion.PureStreamDevice.DeviceState;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.calnevia.mansion.upnp.SpeakerManagement1;
import com.calnevia.mansion.upnp.SpeakerManagement1.MCSType;
import com.calnevia.mansion.upnp.SpeakerManagement1.MultiChannelSpeakerInfo;
import com.calnevia.mansion.upnp.SpeakerManagement1.SpeakerChannel;
import com.calnevia.purelounge.R;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PureStreamPair extends AbstractPureStreamItem {

    private static final Logger logger = LoggerFactory.getLogger(PureStreamPair.class);

    private String mcsId;
    private String pairName;
    private PureStreamDevice leftSpeaker;
    private PureStreamDevice rightSpeaker;
    /**
     * Negative means the left speaker is louder and positive means the right one is, matching the
     * sign set in recalcBalanceValue; 0 means equal volumes or an incomplete pair.
     */
    private float balance; // Keeps balance in range [-1, 1]
    /**
     * Cached pair volume: for a complete pair it is the louder speaker's volume, and for an
     * incomplete pair it is the last value passed to setVolumeFromUI. It is not read live from the
     * devices.
     */
    private int volume;
    /**
     * True once a complete pair has had its balance derived or set. recalcBalanceValue clears it
     * whenever one side is missing.
     */
    private boolean isBalanceSet = false; // Indicates whether balance value has been set
    /**
     * Copy-on-write lets a listener add or remove listeners while notifyBalanceVolumeChanged
     * iterates, and registering the same listener twice has no effect.
     */
    private Set<OnBalanceVolumeChangedListener> balanceChangedListeners = new CopyOnWriteArraySet<OnBalanceVolumeChangedListener>();
    private SpeakerVolumeChangeListener speakerVolumeChangeListener = new SpeakerVolumeChangeListener();
    private PureStreamDevice.StateChangeListener stateChangeListener = new StateChangeListener();
    /**
     * Registered on every attached speaker, so a session change on either side triggers a
     * recomputation from both speakers' current session ids before one id is forwarded for the
     * whole pair.
     */
    PureStreamItem.SessionChangeListener sessionChangeListener = new PureStreamItem.SessionChangeListener() {
        @Override
        public void onSessionChanged(PureStreamItem pureStreamItem, final String appSessionId, final String devSessionId) {

            final String leftSpeakerSessionId = leftSpeaker != null ? leftSpeaker.getSpeakerMngmntSessionId() : null;
            final String rightSpeakerSessionId = rightSpeaker != null ? rightSpeaker.getSpeakerMngmntSessionId() : null;

            String pairSessionId = getPairSessionId(appSessionId, leftSpeakerSessionId, rightSpeakerSessionId);

            notifySessionChange(appSessionId, pairSessionId);
        }

        /**
         * returns session id of pair
         * @param appSessionId - session id of the app
         * @param leftSpeakerSessionId - session id of PureStreamPair leftSpeaker
         * @param rightSpeakerSessionId - session id of PureStreamPair rightSpeaker
         */
        private String getPairSessionId(String appSessionId, String leftSpeakerSessionId, String rightSpeakerSessionId) {

            // Selection traced: with app "A", left "B" and right "A", the result is "A". With app
            // "A", left null and right "C", no match is found and the first non-null id, "C", is
            // used. With a null app id, left wins unless it is null and right is not.
            String sessionId = null;

            // appSessionId.equals is only called inside this branch, so the speaker ids may be
            // null but the app id may not.
            if (appSessionId != null) {

                if (appSessionId.equals(leftSpeakerSessionId)) {

                    sessionId = leftSpeakerSessionId;
                }
                else if (appSessionId.equals(rightSpeakerSessionId)) {

                    sessionId = rightSpeakerSessionId;
                }
                else {

                    sessionId = leftSpeakerSessionId != null ? leftSpeakerSessionId : rightSpeakerSessionId;
                }
            }
            else {

                if (leftSpeakerSessionId == null && rightSpeakerSessionId != null) {

                    sessionId = rightSpeakerSessionId;
                }
                else {

                    sessionId = leftSpeakerSessionId;
                }
            }

            return sessionId;
        }
    };

    /**
     * Constructor used for recreating existing pair
     * @param speaker Speaker which created this pair
     */
    protected PureStreamPair(PureStreamDevice speaker) {

        // The pair's id and name come from the speaker's stored multi-channel info, not from
        // generation, so the rebuilt pair keeps the identity already on the devices.
        MultiChannelSpeakerInfo mcsInfo = speaker.getMultiChannelSpeakerInfo();

        mcsId = mcsInfo.getMcsId();
        pairName = mcsInfo.getMcsFriendlyName();

        // Only a LeftFront or RightFront speaker is attached here; the other side stays null until
        // addToPair supplies it. With one side set, recalcBalanceValue leaves balance at 0.
        if (speaker.getSpeakerChannel() == SpeakerChannel.LeftFront) {

            setLeftSpeaker(speaker);
        }
        else if (speaker.getSpeakerChannel() == SpeakerChannel.RightFront) {

            setRightSpeaker(speaker);
        }

        logger.debug("Recreated existing pair mcsId:{}, device:{}", mcsId, speaker);
    }

    /**
     * Constructor used for creating new pair
     * @param pairName - pair name
     * @param leftSpeaker - left speaker
     * @param rightSpeaker  -right speaker
     */
    protected PureStreamPair(String pairName, PureStreamDevice leftSpeaker, PureStreamDevice rightSpeaker) {

        // mcsId and pairName must be assigned before setSpeakerAsLeft/Right, because those write
        // both values into each device's multi-channel info.
        mcsId = generateNewMcsId();
        this.pairName = pairName;

        // Volumes are equalised before either side is attached, so the balance computed when the
        // second speaker is attached starts from matched volumes.
        setEqualVolumeAndTransforms(leftSpeaker, rightSpeaker);
        setSpeakerAsLeft(leftSpeaker);
        setSpeakerAsRight(rightSpeaker);
        // Both speakers must be non-null here; createNewPair enforces that before calling this
        // constructor.
        turnOnSpeakerIfNeeded(leftSpeaker, rightSpeaker);
        turnOnBluetoothMultiroomIfNeeded(leftSpeaker, rightSpeaker);

        logger.debug("New pair created. McsId:{}, pairName:{}, leftSpeaker:{}, rightSpeaker{}", mcsId, pairName, leftSpeaker.getName(), rightSpeaker.getName());
    }

    /**
     * Creates full pair from 2 speakers
     * @param pairName - pair name
     * @param leftAvailableSpeaker   - left speaker
     * @param rightAvailableSpeaker  -right speaker
     */
    public static PureStreamPair createNewPair(String pairName, PureStreamDevice leftAvailableSpeaker, PureStreamDevice rightAvailableSpeaker) {

        PureStreamPair pair = null;

        // Returns null instead of throwing, so callers must check the result.
        if (leftAvailableSpeaker == null || rightAvailableSpeaker == null) {
            logger.error("Pair cannot be created. LeftSpeaker:{}, rightSpeaker:{}", leftAvailableSpeaker, rightAvailableSpeaker);
        } else {
            pair = new PureStreamPair(pairName, leftAvailableSpeaker, rightAvailableSpeaker);
        }
        return pair;
    }

    /**
     * Recreates existing pair from one of its speakers
     * @param foundSpeaker - already existing speaker which is part of pair
     */
    public static PureStreamPair createExistingPair(PureStreamDevice foundSpeaker) {

        PureStreamPair pair = null;

        // A missing speaker or a StandaloneSpeaker cannot seed a pair; the method logs this and
        // returns null.
        if (foundSpeaker == null || foundSpeaker.getSpeakerChannel() == SpeakerChannel.StandaloneSpeaker) {
            logger.error("Pair cannot be created. Device:{}, or is StandaloneSpeaker", foundSpeaker);
        } else {
            pair = new PureStreamPair(foundSpeaker);
        }

        return pair;
    }

    /**
     * Adds new speaker to pair
     * @param newSpeaker - speaker which will be added to pair
     */
    public void addToPair(PureStreamDevice newSpeaker) {

        // The checks run in order: invalid device, already a member (compared by reference, so
        // re-adding is a logged no-op), pair full, then placement by channel. A channel other than
        // LeftFront or RightFront falls through silently.
        if (newSpeaker == null || newSpeaker.getSpeakerChannel() == SpeakerChannel.StandaloneSpeaker) {
            logger.error("Device cannot be added to pair. Device:{}, channel:{}",
                    newSpeaker != null ? newSpeaker.getName() : null,
                    newSpeaker != null ? newSpeaker.getSpeakerChannel() : null);
        } else if (newSpeaker == leftSpeaker || newSpeaker == rightSpeaker) {
            logger.debug("Pair:{} already contains device:{}.", pairName, newSpeaker.getName());
        } else if (leftSpeaker != null && rightSpeaker != null) {
            logger.error("Device cannot be added to pair. Both speakers are set.");
        } else {

            SpeakerChannel channel = newSpeaker.getSpeakerChannel();

            if (channel == SpeakerChannel.LeftFront) {
                if (leftSpeaker == null) {
                    setLeftSpeaker(newSpeaker);
                    // Restores the id and name from the speaker when unpairSpeakers has cleared
                    // them, so a rebuilt pair regains its identity.
                    setPairPropertiesIfNeeded(newSpeaker);
                    logger.debug("Device:{} was added to pair:{} as left", newSpeaker.getName(), pairName);
                } else {
                    logger.error("Device cannot be added to pair. Left speaker already exists");
                }
            } else if (channel == SpeakerChannel.RightFront) {
                if (rightSpeaker == null) {
                    setRightSpeaker(newSpeaker);
                    setPairPropertiesIfNeeded(newSpeaker);
                    logger.debug("Device:{} was added to pair:{} as right", newSpeaker.getName(), pairName);
                } else {
                    logger.error("Device cannot be added to pair. Right speaker already exists");
                }
            }
        }
    }

    /**
     * Turns on one device from pair if the other is already turned on.
     * @param firstDevice
     * @param secondDevice
     */
    private void turnOnSpeakerIfNeeded(PureStreamDevice firstDevice, PureStreamDevice secondDevice) {

        // Acts only when exactly one speaker is on, switching on the other. If both are off, both
        // stay off; nothing here ever turns a speaker off.
        if (firstDevice.isTurnedOn() && !secondDevice.isTurnedOn()) {

            secondDevice.userTurnOnDevice();
        }
        else if (!firstDevice.isTurnedOn() && secondDevice.isTurnedOn()) {

            firstDevice.userTurnOnDevice();
        }
    }

    /**
     * Uses the same rule as turnOnSpeakerIfNeeded, applied to Bluetooth multiroom: it only ever
     * enables, and only when exactly one side already has it on.
     */
    private void turnOnBluetoothMultiroomIfNeeded(PureStreamDevice firstDevice, PureStreamDevice secondDevice) {

        if (firstDevice.isBluetoothMultiroomEnabled() && !secondDevice.isBluetoothMultiroomEnabled()) {

            secondDevice.enableBluetoothMultiroom();
        } else if (!firstDevice.isBluetoothMultiroomEnabled() && secondDevice.isBluetoothMultiroomEnabled()) {

            firstDevice.enableBluetoothMultiroom();
        }
    }

    /**
     * Each field is filled only when it is null, so an existing id or name is never overwritten by
     * the speaker's info.
     */
    private void setPairPropertiesIfNeeded(PureStreamDevice speaker) {

        if (this.mcsId == null) {
            this.mcsId = speaker.getMultiChannelSpeakerInfo().getMcsId();
        }

        if (this.pairName == null) {
            this.pairName = speaker.getMultiChannelSpeakerInfo().getMcsFriendlyName();
        }
    }

    /**
     * Sets equal volume on both speakers (the lower of the two) and resets bass and treble
     * to default values on speakers which support them.
     * @param firstDevice
     * @param secondDevice
     */
    private void setEqualVolumeAndTransforms(PureStreamDevice firstDevice, PureStreamDevice secondDevice) {

        if (firstDevice == null || secondDevice == null) {
            return;
        }

        // Set same volume on both speakers
        int leftSpeakerVolume = firstDevice.getVolume();
        // Example: volumes 30 and 45 lead to the second device being set to 30. With equal volumes
        // neither device is touched.
        int rightSpeakerVolume = secondDevice.getVolume();

        if (leftSpeakerVolume < rightSpeakerVolume) {
            secondDevice.setVolumeFromUI(leftSpeakerVolume);
        }
        else if (leftSpeakerVolume > rightSpeakerVolume) {
            firstDevice.setVolumeFromUI(rightSpeakerVolume);
        }

        // Set equal bass and treble values
        if (firstDevice.isBassAndTrebleSettingSupported()) {
            firstDevice.setBassValue(5);
            firstDevice.setTrebleValue(5);
        }

        if (secondDevice.isBassAndTrebleSettingSupported()) {
            secondDevice.setBassValue(5);
            secondDevice.setTrebleValue(5);
        }
    }

    private String generateNewMcsId() {
        // A random UUID string, so a new pair's id does not collide with ids already stored on
        // other devices.
        return UUID.randomUUID().toString();
    }

    public void unpairSpeakers() {

        logger.debug("Unpairing speaker, mcsId:{}, pairName:{}", mcsId, pairName);

        // If pair is not existing anymore do nothing
        if (isLeftDeviceInNotExistingState() && isRightDeviceInNotExistingState()) return;

        // Remove pairing status from speakers which still exist
        if (!isLeftDeviceInNotExistingState()) {
            leftSpeaker.removePairingStatus();
            removeLeftSpeaker();
        }

        if (!isRightDeviceInNotExistingState()) {
            rightSpeaker.removePairingStatus();
            removeRightSpeaker();
        }

        // A cleared id and name can later be refilled by setPairPropertiesIfNeeded when a speaker
        // is added again.
        mcsId = null;
        pairName = null;
    }

    /**
     * Renames pair - set new name on both speakers
     * @param newPairName - new pair name
     */
    public void renamePair(String newPairName) {

        // Requires a complete pair. Both devices are rewritten with the same mcsId and their
        // existing channels, so only the friendly name changes.
        if (leftSpeaker == null || rightSpeaker == null) return;

        // Set pair name on both devices
        leftSpeaker.setMultiChannelSpeakerInfo(MCSType.Stereo, mcsId, newPairName, SpeakerChannel.LeftFront);
        rightSpeaker.setMultiChannelSpeakerInfo(MCSType.Stereo, mcsId, newPairName, SpeakerChannel.RightFront);

        // Set pair name to PureStreamPair instance
        this.pairName = newPairName;
    }

    /**
     * Sets speaker as left speaker of pair. Also calls setMultiChannelSpeakerInfo on given speaker.
     * @param newSpeaker - new speaker which is left
     */
    private void setSpeakerAsLeft(PureStreamDevice newSpeaker) {
        if (newSpeaker != null) {
            setLeftSpeaker(newSpeaker);
            // Written after setLeftSpeaker, so the device receives the pair's current mcsId and
            // name together with the Stereo type.
            leftSpeaker.setMultiChannelSpeakerInfo(MCSType.Stereo, mcsId, pairName, SpeakerChannel.LeftFront);
        }
    }

    /**
     * Sets speaker as right speaker of pair. Also calls setMultiChannelSpeakerInfo on given speaker.
     * @param newSpeaker - new speaker which is right
     */
    private void setSpeakerAsRight(PureStreamDevice newSpeaker) {
        if (newSpeaker != null) {
            setRightSpeaker(newSpeaker);
            rightSpeaker.setMultiChannelSpeakerInfo(MCSType.Stereo, mcsId, pairName, SpeakerChannel.RightFront);
        }
    }

    private void setLeftSpeaker(PureStreamDevice speaker) {
        // Detaching the previous speaker first stops the old device from still driving this pair's
        // balance, state and session through the shared listeners.
        removeLeftSpeaker();
        leftSpeaker = speaker;
        leftSpeaker.addVolumeChangeListener(speakerVolumeChangeListener);
        leftSpeaker.addStateChangeListener(stateChangeListener);
        leftSpeaker.addSessionChangeListener(sessionChangeListener);

        // While the right side is still unset this only resets balance to 0; the real calculation
        // happens once both sides are attached.
        recalcBalanceValue();
    }

    private void removeLeftSpeaker() {
        if (leftSpeaker != null) {
            leftSpeaker.removeVolumeChangeListener(speakerVolumeChangeListener);
            leftSpeaker.removeStateChangeListener(stateChangeListener);
            leftSpeaker.removeSessionChangeListener(sessionChangeListener);
            // Balance is not recalculated here; callers that need it, such as
            // removeSpeakerFromPair, do it themselves.
            leftSpeaker = null;
        }
    }

    private void setRightSpeaker(PureStreamDevice speaker) {
        // Mirrors setLeftSpeaker: detach the old right device, register the three shared
        // listeners, then recompute balance.
        removeRightSpeaker();
        rightSpeaker = speaker;
        rightSpeaker.addVolumeChangeListener(speakerVolumeChangeListener);
        rightSpeaker.addStateChangeListener(stateChangeListener);
        rightSpeaker.addSessionChangeListener(sessionChangeListener);

        recalcBalanceValue();
    }

    private void removeRightSpeaker() {
        if (rightSpeaker != null) {
            rightSpeaker.removeVolumeChangeListener(speakerVolumeChangeListener);
            rightSpeaker.removeStateChangeListener(stateChangeListener);
            rightSpeaker.removeSessionChangeListener(sessionChangeListener);
            rightSpeaker = null;
        }
    }

    /**
     * Matching is by reference. After either removal only one side remains, so recalcBalanceValue
     * resets balance to 0 and clears isBalanceSet.
     */
    public void removeSpeakerFromPair(final PureStreamDevice device) {
        if (leftSpeaker == device) {
            removeLeftSpeaker();
            recalcBalanceValue();
        } else if (rightSpeaker == device) {
            removeRightSpeaker();
            recalcBalanceValue();
        } else {
            logger.error("Trying to remove speaker which does not belong to pair, pair:{}, device{}", pairName, device.getName());
        }
    }

    public String getMcsId() { return mcsId; }

    public PureStreamDevice getLeftSpeaker() { return leftSpeaker; }

    public PureStreamDevice getRightSpeaker() { return rightSpeaker; }

    public String getPairModelName() {
        // Prefers the left speaker's model, falls back to the right speaker's, and returns null
        // for an empty pair.
        return leftSpeaker != null ? leftSpeaker.getModelName() : (rightSpeaker != null ? rightSpeaker.getModelName() : null);
    }

    public boolean isEmpty() { return leftSpeaker == null && rightSpeaker == null; }

    /**
     * A missing speaker counts as not existing, so an incomplete pair reports the absent side as
     * lost.
     */
    public boolean isLeftDeviceInNotExistingState() { return leftSpeaker == null || leftSpeaker.isInNotExistingState(); }

    public boolean isRightDeviceInNotExistingState() { return rightSpeaker == null || rightSpeaker.isInNotExistingState(); }

    public boolean isAnySpeakerTurnedOn() {

        boolean isLeftTurnedOn = leftSpeaker != null && leftSpeaker.isTurnedOn();
        boolean isRightTurnedOn = rightSpeaker != null && rightSpeaker.isTurnedOn();
        return isLeftTurnedOn || isRightTurnedOn;
    }

    /**
     * Returns true if any speaker in pair supports bass and treble settings.
     */
    @Override
    public boolean isBassAndTrebleSettingSupported() {

        // Either speaker supporting bass and treble is enough for the pair to report support.
        boolean isLeftBassAndTrebleSupported = leftSpeaker != null && leftSpeaker.isBassAndTrebleSettingSupported();
        boolean isRightBassAndTrebleSupported = rightSpeaker != null && rightSpeaker.isBassAndTrebleSettingSupported();

        return isLeftBassAndTrebleSupported || isRightBassAndTrebleSupported;
    }

    public int getBassValue() {
        // Returns -1 when no attached speaker supports bass and treble. Otherwise it reads the
        // left speaker first and only reads the right when the left lacks support.
        int bassValue = -1;

        if (isBassAndTrebleSettingSupported()) {
            if (leftSpeaker != null && leftSpeaker.isBassAndTrebleSettingSupported()) {
                bassValue = leftSpeaker.getBassValue();
            }
            else if (rightSpeaker != null && rightSpeaker.isBassAndTrebleSettingSupported()) {
                bassValue = rightSpeaker.getBassValue();
            }
        }

        return bassValue;
    }

    public void setBassValue(int newValue) {

        // Writes to each supporting speaker separately, so in a mixed pair the unsupported side is
        // left alone.
        if (leftSpeaker != null && leftSpeaker.isBassAndTrebleSettingSupported()) {
            leftSpeaker.setBassValue(newValue);
        }

        if (rightSpeaker != null && rightSpeaker.isBassAndTrebleSettingSupported()) {
            rightSpeaker.setBassValue(newValue);
        }
    }

    public int getTrebleValue() {
        // Follows the same rule as getBassValue: -1 without support, otherwise left before right.
        int trebleValue = -1;

        if (isBassAndTrebleSettingSupported()) {
            if (leftSpeaker != null && leftSpeaker.isBassAndTrebleSettingSupported()) {
                trebleValue = leftSpeaker.getTrebleValue();
            }
            else if (rightSpeaker != null && rightSpeaker.isBassAndTrebleSettingSupported()) {
                trebleValue = rightSpeaker.getTrebleValue();
            }
        }

        return trebleValue;
    }

    public void setTrebleValue(int newValue) {

        // Only speakers that support the setting receive the new value.
        if (leftSpeaker != null && leftSpeaker.isBassAndTrebleSettingSupported()) {
            leftSpeaker.setTrebleValue(newValue);
        }

        if (rightSpeaker != null && rightSpeaker.isBassAndTrebleSettingSupported()) {
            rightSpeaker.setTrebleValue(newValue);
        }
    }

    /**
     * Set means both references are non-null; doBothSpeakersExist additionally requires that
     * neither is in the not-existing state.
     */
    public boolean areBothSpeakersSet() { return leftSpeaker != null && rightSpeaker != null; }

    public boolean doBothSpeakersExist() { return !isLeftDeviceInNotExistingState() && !isRightDeviceInNotExistingState(); }

    public boolean doAnySpeakerExist() { return !isLeftDeviceInNotExistingState() || !isRightDeviceInNotExistingState(); }

    /**
     * Maps balance from [-1, 1] onto [0, 100] for the UI. Example: -0.5 gives (int)(-25.0) + 50 =
     * 25, and 0.333 gives (int)16.65 + 50 = 66, because the cast truncates toward zero.
     */
    public int getBalance() { return (int) (balance * 50) + 50; }

    /**
     * Sets new balance value. Set also new volume on speakers w/ higher volume
     * @param balanceValue
     */
    public void setBalance(int balanceValue) {
        // The inverse of getBalance: a slider value of 75 becomes 0.5 and 25 becomes -0.5.
        float newBalance = (balanceValue - 50) / 50.f;

        // An unchanged value or an incomplete pair leaves balance, isBalanceSet and the speakers
        // untouched.
        if (balance == newBalance || !areBothSpeakersSet()) return;

        balance = newBalance;
        isBalanceSet = true;

        // balanceValue has changed set new volume on device w/ higher volume
        int maxVolume = Math.max(leftSpeaker.getVolume(), rightSpeaker.getVolume());
        setVolumeFromUI(maxVolume);

        logger.debug("New balance:{}, new volume:{} for pair:{}", balance, volume, pairName);
    }

    /**
     * Set new volume. Volume in parameter is volume set Master slider
     * After this method volume (lower or both) is set on left or right speaker, depending on balance value
     * @param value
     */
    @Override
    public void setVolumeFromUI(int value) {

        // Set the same value on every found speaker
        if (!areBothSpeakersSet()) {
            // With at most one speaker set there is no balance to apply, so each present speaker
            // gets the raw value and no pair volume notification is sent.
            volume = value;

            if (leftSpeaker != null) leftSpeaker.setVolumeFromUI(volume);
            if (rightSpeaker != null) rightSpeaker.setVolumeFromUI(volume);

            logger.debug("New volume for incomplete pair vol:{}", value);
            return;
        }

        // If pair is complete change speakers volumes
        int leftSpeakerVolume = value;
        int rightSpeakerVolume = value;

        // Calculate new volume values for left and right speakers
        if (balance < 0) {
            rightSpeakerVolume += balance * value;
        }
        else {
            // The compound assignment truncates the float result back to int. Example: balance 0.5
            // and value 35 give 35 - 17.5 = 17.5, which is stored as 17.
            leftSpeakerVolume -= balance * value;
        }

        leftSpeaker.setVolumeFromUI(leftSpeakerVolume);
        rightSpeaker.setVolumeFromUI(rightSpeakerVolume);

        // Because balance lies in [-1, 1] the louder side is the unattenuated one, so volume ends
        // up equal to value. The false flag marks the change as not from a device.
        volume = Math.max(leftSpeakerVolume, rightSpeakerVolume);
        notifyVolumeChanged(volume, false);

        logger.debug("New pair volume:{}, leftVol:{}, rightVol:{}", volume, leftSpeakerVolume, rightSpeakerVolume);
    }

    private void recalcBalanceValue() {

        // An incomplete pair has no meaningful balance, so it is reset to 0 and marked unset. The
        // cached volume and the listeners are left as they were.
        if (!areBothSpeakersSet()) {
            isBalanceSet = false;
            balance = 0;
            return;
        }

        int leftVolume = leftSpeaker.getVolume();
        int rightVolume = rightSpeaker.getVolume();
        int maxVolume = Math.max(leftVolume, rightVolume);
        int minVolume = Math.min(leftVolume, rightVolume);
        float newBalance = 0.0f;

        // The guard avoids dividing by zero when both speakers are at 0, which leaves balance at
        // 0.
        if (maxVolume > 0) {

            // Example: left 20 and right 40 give 1 - 20/40 = 0.5. Because left is not louder the
            // sign stays positive, getBalance reports 75, and setVolumeFromUI(40) reproduces
            // exactly those volumes.
            newBalance = 1 - (float)minVolume / maxVolume;
        }

        // Set balance direction
        newBalance *= leftVolume > rightVolume ? -1 : 1;
        balance = newBalance;
        isBalanceSet = true;
        volume = maxVolume;

        // Balance listeners receive the 0 to 100 form. The volume notification is flagged as
        // coming from the device because it reflects volumes reported by the speakers.
        notifyBalanceVolumeChanged(getBalance());
        notifyVolumeChanged(volume, true);

        logger.debug("New balance value:{}, leftVol:{} rightVol:{}, volume:{}", balance, leftVolume, rightVolume, volume);
    }

    public boolean isBalanceSet() { return this.isBalanceSet; }

    public void addOnBalanceVolumeChangedListener(OnBalanceVolumeChangedListener listener) { balanceChangedListeners.add(listener); }

    public void removeOnBalanceVolumeChangedListener(OnBalanceVolumeChangedListener listener) { balanceChangedListeners.remove(listener); }

    private void notifyBalanceVolumeChanged(int newBalance) {
        logger.debug("Notifying OnBalanceVolumeChanged listeners");

        // Iterates a snapshot of the copy-on-write set, so listeners changing their registration
        // mid-loop do not affect this pass.
        for (OnBalanceVolumeChangedListener listener : balanceChangedListeners) {
            listener.onBalanceVolumeChanged(newBalance);
        }
    }

    @Override
    public boolean isPair() { return true; }

    @Override
    public void toggleMute() {
        // isMuted treats a missing or lost speaker as muted. If every reachable speaker is muted,
        // both get unmuted; otherwise both get muted, so the pair ends in one shared mute state.
        boolean currentMuted = isMuted();
        boolean muteValue = !currentMuted;

        if (leftSpeaker != null) {
            leftSpeaker.setMute(muteValue);
        }

        if (rightSpeaker != null) {
            rightSpeaker.setMute(muteValue);
        }
    }

    @Override
    public void showDetailsActivity(Context context) {
        // Passes the mcsId so the details screen can look this pair up again; it may be null after
        // unpairSpeakers.
        PairDetailsActivity_.intent(context).pairMcsId(mcsId).showSeekBars(true).start();
    }

    @Override
    public void turnOnOrOffDevice() {
        // Runs on BackgroundExecutor, so isOn is evaluated when the task runs, not when the method
        // is called.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // If either speaker is on, both are switched off; only when neither is on are both
                // switched on.
                if (isOn()) {

                    if (leftSpeaker != null) {
                        leftSpeaker.userTurnOffDevice();
                    }

                    if (rightSpeaker != null) {
                        rightSpeaker.userTurnOffDevice();
                    }
                }
                else {

                    if (leftSpeaker != null) {
                        leftSpeaker.userTurnOnDevice();
                    }

                    if (rightSpeaker != null) {
                        rightSpeaker.userTurnOnDevice();
                    }
                }
            }
        });
    }

    @Override
    public boolean isBluetoothMultiroomSupported() {

        boolean isLeftSupported = leftSpeaker != null && leftSpeaker.isBluetoothMultiroomSupported();
        boolean isRightSupported = rightSpeaker != null && rightSpeaker.isBluetoothMultiroomSupported();

        // Unlike most capability checks here, this one requires both speakers, so an incomplete
        // pair is never reported as supporting multiroom.
        return isLeftSupported && isRightSupported;
    }

    @Override
    public boolean isBluetoothMultiroomEnabled() {

        boolean isLeftEnable = leftSpeaker != null && leftSpeaker.isBluetoothMultiroomEnabled();
        boolean isRightEnable = rightSpeaker != null && rightSpeaker.isBluetoothMultiroomEnabled();

        // Requires both speakers, so a pair where only one side is enabled reports disabled.
        return isLeftEnable && isRightEnable;
    }

    @Override
    public void enableBluetoothMultiroom() {

        if (leftSpeaker != null) {
            leftSpeaker.enableBluetoothMultiroom();
        }

        if (rightSpeaker != null) {
            rightSpeaker.enableBluetoothMultiroom();
        }
    }

    @Override
    public void disableBluetoothMultiroom() {

        if (leftSpeaker != null) {
            leftSpeaker.disableBluetoothMultiroom();
        }

        if (rightSpeaker != null) {
            rightSpeaker.disableBluetoothMultiroom();
        }
    }

    @Override
    public void identifyMe() {

        if (leftSpeaker != null) {
            leftSpeaker.identifyMe();
        }

        if (rightSpeaker != null) {
            rightSpeaker.identifyMe();
        }
    }

    @Override
    public boolean isIdentifyMeSupported() {

        boolean isLeftSupportingNotifyMe = leftSpeaker != null && leftSpeaker.isIdentifyMeSupported();
        boolean isRightSupportingNotifyMe = rightSpeaker != null && rightSpeaker.isIdentifyMeSupported();

        // Either speaker supporting identify is enough for the pair; identifyMe then calls every
        // present speaker.
        return isLeftSupportingNotifyMe || isRightSupportingNotifyMe;
    }

    @Override
    public boolean isPairingSupported() {
        return false;
    }

    @Override
    public String getName() {
        return pairName;
    }

    @Override
    public String getUdn() {
        // The pair uses its mcsId as its unique id, so it is null whenever mcsId has been cleared.
        return mcsId;
    }

    @Override
    public String getModelName() {
        return leftSpeaker != null ? leftSpeaker.getModelName() : (rightSpeaker != null ? rightSpeaker.getModelName() : null);
    }

    @Override
    public boolean isOn() {

        boolean leftOn = leftSpeaker != null && leftSpeaker.isOn();
        boolean rightOn = rightSpeaker != null && rightSpeaker.isOn();

        return leftOn || rightOn;
    }

    @Override
    public boolean isInTransitionState() {

        boolean isLeftInTransitionState = leftSpeaker != null && leftSpeaker.isInTransitionState();
        boolean isRightInTransitionState = rightSpeaker != null && rightSpeaker.isInTransitionState();

        return isLeftInTransitionState || isRightInTransitionState;
    }

    @Override
    public boolean isInNotExistingState() {
        // The pair counts as gone only when both sides are missing or lost; one lost side instead
        // shows up through isInErrorState.
        return isLeftDeviceInNotExistingState() && isRightDeviceInNotExistingState();
    }

    @Override
    public int getNotExistingStateDescription() {
        // -1 signals that there is no message; otherwise it returns the string resource for both
        // speakers having lost their connection.
        return isInNotExistingState() ? R.string.both_speakers_has_lost_connection : -1;
    }

    @Override
    public boolean isDiscovered() {

        boolean isLeftDiscovered = leftSpeaker != null && leftSpeaker.isDiscovered();
        boolean isRightDiscovered = rightSpeaker != null && rightSpeaker.isDiscovered();

        return isLeftDiscovered || isRightDiscovered;
    }

    @Override
    public boolean isInErrorState() {
        // The pair is in error whenever either side is missing or lost, which also covers an
        // incomplete pair.
        return isLeftDeviceInNotExistingState() || isRightDeviceInNotExistingState();
    }

    @Override
    public int getErrorDescription() {
        // The left side is checked first, so when both are lost the left-speaker message is
        // returned.
        return isLeftDeviceInNotExistingState() ? R.string.left_speaker_has_lost_connection : (isRightDeviceInNotExistingState() ? R.string.right_speaker_has_lost_connection : -1);
    }

    @Override
    public boolean isMuted() {

        // Absent or lost speakers count as muted so that they cannot keep the pair reporting
        // unmuted. Example: left lost and right muted gives true.
        boolean isLeftMuted = leftSpeaker == null || leftSpeaker.isInNotExistingState() || leftSpeaker.isMuted();
        boolean isRightMuted = rightSpeaker == null || rightSpeaker.isInNotExistingState() || rightSpeaker.isMuted();

        return isLeftMuted && isRightMuted;
    }

    @Override
    public boolean isVolumeChanging() {

        boolean isLeftVolumeChanging = leftSpeaker != null && leftSpeaker.isVolumeChanging();
        boolean isRightVolumeChanging = rightSpeaker != null && rightSpeaker.isVolumeChanging();

        return isLeftVolumeChanging || isRightVolumeChanging;
    }

    @Override
    public boolean isMuteChanging() {

        boolean isLeftMuteChanging = leftSpeaker != null && leftSpeaker.isMuteChanging();
        boolean isRightMuteChanging = rightSpeaker != null && rightSpeaker.isMuteChanging();

        return isLeftMuteChanging || isRightMuteChanging;
    }

    @Override
    public int getVolume() {
        // Returns the cached value maintained by setVolumeFromUI and recalcBalanceValue, not a
        // live reading from the speakers.
        return volume;
    }

    @Override
    public void addTransformInfoChangedListener(PureStreamDevice.TransformsInfoChangedListener listener) {

        // The listener is registered only on speakers attached at this moment; a speaker attached
        // later does not receive it.
        if (leftSpeaker != null) {

            leftSpeaker.addTransformInfoChangedListener(listener);
        }

        if (rightSpeaker != null) {

            rightSpeaker.addTransformInfoChangedListener(listener);
        }
    }

    @Override
    public void removeTransformInfoChangedListener(PureStreamDevice.TransformsInfoChangedListener listener) {

        if (leftSpeaker != null) {

            leftSpeaker.removeTransformInfoChangedListener(listener);
        }

        if (rightSpeaker != null) {

            rightSpeaker.removeTransformInfoChangedListener(listener);
        }
    }

    @Override
    public void addGroupListChangedListener(PureStreamItem.GroupListChangeListener listener) {

        // As with transform listeners, registration applies only to the speakers present at call
        // time.
        if (leftSpeaker != null) {

            leftSpeaker.addGroupListChangedListener(listener);
        }

        if (rightSpeaker != null) {

            rightSpeaker.addGroupListChangedListener(listener);
        }
    }

    @Override
    public void removeGroupListChangedListener(PureStreamItem.GroupListChangeListener listener) {

        if (leftSpeaker != null) {

            leftSpeaker.removeGroupListChangedListener(listener);
        }

        if (rightSpeaker != null) {

            rightSpeaker.removeGroupListChangedListener(listener);
        }
    }

    @Override
    public boolean doesBelongToSessionOfOtherApp() {
        // A single speaker in another app's session is enough for the whole pair to report it.
        return (leftSpeaker != null && leftSpeaker.doesBelongToSessionOfOtherApp()) || (rightSpeaker != null && rightSpeaker.doesBelongToSessionOfOtherApp());
    }

    /**
     * Receives balance on the 0 to 100 scale produced by getBalance.
     */
    public interface OnBalanceVolumeChangedListener { void onBalanceVolumeChanged(int newBalance); }

    /**
     * One instance is shared by both speakers, so any event from either side recomputes the
     * pair-level aggregate instead of forwarding that speaker's own value.
     */
    class SpeakerVolumeChangeListener implements PureStreamItem.VolumeChangeListener {

        @Override
        public void onVolumeChanged(PureStreamItem item, int newVolume, boolean isFromDevice) {

            // Only device-originated changes trigger a recomputation; changes flagged as not from
            // the device do not recompute balance.
            if (isFromDevice) {

                recalcBalanceValue();
            }
        }

        @Override
        public void onVolumeChangingStateChanged(PureStreamItem item, boolean isVolumeChanging) {
            // Forwards the pair aggregate, which is true while either speaker's volume is still
            // changing.
            PureStreamPair.super.notifyVolumeChangingStateChanged(PureStreamPair.this.isVolumeChanging());
        }

        @Override
        public void onMuteChanged(PureStreamItem device, boolean mute) {
            // Reports the pair's combined mute state from isMuted, not the mute value of the
            // speaker that fired.
            PureStreamPair.super.notifyMuteChanged(PureStreamPair.this.isMuted());
        }
    }

    class StateChangeListener implements PureStreamDevice.StateChangeListener {

        @Override
        public void onStateChanged(PureStreamDevice device, DeviceState oldState, DeviceState newState) {
            // Every pair state query reads both speakers live, so listeners only need a signal
            // that something changed.
            PureStreamPair.this.notifyItemStateChange();
        }
    }
}
