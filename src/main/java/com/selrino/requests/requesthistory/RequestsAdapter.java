/*
 * Shows a list of Request rows, each with date, provider name, pickup location, status, service
 * name, a circular service icon and a trip map image. A null entry in the list stands for a
 * progress row: getItemViewType maps it to the progress layout and binding skips it. setLoading
 * appends or removes that null entry at the end of the list. onItemClick supplies the callback
 * that row clicks report their position to.
 */
package com.selrino.requests.requesthistory;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.selrino.R;
import com.selrino.base.ProgressViewHolder;
import com.selrino.data.models.request.Request;
import com.selrino.utility.RequestUtility;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class RequestsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_REQUEST = 0;
    private static final int VIEW_TYPE_PROGRESS = 1;
    /**
     * Held as given, not copied, so setLoading changes the caller's list too and both must agree
     * on positions.
     */
    private List<Request> mRequests;
    private Function1<? super Integer, Unit> mClickAction;
    private Context mContext;
    /**
     * Records the last value passed to setLoading, read through isLoading().
     */
    private boolean isLoading = false;

    public RequestsAdapter(List<Request> requestList, Context context){
        mRequests = requestList;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType){
            case VIEW_TYPE_REQUEST:
                View view = inflater.inflate(R.layout.viewholder_request,parent, false);
                viewHolder = new RequestViewHolder(view);
                break;
            case VIEW_TYPE_PROGRESS:
                view = inflater.inflate(R.layout.progress_layout,parent,false);
                viewHolder = new ProgressViewHolder(view);
                break;
            // Unreachable with the shown getItemViewType, which returns only the two types above.
            default:
                viewHolder = null;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mRequests.size();
    }

    @Override
    public int getItemViewType(int position) {
        Request request = mRequests.get(position);
        if (request == null) {
            return VIEW_TYPE_PROGRESS;
        }
        return VIEW_TYPE_REQUEST;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows have nothing to bind. Every other holder is a RequestViewHolder, since
        // only non-null entries get the request type.
        if (holder instanceof ProgressViewHolder) {
            return;
        }
        RequestViewHolder requestViewHolder = (RequestViewHolder) holder;
        Request request = mRequests.get(position);
        requestViewHolder.bindRequest(request,position);
    }

    public class RequestViewHolder extends RecyclerView.ViewHolder {


        private ImageView mImgStaticMap;
        private TextView mTxtDate;
        private TextView mTxtUsername;
        private TextView mTxtAddress;
        private ImageView mImgServiceIcon;
        private TextView mTxtServiceName;
        private TextView mTxtRequestStatus;

        public RequestViewHolder(View itemView) {
            super(itemView);

            mImgStaticMap = itemView.findViewById(R.id.img_request_location);
            mImgServiceIcon = itemView.findViewById(R.id.img_service_icon);
            mTxtDate = itemView.findViewById(R.id.txt_request_date);
            mTxtUsername = itemView.findViewById(R.id.txt_request_username);
            mTxtAddress = itemView.findViewById(R.id.txt_request_location);
            mTxtServiceName = itemView.findViewById(R.id.txt_service_name);
            mTxtRequestStatus = itemView.findViewById(R.id.txt_request_status);

            // The click callback must be set through onItemClick before a row is tapped, as it is
            // called without a check.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag that bindRequest sets on the username view,
                    // so it follows the last bind. A row bound at 3 holds Integer 3, which is
                    // turned into "3" and parsed back to 3; a missing or non-Integer tag gives -1.
                    int position = (mTxtUsername.getTag(R.id.txt_placeholder) != null && mTxtUsername.getTag(R.id.txt_placeholder) instanceof Integer) ? Integer.parseInt(mTxtUsername.getTag(R.id.txt_placeholder).toString()) : -1;
                    mClickAction.invoke(position);
                }
            });
        }

        public final void bindRequest(Request request, int position){
            // Stores the position so the click listener created in the constructor can report it
            // for whichever request this recycled holder now shows.
            mTxtUsername.setTag(R.id.txt_placeholder, position);
            mTxtDate.setText(RequestUtility.getDateForRequestFormatted(request.getCreatedAt()));
            mTxtUsername.setText(request.getProviderName());
            mTxtAddress.setText(request.getPickupLocation());
            String statusTxt = RequestUtility.getDisplayRequestStatus(mContext,request.getStatus());
            mTxtRequestStatus.setText(statusTxt);
            mTxtServiceName.setText(request.getServiceName());
            // Loads the icon as a bitmap so the target can wrap it in a circular drawable. The
            // same fallback drawable shows while loading and on error.
            Glide.with(mImgServiceIcon.getContext())
                    .asBitmap()
                    .load(request.getIconUrl())
                    .centerCrop()
                    .placeholder(R.drawable.ic_fav_service)
                    .error(R.drawable.ic_fav_service)
                    .into(new BitmapImageViewTarget(mImgServiceIcon) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mImgServiceIcon.getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mImgServiceIcon.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            Glide.with(mImgStaticMap.getContext())
                    .asBitmap()
                    .load(request.getTripMapUrl())
                    .centerCrop()
                    .placeholder(R.drawable.group_4501)
                    .error(R.drawable.group_4501)
                    .into(mImgStaticMap);

        }
    }

    public void setLoading(boolean loading) {
        // Turning loading on appends a null entry, which shows as a progress row at the end of the
        // list.
        if (loading) {
            isLoading = loading;
            mRequests.add(null);
            notifyDataSetChanged();
        } else {
            isLoading = loading;
            int lastIndex = mRequests.size() - 1;
            // Only a trailing null is removed. An empty list gives lastIndex -1 and skips the
            // check, so calling this with false when no progress row is present changes nothing in
            // the list.
            if (lastIndex >= 0 && mRequests.get(lastIndex) == null) {
                mRequests.remove(lastIndex);
                RequestsAdapter.this.notifyDataSetChanged();
            }
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * listener handler
     *
     * @param itemClick - click callback to operation
     */
    public void onItemClick(@NotNull Function1<? super Integer, Unit> itemClick) {
        mClickAction = itemClick;
    }
}
