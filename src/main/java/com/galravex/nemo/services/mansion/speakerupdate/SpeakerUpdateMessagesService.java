package com.galravex.nemo.services.mansion.speakerupdate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.activities.speakerupdate.SpeakerUpdateBatteryErrorActivity_;
import com.galravex.nemo.activities.speakerupdate.SpeakerUpdateNetworkErrorActivity_;
import com.galravex.nemo.activities.speakerupdate.SpeakerUpdateNotCompatibleErrorActivity_;
import com.galravex.nemo.activities.speakerupdate.SpeakerUpdateUnknownErrorActivity_;
import com.galravex.nemo.activities.speakerupdate.SpeakerUpdatingActivity_;
import com.galravex.nemo.services.mansion.PureStreamDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * App-wide singleton. It turns each update-check result into at most one user-facing Intent and
 * queues it for later display.
 */
@EBean(scope = Scope.Singleton)
public class SpeakerUpdateMessagesService implements SpeakerUpdateService.SpeakerUpdateListener {

    private static final Logger logger = LoggerFactory.getLogger(SpeakerUpdateMessagesService.class);

    @Bean
    protected SpeakerUpdateService speakerUpdateService;

    @RootContext
    protected Context context;

    /**
     * Copy-on-write set, so listeners may register or unregister while a notification loop is
     * running. Adding the same listener twice has no effect.
     */
    private Set<SpeakerUpdateMessagesChangeListener> speakerUpdateMessagesChangeListener = new CopyOnWriteArraySet<SpeakerUpdateMessagesChangeListener>();

    /**
     * Thread safe queue of messages
     */
    private final MessagesQueue messagesQueue = new MessagesQueue();

    @AfterInject
    protected void init() {
        // Runs once after injection, so every check result from the update service reaches
        // onUpdateChecked.
        speakerUpdateService.registerSpeakerUpdateListener(this);
    }

    public void registerSpeakerUpdateMessagesChangeListener(SpeakerUpdateMessagesChangeListener listener) {
        speakerUpdateMessagesChangeListener.add(listener);
    }

    public void unregisterSpeakerUpdateMessagesChangeListener(SpeakerUpdateMessagesChangeListener listener) {
        speakerUpdateMessagesChangeListener.remove(listener);
    }

    public interface SpeakerUpdateMessagesChangeListener {

        /**
         * Called if the list of {@link Intent}s is changed.
         */
        public void onSpeakerUpdateMessagesChanged();
    }

    /**
     * Messages types.  
     */
    public static enum UpdateMessageType {

        /**
         * Upgrade is running or available
         */
        UpgradeAvailable,

        /**
         * Upgrade is available but the speaker runs on batteries or the battery is low
         */
        UpgradeAvailableBatteryError,

        /**
         * Upgrade is available but unknown/severe error -> upgrade is not possible 
         */
        UpgradeAvailableUnknownError,
        /**
         * Speaker is not compatible with the App version (not only network error, more general error)
         */
        NotCompatibleError,

        /**
         * Speaker is not compatible with the App version, cause: network error
         */
        NotCompatibleNetworkError,

        /**
         * No message has to be added to the queue
         */
        Ignored,

        ;

    }

    /**
     * The callback is called before the UpgradeResponse is added to the queue.
     * If the callback handled the UpgradeResponse it must return true. 
     * Then no further message adding to the queue.  
     */
    public interface UpdateResponseProcessingCallback {

        /**
         * If the {@link UpgradeResponse} is handled here, return true.
         */
        public boolean onUpdateResponseCategorized(PureStreamDevice device, UpdateMessageType updateMessageType);

        /**
         * Called if the {@link UpgradeResponse} is not handled by onUpdateResponseCategorized, after its message was passed to the queue
         */
        public void onUpdateResponseProcessed(PureStreamDevice device, UpdateMessageType updateMessageType);

    }

    /**
     * If set then the callback is called for each UpgradeResponse.
     */
    private UpdateResponseProcessingCallback updateResponseProcessingCallback;

    /**
     * Only one callback is held at a time. Setting a new one replaces the previous one, and null
     * clears it.
     */
    public void setUpdateResponseProcessingCallback(UpdateResponseProcessingCallback updateResponseHandler) {
        this.updateResponseProcessingCallback = updateResponseHandler;
    }

    public void removeUpdateResponseHandler() {
        this.updateResponseProcessingCallback = null;
    }

    /**
     * Retrieves and removes the next pending message, or null if there is none.
     */
    public Intent getNextMessage() {
        return messagesQueue.getNextMessage();
    }

