/*
 * A LinearLayout that inflates a container holding a RecyclerView and shows a list of IEntity
 * items, one row each. Rows are bound differently for Service and AddOns entities. Tapping a row
 * reports its position to the registered listener with quantity 0. initRecView must run before
 * setServices, because setServices attaches the adapter that initRecView creates. The listener
 * should be set before rows are created, since each row holder captures it at construction.
 * mImageUrl is shared by all rows; Service rows overwrite it during binding, and AddOns rows load
 * whatever value it last held.
 */
package com.selrino.base.widget.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.selrino.R;
import com.selrino.data.IEntity;
import com.selrino.data.models.addons.AddOns;
import com.selrino.data.models.service.Service;

import java.util.ArrayList;

public class ServiceAndSubServiceListView extends LinearLayout
{
    /**
     * Found in init and configured later by initRecView.
     */
    private RecyclerView        mRcvServices;
    public static Integer parentPosition;

    /**
     * Captured by each StepViewHolder when it is created, so a later call to
     * setOnItemSelectedListener reaches only holders created after that call.
     */
    private OnItemSelectedListener mListener;
    /**
     * Read both when binding rows and when handling clicks; setServices replaces the reference as
     * given.
     */
    private ArrayList<? extends IEntity> mServices;
    private StepAdapter mAdapter;

    /**
     * Shared by every row rather than stored per row, so its value at bind time decides which icon
     * a row loads.
     */
    private String mImageUrl;

    public ServiceAndSubServiceListView(Context context)
    {
        super(context);
        init(context);
    }

    public ServiceAndSubServiceListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ServiceAndSubServiceListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * With a null root, the inflated layout's own width and height are not applied, so
     * MATCH_PARENT params are set explicitly before the view is added.
     */
    private void init(Context cnt)
    {
        View view = View.inflate(cnt, R.layout.view_service_container, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(view);
        mRcvServices = view.findViewById(R.id.rcv_services);
    }

    /**
     * Must be called before setServices; until it runs, mAdapter is null and setServices would
     * attach no adapter.
     */
    public void initRecView() {
        mRcvServices.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRcvServices.setLayoutManager(layoutManager);

        mAdapter = new StepAdapter();
    }

    public void setImageUrl(String url)
    {
        mImageUrl = url;
    }

    public void setCurrency(String currency)
    {

    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener)
    {
        mListener = listener;
    }

    /**
     * Attaching the adapter again on each call makes the RecyclerView rebind all rows from the new
     * list. A null list gives zero rows.
     */
    public void setServices(ArrayList<? extends IEntity> services)
    {
        mServices = services;

        mRcvServices.setAdapter(mAdapter);
    }

    public interface OnItemSelectedListener
    {
        public void onItemSelected(ServiceAndSubServiceListView view, int index, int quantity);
    }

    public class StepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        public StepAdapter()
        {
        }

        @Override
        public int getItemCount()
        {
            // A null list counts as empty, so nothing is bound before setServices supplies data.
            return mServices == null ? 0 : mServices.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i)
        {
            StepViewHolder holder = (StepViewHolder) viewHolder;

            // The index is passed along so bindData can store it as a tag for the click handler.
            holder.bindData(mServices.get(i),i);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
        {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // Inflating with the parent but not attaching keeps the row's XML layout params, and
            // RecyclerView attaches the row itself. The listener current at this moment is baked
            // into the holder.
            return new StepViewHolder(inflater.inflate(R.layout.view_service_item, viewGroup, false),mListener);
        }

        public class StepViewHolder extends RecyclerView.ViewHolder
        {
            public final AppCompatTextView titleView;
            public final TextView descriptionView;
            public final TextView fareView;
            public final TextView discountFareView;
            public final AppCompatImageView iconView;
            public StepViewHolder(View view, final OnItemSelectedListener listener)
            {
                super(view);

                // The click handler reads titleView, which is assigned a few lines below. This
                // works because the handler only runs on a click, after the constructor has
                // finished.
                view.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // the item's position is kept as a tag on the title view
                        int position = -1;
                        // If the tag is missing or not an Integer, position stays -1 and the click
                        // is ignored. For example, a row last bound at index 2 has tag 2, which
                        // parses to 2 and is reported as onItemSelected(this, 2, 0).
                        if (titleView.getTag(R.id.tag_item_position) != null && titleView.getTag(R.id.tag_item_position) instanceof Integer)
                        {
                            position = Integer.parseInt(titleView.getTag(R.id.tag_item_position).toString());
                        }

                        // Clicks always report quantity 0; they are also dropped when the list is
                        // null or empty.
                        if ((mServices != null) && !mServices.isEmpty() && (position != -1))
                        {
                            listener.onItemSelected(ServiceAndSubServiceListView.this, position, 0);
                        }
                    }
                });

                titleView = view.findViewById(R.id.txt_title);
                descriptionView = view.findViewById(R.id.txt_desc);
                fareView = view.findViewById(R.id.txt_fare);
                discountFareView = view.findViewById(R.id.txt_after_discount);

                iconView = view.findViewById(R.id.img_icon);

            }

