/*
 * Shows the package tab of a membership's details, reading the Membership the tab host passes
 * under ARGUMENT_MEMBERSHIP. For pending or processing memberships it only reveals a status
 * container; for any other status it fills a vertical, divided list of the membership's benefits
 * through PackageDetailsAdapter.
 */
package com.selrino.home.membership.details.packagedetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrino.R;
import com.selrino.base.BaseFragment;
import com.selrino.data.models.membership.Membership;

public class PackageDetailsFragment extends BaseFragment {

    public static PackageDetailsFragment newInstance() {
        return new PackageDetailsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_package_details, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must hold a Membership under this key with a non-null status, or the
        // switch below throws.
        Membership membership = getArguments().getParcelable("ARGUMENT_MEMBERSHIP");

        switch (membership.getStatus()) {
            case "pending":
            case "processing": {
                LinearLayout linearLayout = view.findViewById(R.id.ll_status_container);
                linearLayout.setVisibility(View.VISIBLE);
                break;
            }

            default: {
                setBenefitsList(view,membership);
                break;
            }
        }

    }

    private void setBenefitsList(@NonNull View view, Membership membership) {
        //Setup Recycler View
        RecyclerView recyclerView = view.findViewById(R.id.rv_package_details);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Fixed size tells RecyclerView that adapter changes don't alter its own size; here the
        // benefit list is set once and not changed afterwards.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        PackageDetailsAdapter adapter = new PackageDetailsAdapter(getActivity(), membership.getBenefits());
        recyclerView.setAdapter(adapter);
    }
}
