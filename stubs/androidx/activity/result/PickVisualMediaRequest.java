// Stand-in for androidx.activity's photo-picker request (see ComponentActivity in stubs/).
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContracts;

public final class PickVisualMediaRequest {
    /**
     * Null until set, unlike androidx, where the builder defaults to ImageAndVideo.
     */
    private ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType;

    public ActivityResultContracts.PickVisualMedia.VisualMediaType getMediaType() {
        return mediaType;
    }

    public static final class Builder {
        private final PickVisualMediaRequest request = new PickVisualMediaRequest();

        public Builder setMediaType(ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType) {
            request.mediaType = mediaType;
            return this;
        }

        public PickVisualMediaRequest build() {
            return request;
        }
    }
}
