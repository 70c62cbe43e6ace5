// Stand-in for ExoPlayer 2.9 (not served by any registry): AudioAttributes and its Builder.
package com.google.android.exoplayer2.audio;

public final class b {
    public final int contentType;
    public final int usage;

    private b(int contentType, int usage) {
        this.contentType = contentType;
        this.usage = usage;
    }

    /** AudioAttributes.Builder */
    public static final class a {
        private int contentType;
        private int usage = 1;

        /** setUsage */
        public a b(int usage) {
            this.usage = usage;
            return this;
        }

        /** setContentType */
        public a a(int contentType) {
            this.contentType = contentType;
            return this;
        }

        /** build */
        public b a() {
            return new b(contentType, usage);
        }
    }
}
