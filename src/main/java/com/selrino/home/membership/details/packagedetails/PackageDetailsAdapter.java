/*
 * Lists a membership's benefits in a RecyclerView, one row per Benefit showing its name, total and
 * remaining count. Each row also builds a segmented usage bar by hand: one weighted segment per
 * unit of the total, coloured by whether that unit is used, with a thin white divider after each.
 */
package com.selrino.home.membership.details.packagedetails;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selrino.R;
import com.selrino.data.models.membership.Benefit;

import java.util.List;

public class PackageDetailsAdapter extends RecyclerView.Adapter<PackageDetailsAdapter.PackageHolder> {

    private Context mContext;
    private List<Benefit> mBenefits;

    public PackageDetailsAdapter(Context context, List<Benefit> items) {
        mBenefits = items;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mBenefits.size();
    }

    @Override
    public void onBindViewHolder(PackageHolder holder, int i) {
        holder.mTxtItemTitle.setText(mBenefits.get(i).getName());
        holder.mTxtItemValue.setText(String.valueOf(mBenefits.get(i).getTotal()));
        // Remaining is wrapped in brackets, so 3 remaining shows as "[3]".
        holder.mTxtItemRemaining.setText("[" + String.valueOf(mBenefits.get(i).getRemaining()) + "]");
        setProgressLayout(holder, i);
    }

    private void setProgressLayout(PackageHolder holder, int index) {
        // Holders are recycled across rows, so the previous row's segments must be removed before
        // new ones are added.
        holder.mLLProgressContainer.removeAllViews();
        // Example: total 4 and used 1 gives one segment in the budget colour and three in the
        // other colour, eight child views counting dividers; a total of 0 leaves the bar empty,
        // and used at or above total colours every segment.
        for (int i = 0; i < mBenefits.get(index).getTotal(); i++) {
            ImageView view = new ImageView(mContext);
            // Width 0 with weight 1 splits the bar's width evenly between segments; the height is
            // 30 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 30);
            params.weight = 1.0f;
            view.setLayoutParams(params);
            if (mBenefits.get(index).getUsed() > i) {
                view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.norbedorMunakhaBudget));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.norbedorMatarAlbuyutat));
            }
            ImageView imageView = new ImageView(mContext);
            imageView.setBackgroundColor(Color.WHITE);
            // A fixed 2-pixel wide white gap after each segment.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.mLLProgressContainer.addView(view);
            holder.mLLProgressContainer.addView(imageView);
        }
    }

    @Override
    public PackageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_package_detail, viewGroup, false);
        return new PackageHolder(view);
    }

    public class PackageHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView mTxtItemTitle;
        private AppCompatTextView mTxtItemValue;
        private AppCompatTextView mTxtItemRemaining;
        private LinearLayout mLLProgressContainer;

        public PackageHolder(View itemView) {
            super(itemView);
            mTxtItemTitle = itemView.findViewById(R.id.txt_item_title);
            mTxtItemValue = itemView.findViewById(R.id.txt_item_value);
            mTxtItemRemaining = itemView.findViewById(R.id.txt_item_remaining);
            mLLProgressContainer = itemView.findViewById(R.id.ll_progress_container);
        }
    }
}
