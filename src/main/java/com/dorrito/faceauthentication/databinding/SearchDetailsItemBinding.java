/*
 * Wraps an inflated search_details_item view tree and exposes its bottom ConstraintLayout and five
 * TextViews as typed fields. Both inflate overloads end in bind, which finds each view by ID in a
 * fixed order. The first view not found stops the search and is reported by its resource name, so
 * a returned binding always has all six views.
 */
package com.dorrito.faceauthentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.dorrito.faceauthentication.R;

// View binding for layout search_details_item, as the generator writes it.
public final class SearchDetailsItemBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final ConstraintLayout clBottom;
    @NonNull public final TextView tvAadhaarNo;
    @NonNull public final TextView tvAge;
    @NonNull public final TextView tvGender;
    @NonNull public final TextView tvMemberId;
    @NonNull public final TextView tvMemberName;

    private SearchDetailsItemBinding(@NonNull View rootView, @NonNull ConstraintLayout clBottom,
            @NonNull TextView tvAadhaarNo, @NonNull TextView tvAge, @NonNull TextView tvGender,
            @NonNull TextView tvMemberId, @NonNull TextView tvMemberName) {
        this.rootView = rootView;
        this.clBottom = clBottom;
        this.tvAadhaarNo = tvAadhaarNo;
        this.tvAge = tvAge;
        this.tvGender = tvGender;
        this.tvMemberId = tvMemberId;
        this.tvMemberName = tvMemberName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no container layout params are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent, but the view is added only when attachToParent is true,
        // which then needs a non-null parent.
        View root = inflater.inflate(R.layout.search_details_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchDetailsItemBinding bind(@NonNull View rootView) {
        // id is set before every lookup so that, when a lookup breaks out, it still holds the ID
        // of the view that was missing.
        int id;
        missingId: {
            // Lookups run in this order and stop at the first miss: if both tvAge and tvGender
            // were absent, the message would name only tvAge.
            id = R.id.clBottom;
            ConstraintLayout clBottom = rootView.findViewById(id);
            if (clBottom == null) {
                break missingId;
            }
            id = R.id.tvAadhaarNo;
            TextView tvAadhaarNo = rootView.findViewById(id);
            if (tvAadhaarNo == null) {
                break missingId;
            }
            id = R.id.tvAge;
            TextView tvAge = rootView.findViewById(id);
            if (tvAge == null) {
                break missingId;
            }
            id = R.id.tvGender;
            TextView tvGender = rootView.findViewById(id);
            if (tvGender == null) {
                break missingId;
            }
            id = R.id.tvMemberId;
            TextView tvMemberId = rootView.findViewById(id);
            if (tvMemberId == null) {
                break missingId;
            }
            id = R.id.tvMemberName;
            TextView tvMemberName = rootView.findViewById(id);
            if (tvMemberName == null) {
                break missingId;
            }
            return new SearchDetailsItemBinding(rootView, clBottom, tvAadhaarNo, tvAge, tvGender,
                    tvMemberId, tvMemberName);
        }
        // getResourceName gives the package:type/entry form, so the message ends with the package
        // followed by id/tvAge or whichever view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
