/*
 * Binds the activity_otp_verification layout. inflate inflates it without attaching, adds it to
 * the parent if asked, and passes the root to bind. bind resolves the eight required views by id,
 * one at a time, and throws at the first missing one. The root is kept as a plain View, so any
 * root type is accepted.
 */
package com.dorrito.faceauthentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;
import com.dorrito.faceauthentication.R;

// View binding for layout activity_otp_verification, as the generator writes it.
public final class ActivityOtpVerificationBinding implements ViewBinding {
    @NonNull private final View rootView;
    /**
     * CircularProgressButton is the loading-button library's view; bind casts the found view to
     * it, so another class under this id throws ClassCastException.
     */
    @NonNull public final CircularProgressButton btnVerify;
    @NonNull public final ImageView ivBack;
    /**
     * The layout id is otp_view, and the view is typed as a plain EditText.
     */
    @NonNull public final EditText otpView;
    @NonNull public final TextView tvInfoSent;
    @NonNull public final TextView tvMobNo;
    @NonNull public final TextView tvReSendOTP;
    @NonNull public final TextView tvTempOtp;
    @NonNull public final TextView tvTimer;

    private ActivityOtpVerificationBinding(@NonNull View rootView,
            @NonNull CircularProgressButton btnVerify, @NonNull ImageView ivBack,
            @NonNull EditText otpView, @NonNull TextView tvInfoSent, @NonNull TextView tvMobNo,
            @NonNull TextView tvReSendOTP, @NonNull TextView tvTempOtp, @NonNull TextView tvTimer) {
        this.rootView = rootView;
        this.btnVerify = btnVerify;
        this.ivBack = ivBack;
        this.otpView = otpView;
        this.tvInfoSent = tvInfoSent;
        this.tvMobNo = tvMobNo;
        this.tvReSendOTP = tvReSendOTP;
        this.tvTempOtp = tvTempOtp;
        this.tvTimer = tvTimer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOtpVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so nothing is attached and the root gets no parent's layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOtpVerificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and then added; with attachToParent true, a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_otp_verification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOtpVerificationBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so breaking out leaves it naming the view not found.
        missingId: {
            id = R.id.btnVerify;
            CircularProgressButton btnVerify = rootView.findViewById(id);
            if (btnVerify == null) {
                break missingId;
            }
            id = R.id.ivBack;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }
            // The snake-case id otp_view maps to the field otpView.
            id = R.id.otp_view;
            EditText otpView = rootView.findViewById(id);
            if (otpView == null) {
                break missingId;
            }
            id = R.id.tvInfoSent;
            TextView tvInfoSent = rootView.findViewById(id);
            if (tvInfoSent == null) {
                break missingId;
            }
            id = R.id.tvMobNo;
            TextView tvMobNo = rootView.findViewById(id);
            if (tvMobNo == null) {
                break missingId;
            }
            id = R.id.tvReSendOTP;
            TextView tvReSendOTP = rootView.findViewById(id);
            if (tvReSendOTP == null) {
                break missingId;
            }
            id = R.id.tvTempOtp;
            TextView tvTempOtp = rootView.findViewById(id);
            if (tvTempOtp == null) {
                break missingId;
            }
            id = R.id.tvTimer;
            TextView tvTimer = rootView.findViewById(id);
            if (tvTimer == null) {
                break missingId;
            }
            // Reached only once all eight lookups succeeded.
            return new ActivityOtpVerificationBinding(rootView, btnVerify, ivBack, otpView,
                    tvInfoSent, tvMobNo, tvReSendOTP, tvTempOtp, tvTimer);
        }
        // The missing view's resource name, e.g. package:id/tvTimer, becomes the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
