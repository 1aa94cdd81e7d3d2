/*
 * Binds the activity_login layout. inflate inflates it without attaching, adds it to the parent if
 * asked, and passes the root to bind. bind looks up each required view by id in a fixed order and
 * stops at the first one absent. The root is kept as a plain View, so any root type is accepted.
 */
package com.dorrito.faceauthentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;
import com.dorrito.faceauthentication.R;

// View binding for layout activity_login, as the generator writes it.
public final class ActivityLoginBinding implements ViewBinding {
    @NonNull private final View rootView;
    /**
     * findViewById's result is cast to the field's type on assignment in bind, so a view of
     * another class under this id throws ClassCastException.
     */
    @NonNull public final CircularProgressButton btnLogIn;
    @NonNull public final EditText etPassword;
    @NonNull public final EditText etUser;
    @NonNull public final ImageView imgVerify;
    @NonNull public final LinearLayout llPrivacyPolicy;

    private ActivityLoginBinding(@NonNull View rootView, @NonNull CircularProgressButton btnLogIn,
            @NonNull EditText etPassword, @NonNull EditText etUser, @NonNull ImageView imgVerify,
            @NonNull LinearLayout llPrivacyPolicy) {
        this.rootView = rootView;
        this.btnLogIn = btnLogIn;
        this.etPassword = etPassword;
        this.etUser = etUser;
        this.imgVerify = imgVerify;
        this.llPrivacyPolicy = llPrivacyPolicy;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout params from the XML have no parent to apply to.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and then added, so the layout's root is returned rather than the
        // parent; attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the missing view.
        missingId: {
            id = R.id.btnLogIn;
            CircularProgressButton btnLogIn = rootView.findViewById(id);
            if (btnLogIn == null) {
                break missingId;
            }
            id = R.id.etPassword;
            EditText etPassword = rootView.findViewById(id);
            if (etPassword == null) {
                break missingId;
            }
            id = R.id.etUser;
            EditText etUser = rootView.findViewById(id);
            if (etUser == null) {
                break missingId;
            }
            // The layout id img_verify binds to the camel-cased field imgVerify.
            id = R.id.img_verify;
            ImageView imgVerify = rootView.findViewById(id);
            if (imgVerify == null) {
                break missingId;
            }
            id = R.id.llPrivacyPolicy;
            LinearLayout llPrivacyPolicy = rootView.findViewById(id);
            if (llPrivacyPolicy == null) {
                break missingId;
            }
            // Reached only when all five lookups found a view.
            return new ActivityLoginBinding(rootView, btnLogIn, etPassword, etUser, imgVerify,
                    llPrivacyPolicy);
        }
        // The missing view's resource name, e.g. package:id/etUser, goes into the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
