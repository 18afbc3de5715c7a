/*
 * Lets the user pick labels for one or more favourite items in a checkbox dialog, then saves the
 * choice through FavouritesService. editLabels shows a progress dialog, loads every label in the
 * background and marks the labels that all given items already carry. It then hands off to
 * showLabelDialog on the UI thread. The dialog's submit path saves the checked labels on the
 * items, and its new-label path adds a typed name; both run the service call in the background and
 * then report to the listener on the UI thread. Subclasses supply how an item's labels are read
 * and how labels are added or set.
 */
package com.galravex.nemo.util.label;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.UiThread;
import com.galravex.flow.client.core.Label;
import com.galravex.nemo.activities.common.ProgressDialogFragment;
import com.galravex.nemo.activities.playlist.LabelSelectionDialog;
import com.galravex.nemo.activities.playlist.LabelSelectionDialog_;
import com.galravex.nemo.services.FavouritesService;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * T is the favourite item type; favs, listener, allLabels and favLabels hold the state of the
 * latest editLabels call, and a later call overwrites them.
 */
@EBean
public abstract class LabelHelper<T>
{
    @Bean
    FavouritesService favouritesService;

    /**
     * May be null, in which case the finished work is not reported to anyone.
     */
    private OnLabelsSetListener listener;
    private List<T> favs;

    /**
     * One dialog instance for every step: shown while labels load, dismissed before the selection
     * dialog opens, and shown again while changes are saved.
     */
    private final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
    /**
     * Every label from the service, in the order the dialog lists them; checkbox positions index
     * into this list.
     */
    private List<Label> allLabels;
    /**
     * Labels that every item in favs carries, used to pre-check the dialog.
     */
    private List<Label> favLabels;

    public interface OnLabelsSetListener
    {
        /**
         * @param newLabel
         *        true if new label was created, false otherwise
         */
        void onLabelsSet(boolean newLabel);

    }

    public void editLabels(final SherlockFragmentActivity activity, T fav, OnLabelsSetListener listener)
    {
        // Wraps the single item in an immutable one-element list.
        editLabels(activity, Collections.singletonList(fav), listener);
    }

    public void editLabels(final SherlockFragmentActivity activity, final List<T> favs, final OnLabelsSetListener listener)
    {
        // Checked only when assertions are enabled; with an empty list every label would count as
        // shared, because allTsShareLabel returns true when there is no item to check.
        assert favs != null && favs.size() > 0;

        this.favs = favs;
        this.listener = listener;
        // A fresh list, so labels found for an earlier call do not stay checked.
        favLabels = new LinkedList<Label>();

        progressDialog.show(activity.getSupportFragmentManager(), null);

        // The service call runs off the UI thread; showLabelDialog is the hop back that dismisses
        // the progress dialog.
        BackgroundExecutor.execute(new Runnable()
        {

            @Override
            public void run()
            {
                // Kept in a field because the dialog callbacks later map checkbox positions back
                // to these Label objects.
                allLabels = favouritesService.getLabels();
                for (Label label : allLabels)
                {
                    // if all items have label, add it as checked
                    if (allTsShareLabel(favs, label))
                    {
                        favLabels.add(label);
                    }
                }
                showLabelDialog(activity);
            }
        });

    }

    /**
     * Matches by label name, not object identity, so separate Label instances with equal names
     * count as the same label.
     */
    private boolean favouriteHasLabel(T fav, Label labelToFind)
    {
        for (Label l : getLabelsFromItem(fav))
        {
            if (l.getName().equals(labelToFind.getName()))
            {
                return true;
            }
        }
        return false;
    }

    abstract List<Label> getLabelsFromItem(T item);

    /**
     * True only if each item carries a label with this name; e.g. items with {A, B} and {A} share
     * only A.
     */
    private boolean allTsShareLabel(List<T> favs, Label label)
    {
        for (T f : favs)
        {
            if (!favouriteHasLabel(f, label))
            {
                return false;
            }
        }
        return true;
    }

    @UiThread
    void showLabelDialog(final SherlockFragmentActivity activity)
    {
        progressDialog.dismissAllowingStateLoss();

        String[] labelNames = new String[allLabels.size()];
        for (int i = 0; i < allLabels.size(); i++)
        {
            labelNames[i] = allLabels.get(i).getName();
        }
        boolean[] checkedFlags = new boolean[allLabels.size()];

        // Example: allLabels [A, B, C] and favLabels [A] give labelNames [A, B, C] and
        // checkedFlags [true, false, false].
        for (int i = 0; i < allLabels.size(); i++)
        {
            for (Label l : favLabels)
            {
                if (l.getName().equals(labelNames[i]))
                {
                    checkedFlags[i] = true;
                    break;
                }
            }
        }

        LabelSelectionDialog labelDialog = LabelSelectionDialog_.builder().labelsStr(labelNames).checkedLabels(checkedFlags).build();

        labelDialog.setListener(new LabelSelectionDialog.Listener()
        {
            @Override
            public void onSubmit(final boolean[] checked)
            {

                progressDialog.show(activity.getSupportFragmentManager(), null);

                final List<Label> checkedLabels = new LinkedList<Label>();
                // checked lines up with allLabels by index; e.g. [false, true, true] over [A, B,
                // C] yields [B, C].
                for (int i = 0; i < checked.length; i++)
                {
                    if (checked[i])
                    {
                        checkedLabels.add(allLabels.get(i));
                    }
                }

                BackgroundExecutor.execute(new Runnable()
                {
                    public void run()
                    {
                        // Only the checked labels are passed. dismissProgressDialog and
                        // afterLabelsSet are both posted to the UI thread, so the dialog closes
                        // before the listener hears false.
                        setLabels(favs, checkedLabels);
                        dismissProgressDialog();
                        afterLabelsSet();
                    }
                });

            }

            @Override
            public void onNewLabel(final String labelNameArg)
            {
                progressDialog.show(activity.getSupportFragmentManager(), null);
                BackgroundExecutor.execute(new Runnable()
                {
                    public void run()
                    {
                        // This path leaves closing the dialog to afterNewLabel, which also reports
                        // true.
                        addLabel(favs, labelNameArg);
                        afterNewLabel();
                    }
                });
            }
        });
        labelDialog.show(activity.getSupportFragmentManager(), null);
    }

    @UiThread
    void dismissProgressDialog()
    {
        progressDialog.dismissAllowingStateLoss();
    }

    @UiThread
    void afterNewLabel()
    {
        progressDialog.dismissAllowingStateLoss();
        if (listener != null)
        {
            listener.onLabelsSet(true);
        }
    }

    @UiThread
    void afterLabelsSet()
    {
        if (listener != null)
        {
            listener.onLabelsSet(false);
        }
    }

    /**
     * Called off the UI thread with the whole item list and the name typed in the dialog.
     */
    abstract void addLabel(List<T> favs, String labelNameArg);

    /**
     * Called off the UI thread with the whole item list and the labels checked in the dialog.
     */
    abstract void setLabels(List<T> favs, List<Label> labels);

}
