/*
 * Shows a membership's receipt: a list of its invoice elements, with the provider's contact row at
 * the end, plus the invoice id and a VAT number. Everything is read in onViewCreated from the
 * Membership parcelable stored under "ARGUMENT_MEMBERSHIP". That parcelable must be present in the
 * arguments, and it must have an invoice.
 */
package com.selrino.home.membership.details.receptdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrino.R;
import com.selrino.base.BaseFragment;
import com.selrino.data.models.membership.Membership;

public class ReceiptDetailsFragment extends BaseFragment{

    private RecyclerView mRVElements;
    private Membership membership;

    private AppCompatTextView  mTxtReceiptId, mTxtVATNumber;


    /**
     * Attaches no arguments, so the caller must supply a Bundle with "ARGUMENT_MEMBERSHIP" before
     * the view is created.
     */
    public static ReceiptDetailsFragment newInstance() {
        return new ReceiptDetailsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout params are not applied.
        return inflater.inflate(R.layout.fragment_receipt_details, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRVElements = view.findViewById(R.id.rvElements);
        // Nested scrolling is turned off so the list scrolls with its parent instead of on its
        // own.
        mRVElements.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRVElements.setLayoutManager(layoutManager);
        mRVElements.setHasFixedSize(true);
        mRVElements.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // Throws if no arguments were set or the key is absent, because neither result is checked
        // for null.
        membership = getArguments().getParcelable("ARGUMENT_MEMBERSHIP");
        MembershipElementsAdapter adapter = new MembershipElementsAdapter(getActivity(), membership.getInvoice().getElements());
        mRVElements.setAdapter(adapter);

        mTxtReceiptId = view.findViewById(R.id.txtReceiptId);
        mTxtVATNumber = view.findViewById(R.id.txtVATNumber);

        mTxtReceiptId.setText(String.valueOf(membership.getInvoice().getId()));
        // The VAT number is a fixed literal, not read from the membership.
        mTxtVATNumber.setText("302007035900003");
    }


}
