/*
 * Binds a list of Membership objects into item_vehicle_membership rows for a RecyclerView. Each
 * row has a View button that reports a preview and an Apply button that reports a selection
 * through Listener. onCreateViewHolder inflates a row and caches its child views. onBindViewHolder
 * fills them from the membership at that position, using the not_available string for empty fields
 * and choosing a status icon from the raw status string. Null entries are counted, but nothing is
 * written into their rows.
 */
package com.selrino.home.membership.vehiclememberships;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selrino.R;
import com.selrino.data.models.membership.Membership;
import com.selrino.utility.ValidationUtil;
import com.selrino.utility.location.DateUtils;

import java.util.List;

public class VehicleMembershipsAdapter extends RecyclerView.Adapter<VehicleMembershipsAdapter.ItemViewHolder> {

    private Context mContext;
    private Listener mListener;

    /**
     * Shared with the caller rather than copied; nothing in this adapter calls a notify method, so
     * the caller must notify it after changing the list.
     */
    private List<Membership> mVehicleMemberships;

    public VehicleMembershipsAdapter(Context context, List<Membership> vehicleMemberships, Listener listener) {
        mContext = context;
        mVehicleMemberships = vehicleMemberships;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Null entries count toward this total.
        return mVehicleMemberships.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {

        if (mVehicleMemberships.get(position) != null) {

            Membership membership = mVehicleMemberships.get(position);

            // Each text field falls back to not_available when its source is empty or the vehicle
            // is absent.
            if (!ValidationUtil.isEmpty(membership.getName())) {
                itemViewHolder.getMembershipTypeText().setText(membership.getName());
            } else {
                itemViewHolder.getMembershipTypeText().setText(mContext.getResources().getString(R.string.not_available));
            }

            // Expiry is formatted with a month name by DateUtils only when it is non-empty.
            if (!ValidationUtil.isEmpty(membership.getExpiredAt())) {
                itemViewHolder.getExpiryDateText().setText(DateUtils.getFormattedDateWithMonthName(membership.getExpiredAt()));
            } else {
                itemViewHolder.getExpiryDateText().setText(mContext.getResources().getString(R.string.not_available));
            }

            // The check is on the raw status code, while the text shown comes from
            // getLocalizedStatus.
            if (!ValidationUtil.isEmpty(membership.getStatus())) {
                itemViewHolder.getMembershipStatusText().setText(membership.getLocalizedStatus());
            } else {
                itemViewHolder.getMembershipStatusText().setText(mContext.getResources().getString(R.string.not_available));
            }

            if (membership.getVehicle() != null) {
                itemViewHolder.getVehicleInfoText().setText(membership.getVehicle().getIdentifier());
            } else {
                itemViewHolder.getVehicleInfoText().setText(mContext.getResources().getString(R.string.not_available));
            }

            // A null status is switched as an empty string, since switching on a null String
            // throws and the isEmpty check above does not guard this.
            switch (membership.getStatus() != null ? membership.getStatus() : "") {
                // Case labels are compared exactly against the raw status. For example,
                // "suspended" shows ic_membership_ended, while "Active" with a capital letter, or
                // an empty status, falls to ic_membership_other.
                case "active":
                    itemViewHolder.getMembershipStatusImage().setImageResource(R.drawable.ic_membership_active);
                    break;
                case "processing":
                    itemViewHolder.getMembershipStatusImage().setImageResource(R.drawable.ic_membership_processing);
                    break;
                case "pending":
                    itemViewHolder.getMembershipStatusImage().setImageResource(R.drawable.ic_membership_pending);
                    break;
                case "expired":
                case "suspended":
                case "cancelled":
                    itemViewHolder.getMembershipStatusImage().setImageResource(R.drawable.ic_membership_ended);
                    break;
                default:
                    itemViewHolder.getMembershipStatusImage().setImageResource(R.drawable.ic_membership_other);
                    break;
            }

            // Listeners are reassigned on every bind, so a recycled holder reports the membership
            // of its current position rather than the one it was first bound to.
            itemViewHolder.getViewButton().setOnClickListener(view -> {
                onPreviewClick(membership, view);
            });

            itemViewHolder.getApplyButton().setOnClickListener(view -> {
                onSelectionClick(membership, view);
            });

            // Even positions (0, 2, ...) get membership_row_even and odd ones get
            // membership_row_odd, giving alternating stripes.
            if ((position % 2) == 0)
                itemViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.membership_row_even));
            else
                itemViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.membership_row_odd));
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching applies the root's layout_* attributes
        // in the inflated layout.
        View view=LayoutInflater.from(mContext).inflate(R.layout.item_vehicle_membership, viewGroup, false);
        return new ItemViewHolder(view);
    }

    /**
     * Finds its child views once at construction; the getters return these cached references.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTxtMembershipType;

        private AppCompatImageView mImgMembershipStatus;

        private AppCompatTextView mTxtMembershipStatus;

        private AppCompatTextView mTxtExpiryDate;

        private AppCompatTextView mTxtVehicleInfo;

        private AppCompatButton mBtnView;

        private AppCompatButton mBtnApply;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mTxtMembershipType = itemView.findViewById(R.id.txt_membership_type);
            mImgMembershipStatus = itemView.findViewById(R.id.img_membership_status);
            mTxtMembershipStatus = itemView.findViewById(R.id.txt_membership_status);
            mTxtExpiryDate = itemView.findViewById(R.id.txt_expiry_date);
            mTxtVehicleInfo = itemView.findViewById(R.id.txt_vehicle_info);
            mBtnView = itemView.findViewById(R.id.btn_view);
            mBtnApply = itemView.findViewById(R.id.btn_apply);
        }

        public AppCompatTextView getMembershipTypeText() {
            return mTxtMembershipType;
        }

        public AppCompatTextView getExpiryDateText() {
            return mTxtExpiryDate;
        }

        public AppCompatTextView getMembershipStatusText() {
            return mTxtMembershipStatus;
        }

        public AppCompatTextView getVehicleInfoText() {
            return mTxtVehicleInfo;
        }

        public AppCompatImageView getMembershipStatusImage() {
            return mImgMembershipStatus;
        }

        public AppCompatButton getViewButton() {
            return mBtnView;
        }

        public AppCompatButton getApplyButton() {
            return mBtnApply;
        }
    }

    /**
     * Both handlers receive the clicked view, but only the membership is passed on to the
     * listener.
     */
    private void onPreviewClick(Membership membership, View view) {
        mListener.onMembershipPreview(membership);
    }

    private void onSelectionClick(Membership membership, View view) {
        mListener.onMembershipSelection(membership);
    }

    /**
     * onMembershipPreview is called from the View button and onMembershipSelection from the Apply
     * button, both from click listeners on the main thread.
     */
    public interface Listener {

        void onMembershipPreview(Membership membership);

        void onMembershipSelection(Membership membership);
    }

}
