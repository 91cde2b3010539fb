/*
 * Renders promo codes as cards showing name, description, discount percent, remaining time, and up
 * to five icon slots for the items each code is valid for. bindData fills a recycled holder from
 * one PromoCode, and loadNavItems shows or hides the slots and loads each icon through Glide as a
 * circle. Each holder's last slot opens MorePromoCodeDialog with the code's full item list. The
 * click listener finds its item through the position stored as a tag on the name view during
 * binding.
 */
package com.selrino.promocodes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.selrino.NorbedorApplication;
import com.selrino.R;
import com.selrino.base.NavItemView;
import com.selrino.data.models.NorbedorSampleItem;
import com.selrino.data.models.promocode.PromoCode;
import com.selrino.utility.RequestUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PromoCodesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<PromoCode> mPromoCodes;
    private Context mContext;
    private OnMoreClicked mOnClickedListener;


    /**
     * Keeps the caller's list itself rather than a copy. The context resolves resources and is
     * passed to MorePromoCodeDialog, so it needs to be one that can show a dialog.
     */
    public PromoCodesAdapter(ArrayList<PromoCode> promoCodes, Context context) {
        mPromoCodes = promoCodes;
        mContext = context;

    }

    @Override
    public int getItemCount() {
        return mPromoCodes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PromoCodeViewHolder) holder).bindData(mPromoCodes.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PromoCodeViewHolder(inflater.inflate(R.layout.promocode_item, parent, false));
    }

    public class PromoCodeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLinHeader;
        private TextView mTxtName;
        private TextView mTxtDesc;
        private TextView mTxtDiscount;
        private TextView mTxtDiscountLbl;
        private TextView mTxtRemaining;
        private TextView mTxtRemainingLbl;
        private NavItemView mNav1;
        private NavItemView mNav2;
        private NavItemView mNav3;
        private NavItemView mNav4;
        private NavItemView mNavMore;

        public PromoCodeViewHolder(@NonNull View itemView) {
            super(itemView);
            mLinHeader = itemView.findViewById(R.id.linearPromoHeader);
            mTxtName = itemView.findViewById(R.id.txtPromoCode);
            mTxtDesc = itemView.findViewById(R.id.txtPromoDesc);
            mTxtDiscount = itemView.findViewById(R.id.txtPromoDiscountVal);
            mTxtDiscountLbl = itemView.findViewById(R.id.txtPromoDiscountLBl);
            mTxtRemaining = itemView.findViewById(R.id.txtPromoRemainingVal);
            mTxtRemainingLbl = itemView.findViewById(R.id.txtPromoRemainingLBl);
            mNav1 = itemView.findViewById(R.id.navPromo1);
            mNav2 = itemView.findViewById(R.id.navPromo2);
            mNav3 = itemView.findViewById(R.id.navPromo3);
            mNav4 = itemView.findViewById(R.id.navPromo4);
            mNavMore = itemView.findViewById(R.id.navPromoMore);

            // Set once per holder and reads the position at click time, so it follows whichever
            // item the holder was last bound to.
            mNavMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the name view's tag, and -1 means the holder was
                    // never bound. For example, after binding position 2 the tag is 2, and the
                    // dialog shows mPromoCodes.get(2).getValidFor().
                    int pos = (mTxtName.getTag(R.id.position) != null && mTxtName.getTag(R.id.position) instanceof Integer) ? Integer.parseInt(mTxtName.getTag(R.id.position).toString()) : -1;
                    if (pos != -1) {
                        // The dialog receives the whole list, including the items already shown in
                        // the slots.
                        new MorePromoCodeDialog(mContext, mPromoCodes.get(pos).getValidFor()).show();
                    }
                }
            });
        }

        private void changeImage(TextView view, int image) {
            Drawable img = mContext.getResources().getDrawable(image);
            img.setBounds(0, 0, 50, 60);
            view.setCompoundDrawablesRelative(img, null, null, null);
        }

        @SuppressLint("SetTextI18n")
        public final void bindData(PromoCode promoCode, int pos) {
            mTxtName.setTag(R.id.position, pos);
            mTxtName.setText(promoCode.getName());
            mTxtDesc.setText(promoCode.getDescription());
            // A discount of 15 reads "15%".
            mTxtDiscount.setText(promoCode.getDiscount() + "%");
            if (promoCode.getEndDate() != null) {
                // The end-date string is parsed by RequestUtility and compared with the current
                // time to produce the remaining-time text.
                mTxtRemaining.setText(RequestUtility.getDifferenceDateAsText(NorbedorApplication.getContext()
                        , RequestUtility.getDateFromString(promoCode.getEndDate())
                        , new Date()));
            } else {
                // Clearing is needed because holders are recycled; otherwise text from the
                // previously bound code would stay.
                mTxtRemaining.setText("");
            }
            // Slot layout depends on item count. More than five shows the first four and keeps
            // "more" as a link. Exactly five fills "more" with the fifth item. Fewer than five
            // hides "more" and the unused slots; for example, 3 items fill mNav1 to mNav3 and hide
            // mNav4. A null list hides all the slots.
            if (promoCode.getValidFor() != null) {
                if (promoCode.getValidFor().size() > 5) {
                    mNavMore.setVisibility(View.VISIBLE);
                    // 6 only has to be at least the array length, so all four regular slots show.
                    // For example, with eight items, items 0 to 3 fill mNav1 to mNav4.
                    loadNavItems(promoCode.getValidFor(), new NavItemView[]{mNav1, mNav2, mNav3, mNav4}, 6);
                } else if (promoCode.getValidFor().size() == 5) {
                    mNavMore.setVisibility(View.VISIBLE);
                    // The array length of five with size 6 shows every slot, so mNavMore takes the
                    // fifth item's title and icon.
                    loadNavItems(promoCode.getValidFor(), new NavItemView[]{mNav1, mNav2, mNav3, mNav4, mNavMore}, 6);
                } else if (promoCode.getValidFor().size() < 5) {
                    mNavMore.setVisibility(View.GONE);
                    // Passing the real size hides each slot at or past it, which hides mNavMore a
                    // second time as well.
                    loadNavItems(promoCode.getValidFor(), new NavItemView[]{mNav1, mNav2, mNav3, mNav4, mNavMore}, promoCode.getValidFor().size());
                }
            } else {
                // A null list counts as empty, and size 0 hides all five slots, mNavMore included.
                loadNavItems(new ArrayList<NorbedorSampleItem>(), new NavItemView[]{mNav1, mNav2, mNav3, mNav4, mNavMore}, 0);
            }

        }

        /**
         * color is a color resource id, resolved through the adapter's context for each view.
         */
        public void changeIconsAndTextColors(int color, NavItemView[] navItemViews) {
            for (int counter = 0; counter < navItemViews.length; counter++) {
                navItemViews[counter].setTxtColor(mContext.getResources().getColor(color));
            }
        }

        private int pos;

        /**
         * Slots at index size or beyond are hidden, and the others show items in order. Callers
         * must keep the shown slot count, the smaller of size and the array length, no larger than
         * items.size(), or items.get fails.
         */
        public final void loadNavItems(List<NorbedorSampleItem> items, NavItemView[] navItemViews, int size) {
            for (int counter = 0; counter < navItemViews.length; counter++) {
                if (counter >= size) {
                    navItemViews[counter].setVisibility(View.GONE);
                } else {
                    pos = counter;
                    navItemViews[counter].setVisibility(View.VISIBLE);
                    navItemViews[counter].setTitle(items.get(counter).getTitle());
                    // Using the application instance ties these loads to the app's lifecycle
                    // rather than to the screen showing the list.
                    Glide.with(NorbedorApplication.getInstance())
                            .asBitmap()
                            .load(items.get(counter).getAttr())
                            .centerCrop()
                            .placeholder(R.drawable.ic_no_logo)
                            .error(R.drawable.ic_no_logo)
                            .into(new BitmapImageViewTarget(navItemViews[counter].getImgItemIcon()) {
                                @Override
                                public void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(NorbedorApplication.getInstance().getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    // each target draws into the icon it was created for
                                    getView().setImageDrawable(circularBitmapDrawable);
                                }
                            });

                }
            }
        }
    }

    public interface OnMoreClicked {
        void onMoreClicked(ArrayList<NorbedorSampleItem> items);
    }
}
