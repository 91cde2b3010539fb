/*
 * Shows a receipt's line items as a list, with one extra row after them that holds the provider's
 * contact details. getItemCount and getItemViewType together append that row: with 3 elements the
 * count is 4, positions 0 to 2 are element rows and position 3 is the details row. Only element
 * rows are filled in onBindViewHolder. The details row gets its phone text and click handlers
 * once, in its holder's constructor, from the app configuration. Tapping the phone number first
 * asks for call permission, and only places a call once that permission is already held.
 */
package com.selrino.home.membership.details.receptdetails;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selrino.R;
import com.selrino.data.models.membership.Element;
import com.selrino.utility.ActivityUtils;
import com.selrino.utility.PreferenceUtility;

import java.util.List;

public class MembershipElementsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Kept as given, not copied; the row count is read from it on every call, so it must not be
     * null.
     */
    private List<Element> mElements;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int ELEMENT_TYPE = 1;
    private final int ELEMENT_NORBEDOR_DETAILS = 2;// norbedor details view

    public MembershipElementsAdapter(Context context, List<Element> elements) {
        this.mContext = context;
        this.mElements = elements;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The default branch handles ELEMENT_TYPE and any other code, so only the details type
        // needs its own case.
        switch (viewType) {
            default:
                // Inflated without a parent, so the root layout's own params are dropped; the next
                // lines set full width, wrap height and centre gravity by hand.
                View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_element, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                view.setLayoutParams(params);
                return new ElementHolder(view);
            case ELEMENT_NORBEDOR_DETAILS:
                View norbedorView = LayoutInflater.from(mContext).inflate(R.layout.item_norbedor_details, parent, false);
                return new NorbedorHolder(norbedorView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        // Details rows are skipped here because their holder already filled itself at creation and
        // has nothing that depends on position.
        if (type == ELEMENT_TYPE) {
            ElementHolder elementHolder = (ElementHolder) holder;
            elementHolder.mTxtElementLbl.setText(mElements.get(position).getName());
            elementHolder.mTxtElementValue.setText(mElements.get(position).getAmount());
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse, so each element's colour must be in a form it accepts.
            elementHolder.mTxtElementLbl.setTextColor(Color.parseColor(mElements.get(position).getColor()));
            elementHolder.mTxtElementValue.setTextColor(Color.parseColor(mElements.get(position).getColor()));
        }
    }

    @Override
    public int getItemCount() {
        return mElements.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position one past the last element is the extra details row; for an empty list,
        // position 0 is that row.
        if (mElements.size() == position) return ELEMENT_NORBEDOR_DETAILS;
        return ELEMENT_TYPE;
    }

    public class ElementHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView mTxtElementLbl;
        private AppCompatTextView mTxtElementValue;

        public ElementHolder(@NonNull View itemView) {
            super(itemView);

            mTxtElementLbl = itemView.findViewById(R.id.txtElementLbl);
            mTxtElementValue = itemView.findViewById(R.id.txtElementValue);
        }
    }


    // norbedor details view
    public class NorbedorHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTxtNorbedorPhone;
        private AppCompatTextView mTxtNorbedorWebsite;


        public NorbedorHolder(@NonNull View itemView) {
            super(itemView);

            mTxtNorbedorWebsite = itemView.findViewById(R.id.txtNorbedorWebsite);
            // The URL is read from configuration on every click, not when the holder is built.
            mTxtNorbedorWebsite.setOnClickListener(this::onWebsiteClick);

            mTxtNorbedorPhone = itemView.findViewById(R.id.txtNorbedorPhone);
            // The phone text is set once per holder, so a recycled holder keeps the number that
            // was read when it was created.
            mTxtNorbedorPhone.setText(PreferenceUtility.getAppConfiguration().getNorbedorPhoneNumber());
            mTxtNorbedorPhone.setOnClickListener(this::onPhoneClick);

        }


        void onWebsiteClick(View view) {
            ActivityUtils.openUrl(mContext, PreferenceUtility.getAppConfiguration().getNorbedorUrl());
        }

        void onPhoneClick(View view) {
            // When the permission is missing, the request is sent with code 2 and the tap ends;
            // nothing here places the call after the user grants it, so they must tap again.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // The cast requires the adapter's context to be a FragmentActivity, or a
                // ClassCastException is thrown.
                ActivityCompat.requestPermissions((FragmentActivity) mContext, new String[]{Manifest.permission.CALL_PHONE},
                        2);
                return;
            }
            callPhone(PreferenceUtility.getAppConfiguration().getNorbedorPhoneNumber());

        }
    }

    /**
     * Lint's missing-permission warning is silenced because the method checks the permission
     * itself before starting the call.
     */
    @SuppressLint("MissingPermission")
    private void callPhone(String num) {
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
        // The permission is checked again so that a call to this method without the grant returns
        // quietly rather than starting ACTION_CALL.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mContext.startActivity(callIntent);
    }

}
