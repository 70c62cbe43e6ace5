package com.sylavel.handset;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric, which uses a Test&lt;Application&gt; class beside the manifest's one: the
 * JVM loads no native libraries, so Fresco's loader runs in its test mode before the app starts.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        // Fresco's default memory chunks and JPEG transcoder are native code: without them a fetch
        // never ends. The pipeline is set up again with their Java versions, so pictures show.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
        // A connected device holds this sticky broadcast, which each new receiver gets at once.
        sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
