/*
 * Binds a list of Membership objects into item_user_memberships rows for a RecyclerView, where a
 * null entry stands for a loading row at the end. The adapter stores the caller's list itself, so
 * setLoading appends or strips the trailing null in that same list and then redraws every row.
 * onCreateViewHolder inflates a row and caches its child views. onBindViewHolder fills them from
 * the membership at that position, using the not_available string for missing fields and sending
 * row and details-icon taps to the listener.
 */
package com.selrino.home.membership.usermemberships;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selrino.R;
import com.selrino.data.models.membership.Membership;
import com.selrino.utility.ValidationUtil;
import com.selrino.utility.location.DateUtils;

import java.util.List;

public class UserMembershipsAdapter extends RecyclerView.Adapter<UserMembershipsAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Held, not copied, so additions and removals here show up in the caller's list and the other
     * way round; null entries are loading placeholders, not memberships.
     */
    private List<Membership> mMyMembershipIndexes;
/**
 * setLoading updates this flag together with the placeholder row; writing the public field
 * directly changes the flag without adding or removing that row.
 */
public boolean isLoading;
    private UserMembershipsActivity.Listener mListener;

    public UserMembershipsAdapter(Context context,List<Membership>myMembershipIndexes,UserMembershipsActivity.Listener listener){
        mContext=context;
        mMyMembershipIndexes=myMembershipIndexes;
        mListener=listener;
    }



    @Override
    public int getItemCount() {
        // Placeholder rows are counted too, so while loading the count is one more than the number
        // of memberships shown.
        return mMyMembershipIndexes.size();
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * true appends a null placeholder and redraws; false removes the last entry only if it is
     * null. For example, 10 memberships plus setLoading(true) gives 11 items, and
     * setLoading(false) brings it back to 10. Each true call appends another null, while each
     * false call removes at most one. A null argument throws when it is unboxed by the first
     * check.
     */
    public void setLoading(Boolean loading) {
        if(!loading){
            isLoading = loading;
            // An empty list gives -1 here, which the next check skips, so nothing is removed.
            int lastPos = mMyMembershipIndexes.size()-1;
            if(lastPos>=0) {
                if (mMyMembershipIndexes.get(lastPos) == null) {
                    mMyMembershipIndexes.remove(lastPos);
                    // This is a full refresh rather than an item-level notify, so every visible
                    // row is rebound.
                    notifyDataSetChanged();
                }
            }
        }
        else {
            isLoading = loading;
            mMyMembershipIndexes.add(null);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {
        // A non-null entry is a real membership; null is the loading row handled in the else
        // branch.
        if (mMyMembershipIndexes.get(position) != null) {
            Membership membership = mMyMembershipIndexes.get(position);
            if (!ValidationUtil.isEmpty(membership.getName())) {
                itemViewHolder.getMembershipTypeText().setText(membership.getName());
            } else {
                itemViewHolder.getMembershipTypeText().setText(mContext.getResources().getString(R.string.not_available));
            }
            // The raw expiry string is formatted with a month name by DateUtils; an empty value
            // shows not_available instead.
            if (!ValidationUtil.isEmpty(membership.getExpiredAt())) {
                itemViewHolder.getExpiryDateText().setText(DateUtils.getFormattedDateWithMonthName(membership.getExpiredAt()));
            } else {
                itemViewHolder.getExpiryDateText().setText(mContext.getResources().getString(R.string.not_available));
            }
            // Emptiness is tested on the raw status, but the text shown is the localized status.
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

            // A null status is switched as an empty string, so it gets the default icon.
            switch (membership.getStatus() != null ? membership.getStatus() : "") {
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

            // Each lambda captures the membership at this position, so a recycled holder gets
            // fresh listeners on every bind and reports its current item.
            itemViewHolder.getMembershipDetailsImage().setOnClickListener(view -> {
                mListener.onMembershipClick(membership);
            });

            itemViewHolder.itemView.setOnClickListener(v-> {
                mListener.onMembershipClick(membership);
            });

            // Background shading alternates by adapter position: 0, 2 and 4 use
            // membership_row_even, while 1 and 3 use membership_row_odd.
            if ((position % 2) == 0)
                itemViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.membership_row_even));
            else
                itemViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.membership_row_odd));
        } else {
            // For the placeholder row, the texts are blanked and the listeners removed, so a
            // recycled holder shows no stale membership and taps on it do nothing.
            itemViewHolder.getMembershipTypeText().setText("");
            itemViewHolder.getExpiryDateText().setText("");
            itemViewHolder.getMembershipStatusText().setText("");
            itemViewHolder.getVehicleInfoText().setText("");
            itemViewHolder.getMembershipDetailsImage().setOnClickListener(null);
            itemViewHolder.itemView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching applies the root's layout_* attributes
        // in the inflated layout.
        View view=LayoutInflater.from(mContext).inflate(R.layout.item_user_memberships, viewGroup, false);
        return new ItemViewHolder(view);
    }

    /**
     * Looks up the row's child views by id once when the row is inflated; the getters return these
     * cached references.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mTxtMembershipType;

        private AppCompatImageView mImgMembershipStatus;

        private AppCompatTextView mTxtMembershipStatus;

        private AppCompatTextView mTxtExpiryDate;

        private AppCompatImageView mImgMembershipDetails;

        private AppCompatTextView mTxtVehicleInfo;


        public ItemViewHolder(View itemView) {
            super(itemView);

            mTxtMembershipType = itemView.findViewById(R.id.txt_membership_type);
            mImgMembershipStatus = itemView.findViewById(R.id.img_membership_status);
            mTxtMembershipStatus = itemView.findViewById(R.id.txt_membership_status);
            mTxtExpiryDate = itemView.findViewById(R.id.txt_expiry_date);
            mImgMembershipDetails = itemView.findViewById(R.id.img_membership_details);
            mTxtVehicleInfo = itemView.findViewById(R.id.txt_vehicle_info);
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

        public AppCompatImageView getMembershipDetailsImage() {return mImgMembershipDetails;}
    }
}
