/*
 * Binds the weather lock-screen layout: a FrameLayout root that holds a main container and a
 * GPS-off container, each wrapped in its own nested binding. The inflate overloads inflate the
 * layout unattached, add it to the parent by hand when asked, and pass the root to bind. bind
 * looks up both children by id, binds each one, and throws with the resource name of the first id
 * it cannot find.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;
import weather.view.binding.WeatherGpsOffBinding;
import weather.view.binding.WeatherMainBinding;

/** View binding of fassdk_view_screen_weather.xml (the weather lock-screen page). */
public final class AlbumBucketLoader implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final WeatherMainBinding layoutMainContainer;
    @NonNull
    public final WeatherGpsOffBinding layoutGpsOffContainer;

    /**
     * Private, so instances come only from bind, after both child views have been found and bound.
     */
    private AlbumBucketLoader(@NonNull FrameLayout rootView, @NonNull WeatherMainBinding layoutMainContainer, @NonNull WeatherGpsOffBinding layoutGpsOffContainer) {
        this.rootView = rootView;
        this.layoutMainContainer = layoutMainContainer;
        this.layoutGpsOffContainer = layoutGpsOffContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlbumBucketLoader inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlbumBucketLoader inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root rather than
        // the parent, which bind needs. The parent still supplies layout params. attachToParent
        // true requires a non-null parent.
        View root = inflater.inflate(R.layout.fassdk_view_screen_weather, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlbumBucketLoader bind(@NonNull View rootView) {
        int id;
        // Leaving this labelled block early keeps id set to the child that was not found, and the
        // lines after the block turn that id into its resource name for the exception.
        missingId: {
            id = R.id.layout_main_container;
            View layoutMainContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutMainContainer == null) {
                break missingId;
            }
            // The main container is bound before the GPS-off container is looked up, so a layout
            // that lacks the main container reports that id first.
            WeatherMainBinding binding_layoutMainContainer = WeatherMainBinding.bind(layoutMainContainer);
            id = R.id.layout_gps_off_container;
            View layoutGpsOffContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutGpsOffContainer == null) {
                break missingId;
            }
            WeatherGpsOffBinding binding_layoutGpsOffContainer = WeatherGpsOffBinding.bind(layoutGpsOffContainer);
            // The cast requires the layout root to be a FrameLayout.
            return new AlbumBucketLoader((FrameLayout) rootView, binding_layoutMainContainer, binding_layoutGpsOffContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