            @SuppressLint("ResourceType")
            public void bindData(IEntity entity,int position)
            {
                // Set on every bind because holders are recycled, so the tag always holds the
                // position of the latest bind.
                titleView.setTag(R.id.tag_item_position,position);
                // An entity that is neither a Service nor an AddOns only gets the tag and an icon
                // load; its text views keep whatever a previous bind left on the recycled holder.
                if (entity instanceof Service){

                    Service service = (Service) entity;
                    // Overwrites the shared URL, so the Glide load below uses this service's icon.
                    mImageUrl = service.getIconUrl();
                    titleView.setText(service.getName());
                    descriptionView.setText((service.getDescription()));
                    // The description is shown only when it is non-null and non-empty; otherwise
                    // it is hidden and takes no space.
                    if (service.getDescription() !=null && !service.getDescription().isEmpty())
                    {
                        descriptionView.setVisibility(VISIBLE);
                    } else
                    {
                        descriptionView.setVisibility(GONE);
                    }

                    // Without a meter the fare text is cleared.
                    fareView.setPaintFlags(fareView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    // Services never show a discount. Removing the strike-through and hiding the
                    // discount view undo what a discounted AddOns row may have left on this
                    // recycled holder.
                    discountFareView.setVisibility(GONE);
                    if (service.getMeter() != null)
                    {
                        fareView.setText((service.getMeter().getFareStartingFrom()));
                    } else
                    {
                        fareView.setText("");
                    }
                }else if (entity instanceof AddOns){
                    AddOns addOns= (AddOns) entity;

                    titleView.setText(addOns.getDescription());
                    descriptionView.setText((addOns.getDetailedDescription()));
                        if (addOns.getDetailedDescription() !=null && !addOns.getDetailedDescription().isEmpty())
                    {
                        descriptionView.setVisibility(VISIBLE);
                    } else
                    {
                        descriptionView.setVisibility(GONE);
                    }

                        // OR-ing STRIKE_THRU_TEXT_FLAG adds only that flag, and AND-ing with its
                        // complement in the else branch removes only that flag. Other paint flags
                        // are kept either way, so the original fare is struck through only while a
                        // discount is shown.
                        if (addOns.hasDiscount())
                        {
                            discountFareView.setVisibility(VISIBLE);
                            fareView.setText((addOns.getFareStartingFrom()));
                            fareView.setPaintFlags(fareView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            discountFareView.setText((addOns.getFareAfterDiscount()));
                        } else
                        {
                            fareView.setText((addOns.getFareStartingFrom()));
                            fareView.setPaintFlags(fareView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            discountFareView.setVisibility(GONE);
                        }
                }
                // The placeholder drawable shows while the image loads and again if the load
                // fails.
                Glide.with(iconView.getContext()).asBitmap().load(mImageUrl)
                        .centerCrop()
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder).into(new BitmapImageViewTarget(iconView)
                {
                    @Override
                    protected void setResource(Bitmap resource)
                    {
                        // The bitmap is wrapped in a circular drawable rather than set directly,
                        // so the center-cropped icon appears round.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(iconView.getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iconView.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        }
    }
}
