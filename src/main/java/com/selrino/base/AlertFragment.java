/*
 * Shows a confirmation dialog whose title, message, button labels, cancelability and optional
 * negative button are stored in the fragment's argument bundle by one of two factory methods,
 * while the click listener is kept in a plain field. onCreate reads the cancelable flag, and
 * onCreateDialog reads the rest to build an AppCompat AlertDialog. Each button calls a private
 * handler, which forwards to the listener only when one is set. Both show overrides add the
 * fragment and commit with state loss allowed, so showing the dialog after the host has saved its
 * state does not throw.
 */
package com.selrino.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selrino.R;

public class AlertFragment extends DialogFragment {
    //region Constants
    private static final String ARGUMENT_TITLE = "ARGUMENT_TITLE";
    private static final String ARGUMENT_MSG = "ARGUMENT_MSG";
    private static final String ARGUMENT_CANCELABLE = "ARGUMENT_CANCELABLE";
    private static final String ARGUMENT_SHOW_CANCEL = "ARGUMENT_SHOW_CANCEL";
    private static final String ARGUMENT_POSITIVE_BTN = "ARGUMENT_POSITIVE_BTN";
    private static final String ARGUMENT_NEGATIVE_BTN = "ARGUMENT_NEGATIVE_BTN";
    //endregion

    //region Variables
    public DialogListener mListener;
    //endregion

    //region Interface
    public interface DialogListener {
        /**
         * Invoked by handlePositiveClick after the positive button is pressed, provided a listener
         * was given.
         */
        public void onPositiveClickListener();

        /**
         * Invoked only when the negative button was added, which newOneButtonDialog never does.
         */
        public void onNegativeClickListener();
    }
    //endregion

    //region Methods
    public static AlertFragment newOneButtonDialog(String dialogTitle,
                                                   String dialogMessage,
                                                   boolean cancelable,
                                                   String positiveBtnTitle,
                                                   DialogListener dialogListener) {
        AlertFragment fragment = new AlertFragment();
        fragment.setListener(dialogListener);

        Bundle bundle = new Bundle();

        bundle.putString(ARGUMENT_TITLE, dialogTitle);
        bundle.putString(ARGUMENT_MSG, dialogMessage);
        bundle.putBoolean(ARGUMENT_CANCELABLE, cancelable);
        bundle.putString(ARGUMENT_POSITIVE_BTN, positiveBtnTitle);
        // Forced to false so onCreateDialog adds no negative button; no negative title is stored,
        // which does not matter because it is never shown.
        bundle.putBoolean(ARGUMENT_SHOW_CANCEL, false);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * General factory: showNegativeBtn decides whether onCreateDialog adds the negative button
     * with negativeBtnTitle.
     */
    public static AlertFragment newInstance(String dialogTitle,
                                            String dialogMessage,
                                            boolean cancelable,
                                            boolean showNegativeBtn,
                                            String positiveBtnTitle,
                                            String negativeBtnTitle,
                                            DialogListener dialogListener) {
        AlertFragment fragment = new AlertFragment();
        fragment.setListener(dialogListener);

        Bundle bundle = new Bundle();

        bundle.putString(ARGUMENT_TITLE, dialogTitle);
        bundle.putString(ARGUMENT_MSG, dialogMessage);
        bundle.putBoolean(ARGUMENT_CANCELABLE, cancelable);
        bundle.putBoolean(ARGUMENT_SHOW_CANCEL, showNegativeBtn);
        bundle.putString(ARGUMENT_POSITIVE_BTN, positiveBtnTitle);
        bundle.putString(ARGUMENT_NEGATIVE_BTN, negativeBtnTitle);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called only by the factories; the listener lives in this field, not in the argument bundle.
     */
    private void setListener(DialogListener listener) {
        this.mListener = listener;
    }
    //endregion

    //region Overridden Methods
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the flag is absent the dialog is not cancelable; getArguments() must be non-null
        // here, which both factories ensure.
        setCancelable(getArguments().getBoolean(ARGUMENT_CANCELABLE, false));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String positiveBtnDefaultTitle = getString(R.string.ok);
        String negativeBtnDefaultTitle = getString(R.string.cancel);

        // Bundle.getString with a default also returns the default when the stored value is null,
        // so a null button title shows the OK string.
        String positiveBtnTitle = getArguments().getString(ARGUMENT_POSITIVE_BTN,
                positiveBtnDefaultTitle);

        // Read even when the button will be hidden; a one-button dialog never stores it, so it
        // resolves to the Cancel string.
        String negativeBtnTitle = getArguments().getString(ARGUMENT_NEGATIVE_BTN,
                negativeBtnDefaultTitle);


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A missing or null title or message is shown as empty text.
        builder.setTitle(getArguments().getString(ARGUMENT_TITLE, ""));
        builder.setMessage(getArguments().getString(ARGUMENT_MSG, ""));

        //--Positive Event
        builder.setPositiveButton(positiveBtnTitle, this::handlePositiveClick);

        //--Negative Event
        if (getArguments().getBoolean(ARGUMENT_SHOW_CANCEL, true))
            builder.setNegativeButton(negativeBtnTitle, this::handleNegativeClick);
        // After either handler runs, AlertDialog dismisses the dialog by its default button
        // behavior.
        return builder.create();
    }

    // Both show overrides commit allowing state loss
    @Override
    public int show(@NonNull FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        // Returns the commit identifier, which is negative because the transaction is not added to
        // the back stack.
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // Same as the override above but opens its own transaction and discards the commit result.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
    //endregion

    private void handlePositiveClick(DialogInterface dialogInterface, int i) {
        // Does nothing when no listener was supplied, for example when a factory is given null.
        if (mListener != null) {
            mListener.onPositiveClickListener();
        }
    }

    private void handleNegativeClick(DialogInterface dialogInterface, int i) {
        if (mListener != null) {
            mListener.onNegativeClickListener();
        }
    }
}
