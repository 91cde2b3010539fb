/*
 * Shows a full-height dialog with no title that lists items, each as a title and a circular image
 * loaded by Glide, and closes when its button is tapped. The constructor does all setup. The inner
 * adapter reads the dialog's list field on every call, so the list passed in must be non-null, and
 * the rows show whatever it holds when the adapter asks.
 */
package com.selrino.promocodes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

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
import com.selrino.data.models.NorbedorSampleItem;

import java.util.List;

public class MorePromoCodeDialog extends Dialog {
    private Button mBbtnDismiss;
    private RecyclerView mRcvList;
    private List<NorbedorSampleItem> mPromoCodes;

    public MorePromoCodeDialog(@NonNull Context context, List<NorbedorSampleItem> promoCodes) {
        super(context);
        this.mPromoCodes = promoCodes;
        // The platform requires window features to be requested before setContentView, so this
        // call has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_more_promo_codes);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Only the height is forced to fill the screen; the width keeps the dialog's default.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        mBbtnDismiss = (Button) findViewById(R.id.bbnConfirm);
        mRcvList = (RecyclerView) findViewById(R.id.rcvPromoCodes);
        // Tells RecyclerView that changes to the items never resize the list view itself.
        mRcvList.setHasFixedSize(true);
        mRcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRcvList.setAdapter(new MorePromoAdapter());
        mBbtnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Has a single view type and onCreateViewHolder only makes StepViewHolder, which is why the
     * cast in onBindViewHolder holds.
     */
    public class MorePromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return mPromoCodes.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((StepViewHolder) holder).bindData(mPromoCodes.get(position), position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Passing the parent with attach set to false gives the row the parent's layout params
            // and leaves attaching to RecyclerView.
            return new StepViewHolder(inflater.inflate(R.layout.more_promo_item, parent, false));
        }

        public class StepViewHolder extends RecyclerView.ViewHolder {
            public final AppCompatTextView title;
            public final AppCompatImageView image;

            public StepViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.txtPromoCode);
                image = itemView.findViewById(R.id.imgPromoCode);
            }

            /**
             * The no-logo drawable shows while the image loads and again if loading fails. A new
             * into() on a recycled row's ImageView replaces the request from its previous item.
             */
            public void bindData(NorbedorSampleItem norbedorSampleItem, int pos) {
                String name = norbedorSampleItem.getTitle();
                title.setText(name);
                Glide.with(image.getContext())
                    .asBitmap()
                    .load(norbedorSampleItem.getAttr())
                    .centerCrop()
                    .placeholder(R.drawable.ic_no_logo)
                    .error(R.drawable.ic_no_logo)
                    .into(new BitmapImageViewTarget(image) {
                        @Override
                        public void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(StepViewHolder.this.image.getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            StepViewHolder.this.image.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            }
        }
    }
}
