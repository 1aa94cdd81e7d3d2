/*
 * Holds the activity_main EditText, found in the constructor, which throws at once if the view is
 * absent. Every binding hook is empty or reports false: nothing pending, no field changes, no
 * variable accepted.
 */
package com.dorrito.faceauthentication.databinding;

import android.view.View;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dorrito.faceauthentication.R;

// Data binding for layout activity_main; it has no variables, so there is nothing to execute.
public class ActivityMainBinding extends ViewDataBinding {
    @NonNull public final EditText editTextNumber;

    public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the number of observable local fields the base class tracks; this layout has
        // none.
        super(bindingComponent, root, 0);
        editTextNumber = root.findViewById(R.id.editTextNumber);
        if (editTextNumber == null) {
            // The missing view's resource name goes into the exception message.
            String missingId = root.getResources().getResourceName(R.id.editTextNumber);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // false reports that no variable id belongs to this layout, so every value passed in is
        // ignored.
        return false;
    }
}
