// Stand-in for ExoPlayer 2.9 (not served by any registry): AudioAttributes under its real name, with
// the Builder's minified setters (b contentType, a usage) as audio.b, its minified form, has them.
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {
    public final int contentType;
    public final int usage;

    private AudioAttributes(int contentType, int usage) {
        this.contentType = contentType;
        this.usage = usage;
    }

    public static final class Builder {
        private int contentType;
        private int usage = 1;

        /** setContentType */
        public Builder b(int contentType) {
            this.contentType = contentType;
            return this;
        }

        /** setUsage */
        public Builder a(int usage) {
            this.usage = usage;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(contentType, usage);
        }
    }
}
