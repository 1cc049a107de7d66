/*
 * Binds layout record_ by hand and holds its video view, camera preview and end-call button as
 * fields. The layout has no variables, so every binding hook reports nothing pending, nothing set
 * and nothing changed.
 */
package miletor.vidname.newstudioapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.otaliastudios.cameraview.CameraView;

import miletor.vidname.newstudioapp.R;

/**
 * Binding of layout record_ (no variables): the views with ids, as the data binding compiler
 * would generate them.
 */
public class RecordBindingImpl extends ViewDataBinding {

    @NonNull
    public final VideoView videoView;
    @NonNull
    public final CameraView camera;
    @NonNull
    public final ImageView endCall;

    public RecordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each view is looked up by id on the root. A layout missing one of these ids would leave
        // that field null despite @NonNull.
        videoView = root.findViewById(R.id.videoView);
        camera = root.findViewById(R.id.camera);
        endCall = root.findViewById(R.id.end_call);
        root.setTag(null);
        // Tags the root with this binding so the data binding library can return this binding for
        // that view again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables declared, every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
