/*
 * Binds the activity_dashboard layout. inflate inflates it without attaching, adds it to the
 * parent if asked, and hands the root to bind, which finds each required child by id. The root
 * DrawerLayout serves as both rootView and drawerLayout, and the nested app bar gets its own
 * binding through AppBarDashboardBinding.bind on its root view.
 */
package com.dorrito.faceauthentication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import com.dorrito.faceauthentication.R;
import com.google.android.material.navigation.NavigationView;

// View binding for layout activity_dashboard, as the generator writes it.
public final class ActivityDashboardBinding implements ViewBinding {
    @NonNull private final DrawerLayout rootView;
    @NonNull public final AppBarDashboardBinding appBarDashboard;
    @NonNull public final DrawerLayout drawerLayout;
    @NonNull public final NavigationView navView;

    private ActivityDashboardBinding(@NonNull DrawerLayout rootView,
            @NonNull AppBarDashboardBinding appBarDashboard, @NonNull DrawerLayout drawerLayout,
            @NonNull NavigationView navView) {
        this.rootView = rootView;
        this.appBarDashboard = appBarDashboard;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout's root keeps no layout params from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added by hand. A true flag with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDashboardBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so breaking out of the block leaves id naming the view that
        // was missing.
        missingId: {
            id = R.id.app_bar_dashboard;
            View appBarDashboard = rootView.findViewById(id);
            if (appBarDashboard == null) {
                break missingId;
            }
            AppBarDashboardBinding binding_appBarDashboard =
                    AppBarDashboardBinding.bind(appBarDashboard);
            id = R.id.nav_view;
            NavigationView navView = rootView.findViewById(id);
            if (navView == null) {
                break missingId;
            }
            // The casts need the layout's root to be a DrawerLayout; any other root type throws
            // ClassCastException.
            return new ActivityDashboardBinding((DrawerLayout) rootView, binding_appBarDashboard,
                    (DrawerLayout) rootView, navView);
        }
        // getResourceName turns the numeric id into package:type/name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
