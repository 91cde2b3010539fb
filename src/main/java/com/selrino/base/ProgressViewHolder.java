package com.selrino.base;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrino.R;

//--View holder for a progress bar row
public class ProgressViewHolder extends RecyclerView.ViewHolder {
    //region Variables
    private ProgressBar mPrgBar;
    //endregion

    //region Initializer
    public ProgressViewHolder(@NonNull View itemView) {
        super(itemView);
        // The item layout must contain R.id.progress_bar, otherwise mPrgBar is null.
        this.mPrgBar = itemView.findViewById(R.id.progress_bar);
    }
    //endregion
}
