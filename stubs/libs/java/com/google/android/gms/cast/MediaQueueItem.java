// Stand-in for the Google Cast SDK's MediaQueueItem (play-services-cast, not on Maven Central): one
// entry of a cast device's queue.
package com.google.android.gms.cast;

public class MediaQueueItem {

    private final MediaInfo media;

    private MediaQueueItem(MediaInfo media) {
        this.media = media;
    }

    public static class Builder {

        private final MediaInfo media;

        public Builder(MediaInfo media) {
            this.media = media;
        }

        /**
         * No item id, autoplay or start time here.
         */
        public MediaQueueItem build() {
            return new MediaQueueItem(media);
        }
    }
}
