// Stand-in for ExoPlayer 2.9 (not served by any registry): SimpleCache, one file per key in a
// folder.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SimpleCache implements Cache {
    private final File dir;

    /**
     * Nothing stops two instances from sharing one folder here, unlike ExoPlayer, whose
     * SimpleCache throws when a folder is already in use, and no evictor is taken.
     */
    public SimpleCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    private File fileFor(String key) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized File get(String key) {
        File file = fileFor(key);
        return file.isFile() ? file : null;
    }

    @Override
    public File startWrite(String key) {
        dir.mkdirs();
        return new File(dir, fileFor(key).getName() + "." + System.nanoTime() + ".part");
    }

    @Override
    public synchronized void commit(String key, File written) {
        written.renameTo(fileFor(key));
    }

    @Override
    public synchronized void remove(String key) {
        fileFor(key).delete();
    }
}
