/*
 * Binds each Subscription in a loading list to one row holding a name, two text lines and a state
 * icon. createViewHolder looks up the row views once into a RowHolder, and fillViewHolder fills
 * them for each item. It decides expiry by comparing the current time with the expiry date and
 * picks the display name from a fixed service-type mapping. It then chooses colors, icon, texts
 * and spoken descriptions from two flags: whether the subscription has expired, and whether its
 * type is MYFLOWSONGS. Dates use the device's user-configured short date format, created once in
 * the constructor.
 */
package com.galravex.nemo.activities.settings;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.flow.client.subscription.ServiceType;
import com.galravex.flow.client.subscription.Subscription;
import com.melsavia.android.widget.list.BaseLoadingListAdapter;
import com.calnevia.purelounge.R;

import java.text.DateFormat;
import java.util.Date;

public class SubscriptionsAdapter extends BaseLoadingListAdapter<Subscription, SubscriptionsAdapter.RowHolder> {

    final Context context;
    /**
     * Built once from the system date settings, so every row formats dates the same way without
     * creating a formatter on each bind.
     */
    DateFormat dateFormat;

    public SubscriptionsAdapter(Context context) {
        super(context, R.layout.wdgt_subscription_list_item, 0);
        this.context = context;
        dateFormat = android.text.format.DateFormat.getDateFormat(context);
    }

    @Override
    protected RowHolder createViewHolder(View view) {
        // Caching the three texts and the icon here lets fillViewHolder set values without
        // repeating findViewById on the row.
        RowHolder holder = new RowHolder();

        holder.stateImg = (ImageView) view.findViewById(R.id.stateImg);

        holder.nameText = (TextView) view.findViewById(R.id.subscriptionName);
        holder.startText = (TextView) view.findViewById(R.id.subscriptionStartText);
        holder.endText = (TextView) view.findViewById(R.id.subscriptionEndText);

        return holder;
    }

    @Override
    protected void fillViewHolder(RowHolder holder, Subscription subscription, View v, int position) {
        ServiceType serviceType = subscription.getServiceType();
        // The MYFLOWSONGS type gets a fixed details text and no date line; every other type shows
        // an end line and a start line.
        boolean isGreen = (serviceType == ServiceType.MYFLOWSONGS);
        // Expired means the expiry instant is strictly before now, so a date equal to the current
        // millisecond still counts as active. getExpiryDate must not return null, because
        // Date.after throws NullPointerException on null.
        boolean isExpired = new Date().after(subscription.getExpiryDate());

        int nameRes = getSubscriptionNameResId(serviceType);

        String name;
        // Resource ids are non-negative, so only the -1 from getSubscriptionNameResId reaches the
        // fallback, where an unmapped type shows its enum constant text.
        if (nameRes >= 0) {
            name = context.getString(nameRes);
        } else {
            name = serviceType.toString();
        }

        holder.nameText.setText(name);
        // Screen readers hear the localized label, a space, then the shown name.
        holder.nameText.setContentDescription(getContext().getString(R.string.subscription_name) + " " + name);
        // Active rows use the selected blue and expired rows dark gray; the same color is reused
        // for the first date line so both match, while endText keeps its layout color in every
        // case.
        int textColor = !isExpired ? R.color.blue_selected : R.color.gray_dark;
        holder.nameText.setTextColor(v.getResources().getColor(textColor));

        holder.stateImg.setImageResource(!isExpired ? R.drawable.actionmode_close : R.drawable.warning_small);

        String desc;
        // Hiding the line and clearing its description both matter: a row filled earlier for
        // another subscription would otherwise keep showing or announcing a stale date.
        if (isGreen) {
            holder.startText.setVisibility(View.GONE);
            holder.startText.setContentDescription(null);
        } else {
            holder.startText.setVisibility(View.VISIBLE);

            Date endDate = subscription.getExpiryDate();
            if (!isExpired) {
                // The ends-on template receives the formatted expiry date as its single format
                // argument; an expired subscription gets a fixed text with no date.
                desc = String.format(context.getString(R.string.subscription_ends_on), dateFormat.format(endDate));
            } else {
                desc = context.getString(R.string.subscription_expired);
            }
            holder.startText.setText(desc);
            holder.startText.setTextColor(v.getResources().getColor(textColor));

            if (!isExpired) {
                // The spoken text repeats the visible line behind an end label, while the expired
                // case speaks only the expired text.
                String contentDescription = getContext().getString(R.string.subscription_end) + " " + desc;
                holder.startText.setContentDescription(contentDescription);
            } else {
                String contentDescription = getContext().getString(R.string.subscription_expired);
                holder.startText.setContentDescription(contentDescription);
            }
        }

        if (isGreen) {
            holder.endText.setText(R.string.green_subscription_details);
            holder.endText.setContentDescription(null);
        } else {
            if (!isExpired) {
                // Active non-green rows read the since template with the commencement date,
                // followed by a space and the auto-renew note when getAutoRenew is true.
                desc = String.format(context.getString(R.string.subscribed_since), dateFormat.format(subscription.getCommencedDate()));
                if (subscription.getAutoRenew()) {
                    desc += " " + context.getString(R.string.subscription_auto_renew);
                }
            } else {
                // Expired rows replace the start information with the expiry date, and the spoken
                // description uses the same formatted text without a label.
                desc = String.format(context.getString(R.string.current_subscription_expired_on), dateFormat.format(subscription.getExpiryDate()));
            }
            holder.endText.setText(desc);

            if (!isExpired) {
                String contentDescription2 = getContext().getString(R.string.subscription_start) + " " + desc;
                holder.endText.setContentDescription(contentDescription2);
            } else {
                String contentDescription2 = String.format(context.getString(R.string.current_subscription_expired_on), dateFormat.format(subscription.getExpiryDate()));
                holder.endText.setContentDescription(contentDescription2);
            }
        }
    }

    /**
     * Maps the three known service types to display-name strings and returns -1 for any other
     * type. serviceType must not be null, because switching on a null enum throws
     * NullPointerException.
     */
    private static int getSubscriptionNameResId(ServiceType serviceType) {
        switch (serviceType) {
            case MYFLOWSONGS:
                return R.string.pure_music_limited;
            case FLOWSONGSUNLIMITED:
                return R.string.pure_music_unlimited;
            case OFFLINESTREAMING:
                return R.string.pure_music_unlimited_with_caching;
            default:
                return -1;
        }
    }

    /**
     * Holds the row views found in createViewHolder for reuse by fillViewHolder.
     */
    static class RowHolder {
        protected TextView nameText;
        protected TextView startText;
        protected TextView endText;

        protected ImageView stateImg;
    }
}
