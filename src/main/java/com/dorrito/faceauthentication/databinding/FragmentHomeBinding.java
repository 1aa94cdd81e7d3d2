/*
 * Binds the fragment_home layout. inflate inflates it without attaching, adds it to the parent if
 * asked, and passes the root to bind. bind finds the button, the image and the five text views by
 * id, one after another, and stops at the first missing one with a NullPointerException naming it.
 * The root is kept as a plain View, so any root type is accepted.
 */
package com.dorrito.faceauthentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dorrito.faceauthentication.R;

// View binding for layout fragment_home, as the generator writes it.
public final class FragmentHomeBinding implements ViewBinding {
    @NonNull private final View rootView;
    /**
     * A plain Button under the id btnVerify; bind casts the found view to Button, so a view of
     * another class throws ClassCastException.
     */
    @NonNull public final Button btnVerify;
    @NonNull public final ImageView ivFace;
    @NonNull public final TextView tvAadhaarNo;
    @NonNull public final TextView tvDOB;
    @NonNull public final TextView tvGender;
    @NonNull public final TextView tvMemberId;
    @NonNull public final TextView tvStudentName;

    private FragmentHomeBinding(@NonNull View rootView, @NonNull Button btnVerify,
            @NonNull ImageView ivFace, @NonNull TextView tvAadhaarNo, @NonNull TextView tvDOB,
            @NonNull TextView tvGender, @NonNull TextView tvMemberId,
            @NonNull TextView tvStudentName) {
        this.rootView = rootView;
        this.btnVerify = btnVerify;
        this.ivFace = ivFace;
        this.tvAadhaarNo = tvAadhaarNo;
        this.tvDOB = tvDOB;
        this.tvGender = tvGender;
        this.tvMemberId = tvMemberId;
        this.tvStudentName = tvStudentName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so nothing is attached and no parent's layout params apply to the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and then added; attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first sets id, so after a break it names the missing view.
        missingId: {
            id = R.id.btnVerify;
            Button btnVerify = rootView.findViewById(id);
            if (btnVerify == null) {
                break missingId;
            }
            // Lookups follow the layout's ids in a fixed order, and the first missing one decides
            // the message.
            id = R.id.ivFace;
            ImageView ivFace = rootView.findViewById(id);
            if (ivFace == null) {
                break missingId;
            }
            id = R.id.tvAadhaarNo;
            TextView tvAadhaarNo = rootView.findViewById(id);
            if (tvAadhaarNo == null) {
                break missingId;
            }
            id = R.id.tvDOB;
            TextView tvDOB = rootView.findViewById(id);
            if (tvDOB == null) {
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
            id = R.id.tvStudentName;
            TextView tvStudentName = rootView.findViewById(id);
            if (tvStudentName == null) {
                break missingId;
            }
            // Reached only when all seven lookups found their view.
            return new FragmentHomeBinding(rootView, btnVerify, ivFace, tvAadhaarNo, tvDOB,
                    tvGender, tvMemberId, tvStudentName);
        }
        // The missing view's resource name, e.g. package:id/tvGender, becomes the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
