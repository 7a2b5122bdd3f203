package unnamed;

import android.location.Location;

import com.dorrarex.kts.antitheft.ActionInfo;

/**
 * Builds the responses of one action.
 */
public interface ResponseBuilder {
    ActionInfo getActionInfo();

    CommandResponse build();

    CommandResponse buildWithCode(int error);

    CommandResponse buildLocation(Location location);

    CommandResponse buildPhoto(byte[] data, int cameraPhotoId);
}
