/*
 * Wraps an inflated fragment_slideshow view tree and holds typed references to its views. Either
 * inflate overload inflates the layout and passes the root to bind. bind looks up the one required
 * view and throws an exception naming its ID when that view is absent, so a built binding never
 * holds a null view.
 */
package com.dorrito.faceauthentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dorrito.faceauthentication.R;

// View binding for layout fragment_slideshow, as the generator writes it.
public final class FragmentSlideshowBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final TextView textSlideshow;

    private FragmentSlideshowBinding(@NonNull View rootView, @NonNull TextView textSlideshow) {
        this.rootView = rootView;
        this.textSlideshow = textSlideshow;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSlideshowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSlideshowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here and is not attached to. Adding the view
        // happens below, and only when asked, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_slideshow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSlideshowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.text_slideshow;
            TextView textSlideshow = rootView.findViewById(id);
            if (textSlideshow == null) {
                break missingId;
            }
            return new FragmentSlideshowBinding(rootView, textSlideshow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