    public boolean hasNextMessage() {
        return messagesQueue.hasNextMessage();
    }

    /**
     * Two-tier queue. The single update message always comes out before the ordinary messages,
     * which leave in arrival order.
     */
    private static class MessagesQueue {

        /**
         * Only one upgrading message should exist to the user so we hold it outside the queue
         * and we add it only if it is not already in the queue.
         */
        private Intent updateIntent;

        /**
         * All other messages, handed out one by one by getNextMessage.
         */
        private final List<Intent> messages = new ArrayList<Intent>();

        /**
         * Retrieves the update message if it exists, otherwise the first message from the queue.
         * If there is no message null is returned.
         */
        private synchronized Intent getNextMessage() {

            // The guard avoids building the queue description when debug logging is off.
            if (logger.isDebugEnabled())
                logger.debug("getNextMessage, current messagesQueue: {}", this.toString());

            Intent intent;

            // Priority, not arrival order. For example, if a battery error is queued and then
            // UpgradeAvailable arrives, the update Intent is returned first.
            if (updateIntent != null) {
                intent = updateIntent;
                updateIntent = null;

                if (logger.isDebugEnabled())
                    logger.debug("getNextMessage, remove from queue: {}", SpeakerUpdateMessagesService.getIntentDescription(intent));

            } else if (!messages.isEmpty()) {
                intent = messages.remove(0);
                if (logger.isDebugEnabled())
                    logger.debug("getNextMessage, remove from queue: {}", SpeakerUpdateMessagesService.getIntentDescription(intent));

            } else {
                intent = null;
                logger.debug("messagesQueue is empty");
            }
            return intent;
        }

        private synchronized boolean hasNextMessage() {
            return (updateIntent != null) || !messages.isEmpty();
        }

        /**
         * Returns true only when something was stored. A null Intent (Ignored type) returns false,
         * as does a second UpgradeAvailable while one is still pending. Other types are appended
         * even if the same device already has one queued.
         */
        private synchronized boolean addMessageToQueue(Intent messageIntent, UpdateMessageType updateMessageType) {

            if (messageIntent == null) {
                logger.debug("message is null -> skipped");
                return false;
            }

            boolean added;

            if (updateMessageType == UpdateMessageType.UpgradeAvailable) {
                if (updateIntent == null) {
                    updateIntent = messageIntent;
                    added = true;

                    if (logger.isDebugEnabled())
                        logger.debug("new message added, current messagesQueue: {}", this.toString());

                } else {
                    logger.debug("message skipped, already in messagesQueue");
                    added = false;
                }

            } else {
                messages.add(messageIntent);
                added = true;

                if (logger.isDebugEnabled())
                    logger.debug("new message added, current messagesQueue: {}", this.toString());
            }
            return added;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            if (updateIntent != null) {
                sb.append(getIntentDescription(updateIntent));
            }
            for (Intent intent : messages) {
                sb.append(getIntentDescription(intent));
            }
            return sb.toString();
        }
    }

    /**
     * Analyze the response and check if a user message should be sent or not.
     * If yes we create an {@link Intent} from it and add it to the {@link MessagesQueue} 
     */
    @Override
    public void onUpdateChecked(PureStreamDevice uPnPDevice, UpgradeResponse upgradeResponse) {

        // A null device is dropped before categorization, so neither callback method is called.
        if (uPnPDevice == null) {
            logger.debug("onUpdateChecked -> ignore");
            return;
        }
        logger.debug("onUpdateChecked for device {}, response: {}", uPnPDevice.getName(), upgradeResponse);

        UpdateMessageType updateMessageType = getUpdateMessageType(uPnPDevice, upgradeResponse);

        logger.debug("onUpdateChecked for device {}, determined message type {}", uPnPDevice.getName(), updateMessageType);

        // If the callback claims the response, nothing is queued, onUpdateResponseProcessed is not
        // called and no listener is notified.
        if (updateResponseProcessingCallback != null && updateResponseProcessingCallback.onUpdateResponseCategorized(uPnPDevice, updateMessageType)) {
            logger.debug("onUpdateChecked for device {}, UpdateResponseHandler handled message -> no further processing", uPnPDevice.getName(), updateMessageType);
            return;
        }

        // add message
        Intent messageIntent = getActivityIntentForMessageType(updateMessageType, context, uPnPDevice.getUdn());

        logger.debug("onUpdateChecked for device {}, Intent: {} ", uPnPDevice.getName(), getIntentDescription(messageIntent));

        boolean messageAdded = messagesQueue.addMessageToQueue(messageIntent, updateMessageType);

        // Called even when nothing was added (Ignored type or duplicate update message), and
        // before the change listeners are notified.
        if (updateResponseProcessingCallback != null)
            updateResponseProcessingCallback.onUpdateResponseProcessed(uPnPDevice, updateMessageType);

        if (messageAdded) {
            notifySpeakerUpdateMessagesChangeListenerOnMessagesChanged();
        }

    }

