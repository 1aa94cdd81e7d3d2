/*
 * Returns a binding only for activity_main with a single root view, constructing
 * ActivityMainBinding on that view. Every other layout id, any multi-root request, tag lookup and
 * BR id conversion yields null or 0.
 */
package androidx.databinding;

import android.view.View;
import com.dorrito.faceauthentication.R;
import com.dorrito.faceauthentication.databinding.ActivityMainBinding;

// DataBindingUtil instantiates this class by name; activity_main is the app's only data binding.
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_main) {
            return new ActivityMainBinding(component, view);
        }
        // Any other layout id yields null.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
