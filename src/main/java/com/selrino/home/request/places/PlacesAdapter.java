/*
 * Shows each Place's address in a row and passes a tapped row's Place to the listener. The list is
 * the same instance PlacesActivity changes in place, so the adapter stays correct only because the
 * activity calls notifyDataSetChanged after each change.
 */
package com.selrino.home.request.places;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrino.R;
import com.selrino.data.places.Place;

import java.util.List;

public class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.ItemViewHolder> {

    private Context mContext;
    private List<Place> mPlaces;
    private PlacesActivity.ItemListener mListener;

    public PlacesAdapter(Context context, List<Place> places, PlacesActivity.ItemListener listener) {
        mContext = context;
        mPlaces = places;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mPlaces.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        holder.addressText.setText(mPlaces.get(position).getAddress());
        // The position is captured when the row is bound and looked up when it is clicked; the
        // activity's notifyDataSetChanged after each list change rebinds rows so the two stay in
        // step.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, because RecyclerView attaches the
        // row itself.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_places_layout, parent, false);
        return new ItemViewHolder(view);
    }

    private void onItemClick(int position, View view) {
        mListener.onItemClickListener(mPlaces.get(position));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView addressText;

        public ItemViewHolder(View itemView) {
            super(itemView);

            addressText = itemView.findViewById(R.id.tvAddress);
        }
    }
}