    private static UpdateMessageType getUpdateMessageType(PureStreamDevice uPnPDevice, UpgradeResponse upgradeResponse) {

        logger.debug("getUpdateMessageType for device {}, is compatible {}", uPnPDevice.getName(), uPnPDevice.isCompatibleWithApp());

        UpdateMessageType updateMessageType;
        // A null or failed response never counts as an upgrade. It falls through to the
        // compatibility checks below.
        if (upgradeResponse != null && upgradeResponse.isSuccess() && upgradeResponse.isUpgradingOrUpgradeAvailable()) {

            if (upgradeResponse.canUpgrade()) {
                updateMessageType = UpdateMessageType.UpgradeAvailable;

            } else if (cannotUpgradeDueToBatteryError(upgradeResponse.getReason())) {
                updateMessageType = UpdateMessageType.UpgradeAvailableBatteryError;

            } else {
                updateMessageType = UpdateMessageType.UpgradeAvailableUnknownError;
            }
        } else if (uPnPDevice.isCompatibleWithApp()) {
            updateMessageType = UpdateMessageType.Ignored;

        } else if (upgradeResponse != null && SpeakerUpdateMessagesService.isNoSuccessDueToNetworkError(upgradeResponse.getError())) {
            updateMessageType = UpdateMessageType.NotCompatibleNetworkError;

        } else {
            updateMessageType = UpdateMessageType.NotCompatibleError;
        }
        return updateMessageType;
    }

    private static boolean isNoSuccessDueToNetworkError(UpgradeResponse.Error upgradeError) {
        return upgradeError == UpgradeResponse.Error.NETWORK_ERROR || upgradeError == UpgradeResponse.Error.PORTAL_ERROR_TIMEOUT;
    }

    private static boolean cannotUpgradeDueToBatteryError(UpgradeResponse.Reason cantUpgradeReason) {
        return cantUpgradeReason == UpgradeResponse.Reason.RUNNING_ON_BATTERIES || cantUpgradeReason == UpgradeResponse.Reason.BATTERY_LOW;
    }

    /**
     * Ignored maps to null, which addMessageToQueue skips. The UpgradeAvailable Intent carries no
     * device UDN because only one update message is kept.
     */
    private static Intent getActivityIntentForMessageType(UpdateMessageType updateMessageType, Context context, String deviceUdn) {
        Intent intent;
        switch (updateMessageType) {
            case UpgradeAvailable:
                intent = SpeakerUpdatingActivity_.intent(context).get();
                break;
            case UpgradeAvailableBatteryError:
                intent = SpeakerUpdateBatteryErrorActivity_.intent(context).deviceUdn(deviceUdn).get();
                break;
            case UpgradeAvailableUnknownError:
                intent = SpeakerUpdateUnknownErrorActivity_.intent(context).deviceUdn(deviceUdn).get();
                break;
            case NotCompatibleError:
                intent = SpeakerUpdateNotCompatibleErrorActivity_.intent(context).deviceUdn(deviceUdn).get();
                break;
            case NotCompatibleNetworkError:
                intent = SpeakerUpdateNetworkErrorActivity_.intent(context).deviceUdn(deviceUdn).get();
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }

    private void notifySpeakerUpdateMessagesChangeListenerOnMessagesChanged() {
        logger.debug("notifySpeakerUpdateMessagesChangeListenerOnMessagesChanged");
        for (SpeakerUpdateMessagesChangeListener listener : speakerUpdateMessagesChangeListener) {
            listener.onSpeakerUpdateMessagesChanged();
        }
    }

    /**
     * @return a short string describing the essentials of the Intent 
     */
    private static String getIntentDescription(Intent intent) {

        if (intent == null)
            return null;

        // Requires the Intent to have a component set. Only the simple class name is kept; for
        // example "a.b.FooActivity_" gives "class: FooActivity_, ".
        String[] split = intent.getComponent().getClassName().split("\\.");

        StringBuilder sb = new StringBuilder(String.format("class: %s, ", split[split.length - 1]));

        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(String.format("%s: %s, ", key, extras.get(key)));
            }
        }
        return sb.toString();
    }
}
