/*
 * Decides which subscription badges to show from the subscriptions the API returned.
 * getSubscriptionsToShow runs a fixed pipeline: group subscriptions by service type, then keep one
 * per type, preferring active ones and then the latest expiry. It then finds the highest-ranked
 * type with an active subscription and lists the kept subscriptions of that rank or above, in
 * ascending rank. Rank is the position in visibleServiceTypes, so types outside that list are
 * grouped but never shown. Activity is judged against the current clock on every check.
 */
package com.galravex.nemo.services.util;

import com.galravex.flow.client.subscription.ServiceType;
import com.galravex.flow.client.subscription.Subscription;
import com.galravex.nemo.datamodel.common.MockSubscriptionProvider;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionUtils {
    // My FlowSongs (green), Flow Songs Unlimited (blue), Offline Streaming (violet), in ascending rank
    private static final List<ServiceType> visibleServiceTypes = Arrays.asList(ServiceType.MYFLOWSONGS,
            ServiceType.FLOWSONGSUNLIMITED, ServiceType.OFFLINESTREAMING);

    public static List<Subscription> getSubscriptionsToShow(List<Subscription> allSubscriptionsFromAPI) {
        Map<ServiceType, List<Subscription>> subscriptionsDictionary = makeSubscriptionsDictionary(allSubscriptionsFromAPI);
        Map<ServiceType, Subscription> serviceTypeSubscriptionMap = selectOneSubscriptionForEveryServiceType(subscriptionsDictionary);
        // This is null when no kept subscription of a visible type is active. Its rank is then -1,
        // so every visible type with a kept subscription is listed.
        ServiceType highestRankedActiveServiceType = getHighestRankedServiceTypeWithActiveSubscription(serviceTypeSubscriptionMap);
        List<Subscription> subscriptionsToShow = getSubscriptionsListInAscOrder(serviceTypeSubscriptionMap, highestRankedActiveServiceType);

        // The list is empty only when the user has no subscription of any visible type. A new
        // subscription from MockSubscriptionProvider, set to MYFLOWSONGS, is added so that one
        // badge is always returned.
        if (subscriptionsToShow.isEmpty()) {
            // for user without a subscription we should display green badge
            Subscription greenSubscription = MockSubscriptionProvider.newSubscription();
            greenSubscription.setServiceType(ServiceType.MYFLOWSONGS);
            subscriptionsToShow.add(greenSubscription);
        }
        return subscriptionsToShow;
    }

    private static int getServiceTypeRank(ServiceType serviceType) {
        // Rank runs from 0 for MYFLOWSONGS to 2 for OFFLINESTREAMING; null or any other type gives
        // -1.
        return (serviceType != null) ? visibleServiceTypes.indexOf(serviceType) : -1;
    }

    private static Collection<ServiceType> getVisibleServiceTypesAscOrder() {
        return visibleServiceTypes;
    }

    private static Collection<ServiceType> getVisibleServiceTypesDescOrder() {
        // The reverse is made on a copy, so the shared constant list keeps its ascending order.
        List<ServiceType> reverseOrderList = new ArrayList<ServiceType>(visibleServiceTypes);
        Collections.reverse(reverseOrderList);
        return reverseOrderList;
    }

    private static Map<ServiceType, List<Subscription>> makeSubscriptionsDictionary(List<Subscription> allSubscriptions) {
        Map<ServiceType, List<Subscription>> result = new HashMap<ServiceType, List<Subscription>>();

        for (Subscription sub : allSubscriptions) {
            // A null service type becomes its own key in the HashMap; that group has rank -1 and
            // is never listed.
            ServiceType key = sub.getServiceType();
            if (!result.containsKey(key)) {
                result.put(key, new ArrayList<Subscription>());
            }
            result.get(key).add(sub);
        }

        return result;
    }

    private static Map<ServiceType, Subscription> selectOneSubscriptionForEveryServiceType(
            Map<ServiceType, List<Subscription>> subscriptionsDictionary) {
        Map<ServiceType, Subscription> resultMap = new HashMap<ServiceType, Subscription>();
        for (ServiceType serviceType : subscriptionsDictionary.keySet()) {
            List<Subscription> subscriptionsForOneServiceType = subscriptionsDictionary.get(serviceType);
            Subscription selectedSubscription = selectSubscriptionForOneServiceType(subscriptionsForOneServiceType);
            if (selectedSubscription != null) {
                resultMap.put(serviceType, selectedSubscription);
            }
        }
        return resultMap;
    }

    private static ServiceType getHighestRankedServiceTypeWithActiveSubscription(
            Map<ServiceType, Subscription> serviceTypeSubscriptionMap) {
        for (ServiceType serviceType : getVisibleServiceTypesDescOrder()) {
            Subscription subscription = serviceTypeSubscriptionMap.get(serviceType);
            if (subscription != null && isSubscriptionActive(subscription)) {
                return serviceType;
            }
        }
        return null;
    }

    private static List<Subscription> getSubscriptionsListInAscOrder(Map<ServiceType, Subscription> serviceTypeSubscriptionMap,
            ServiceType lowestAcceptableServiceType) {
        List<Subscription> result = new ArrayList<Subscription>();
        for (ServiceType serviceType : getVisibleServiceTypesAscOrder()) {
            Subscription subscription = serviceTypeSubscriptionMap.get(serviceType);
            // Example: kept subscriptions exist for all three types, and only FLOWSONGSUNLIMITED
            // is active. The lowest acceptable rank is 1, so FLOWSONGSUNLIMITED and
            // OFFLINESTREAMING are listed, the latter even though it is inactive, and MYFLOWSONGS
            // is dropped.
            if (subscription != null && getServiceTypeRank(lowestAcceptableServiceType) <= getServiceTypeRank(serviceType)) {
                result.add(subscription);
            }
        }
        return result;
    }

    private static Subscription selectSubscriptionForOneServiceType(List<Subscription> subscriptionsForOneServiceType) {
        // Selecting first latest active subscriptions expiry date
        Subscription activeSubscription = getLatestActiveSubscription(subscriptionsForOneServiceType);
        if (activeSubscription == null) {
            // If there is no active subscription, then inactive with the latest expiry date
            activeSubscription = getLatestInactiveSubscription(subscriptionsForOneServiceType);
        }
        return activeSubscription;
    }

    private static Subscription getLatestActiveSubscription(List<Subscription> subscriptions) {
        return getLatestSubscription(filterActiveOrExpiredSubscription(subscriptions, true));
    }

    private static Subscription getLatestInactiveSubscription(List<Subscription> subscriptions) {
        return getLatestSubscription(filterActiveOrExpiredSubscription(subscriptions, false));
    }

    private static Subscription getLatestSubscription(List<Subscription> subscriptions) {
        Subscription latestExpiredSubscription = null;

        for (Subscription sub : subscriptions) {
            // The first subscription is taken as the start. A later one replaces it only when its
            // expiry date is strictly after, so ties keep the earlier entry and a later null
            // expiry never wins.
            if (latestExpiredSubscription == null
                    || (sub.getExpiryDate() != null && sub.getExpiryDate().after(latestExpiredSubscription.getExpiryDate()))) {
                latestExpiredSubscription = sub;
            }
        }

        return latestExpiredSubscription;
    }

    private static List<Subscription> filterActiveOrExpiredSubscription(List<Subscription> subscriptions,
            boolean activeRequested) {
        // Each call re-checks activity with a fresh clock reading, so the active and inactive
        // lists come from separate passes.
        List<Subscription> result = new ArrayList<Subscription>(subscriptions.size());

        for (Subscription subscription : subscriptions) {
            if ((activeRequested && isSubscriptionActive(subscription)) || (!activeRequested && !isSubscriptionActive(subscription))) {
                result.add(subscription);
            }
        }

        return result;
    }

    private static boolean isSubscriptionActive(Subscription subscription) {
        Date currentDate = new Date();
        // A subscription counts as active only strictly between its commenced and expiry dates; at
        // exactly either instant it is inactive.
        return currentDate.after(subscription.getCommencedDate()) && currentDate.before(subscription.getExpiryDate());
    }

    /**
     * return resource int nemo resource: R.string.green, resource: R.string.blue or R.string.violet
     */
    public static int getSubscriptionNameResId(ServiceType serviceType) {
        int resId;
        switch (serviceType) {
            case MYFLOWSONGS:
                resId = R.string.green;
                break;
            case FLOWSONGSUNLIMITED:
                resId = R.string.blue;
                break;
            case OFFLINESTREAMING:
                resId = R.string.violet;
                break;
            default:
                // Types other than the three colour types map to -1 rather than a resource id.
                resId = -1;

        }
        return resId;
    }
}
