/*
 * Extracts every entry of a zip archive into an output directory and returns the parent folder of
 * the last .pdf entry written. It returns null when no PDF is written or when an I/O error stops
 * extraction. Entries whose resolved path falls outside the output directory are skipped, and the
 * finally block deletes the archive file whether or not extraction succeeded.
 */
package com.dorvinor.library.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    public ZipExtractor() {
    }

    /**
     * Entry names containing a dot are written as files; names without one become directories, so
     * a dotless file entry turns into an empty folder. Files already written stay in place when a
     * later entry fails.
     */
    public static String unzipArchive(String archivePath, String outputDir) {
        String pdfDir = null;
        ZipInputStream zipStream = null;

        try {
            File outDir = new File(outputDir);
            if (!outDir.exists()) {
                // mkdir creates only the last path element; if a parent is missing the call fails
                // and writing later throws, which returns null.
                outDir.mkdir();
            }
            // The trailing separator keeps the prefix check strict: "/out2/x" does not start with
            // "/out/", so a sibling folder whose name begins with the same text is rejected.
            String outDirPath = outDir.getCanonicalPath() + File.separator;

            // One 1024-byte buffer is reused for every entry; each read loop stops when read
            // returns 0 or -1 at the end of the current entry.
            byte[] buffer = new byte[1024];
            zipStream = new ZipInputStream(new FileInputStream(archivePath));

            ZipEntry entry;
            for(entry = zipStream.getNextEntry(); entry != null; entry = zipStream.getNextEntry()) {
                String entryName = entry.getName();
                File outFile = new File(outputDir + File.separator + entryName);
                // skip entries whose path leads outside the output directory
                if (!outFile.getCanonicalPath().startsWith(outDirPath)) {
                    continue;
                }
                (new File(outFile.getParent())).mkdirs();
                // Parent folders were created just above, so the stream can open even for deeply
                // nested entries.
                if (outFile.getName().contains(".")) {
                    FileOutputStream out;
                    if (outFile.getName().toLowerCase().endsWith(".pdf")) {
                        // Overwritten for each PDF entry, so when PDFs sit in several folders the
                        // folder of the last one in archive order is returned.
                        pdfDir = outFile.getParent();
                        out = new FileOutputStream(outFile);
                        try {
                            int read;
                            while((read = zipStream.read(buffer)) > 0) {
                                out.write(buffer, 0, read);
                            }

                            out.flush();
                        } finally {
                            out.close();
                        }
                    } else {
                        out = new FileOutputStream(outFile);
                        try {
                            int read;
                            while((read = zipStream.read(buffer)) > 0) {
                                out.write(buffer, 0, read);
                            }

                            out.flush();
                        } finally {
                            out.close();
                        }
                    }
                } else {
                    outFile.mkdir();
                }
            }

            zipStream.closeEntry();
            zipStream.close();
        } catch (IOException e) {
            // Any I/O error ends extraction and returns null; the finally block still closes the
            // stream and deletes the archive.
            e.printStackTrace();
            return null;
        } finally {
            if (zipStream != null) {
                try {
                    zipStream.close();
                } catch (IOException ignored) {
                }
            }
            // Runs on every path, including the error return, so callers cannot retry with the
            // same archive file.
            File archive = new File(archivePath);
            if (archive.exists()) {
                archive.delete();
            }

        }

        return pdfDir;
    }
}
