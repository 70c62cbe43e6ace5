/*
 * Prints a list of bitmaps, one per page, through the Android print framework. onLayout starts a
 * new PrintedPdfDocument, takes the page count from the bitmap list and sets the page size in
 * points from ISO A4. onWrite then adds each page in the requested ranges, draws its bitmap scaled
 * from the top-left corner, writes the document to the given file descriptor and closes it. The
 * document, page count and page size are shared between the two callbacks, so a write uses the
 * values from the latest layout.
 */
package com.dorvinor.smediapdf.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PdfPrintAdapter extends PrintDocumentAdapter {

    private Context context;
    private PdfDocument document;
    private int pageHeight;
    private int pageWidth;
    private List<Bitmap> bitmaps;
    /**
     * Starts at 1 and is replaced by the bitmap count on each layout.
     */
    private int pageCount = 1;

    public PdfPrintAdapter(final Context context, final List<Bitmap> bitmaps) {
        super();
        this.context = context;
        this.bitmaps = bitmaps;
    }

    /**
     * Draws nothing when the bitmap list is null; otherwise the bitmap at pageIdx is drawn with
     * its top-left corner at the page origin.
     */
    private void drawPage(PdfDocument.Page page, int pageIdx) {
        Canvas canvas = page.getCanvas();

        // units are in points (1/72 of an inch)
        if (bitmaps != null) {
            // Units are points. The smaller of the two page-to-bitmap ratios is capped at 1, so a
            // bitmap is shrunk but never enlarged. For example, 1190x1682 on 595x841 gives 0.5,
            // and 400x600 gives 1.
            Paint paint = new Paint();

            final Bitmap cBitmap = bitmaps.get(pageIdx);

            final int srcWidth = cBitmap.getWidth();
            final int srcHeight = cBitmap.getHeight();

            final float wRatio = (float) pageHeight / srcHeight;
            final float hRatio = (float) pageWidth / srcWidth;

            final float scale = hRatio < wRatio ? hRatio : wRatio;

            final Matrix matrix = new Matrix();

            final float srcScale = scale > 1 ? 1f : scale;

            matrix.postScale(srcScale, srcScale);

            canvas.drawBitmap(cBitmap, matrix, paint);
        }
    }

    /**
     * Ranges are zero-based and inclusive at both ends, and one matching range is enough; for
     * example, a range of 0 to 2 takes pages 0, 1 and 2.
     */
    private boolean isInRange(PageRange[] ranges, int page) {
        for (int i = 0; i < ranges.length; ++i) {
            if (page >= ranges[i].getStart() && page <= ranges[i].getEnd()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes,
                         PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback callback,
                         Bundle metadata) {
        // A fresh document is made on every layout. onWrite closes and clears it, and makes a new
        // one if a write comes without a layout first.
        document = new PrintedPdfDocument(context, newAttributes);
        pageCount = bitmaps.size();
        PrintAttributes.MediaSize my = newAttributes.getMediaSize();
        // Points are mils times 72 divided by 1000 in integer arithmetic, so the fraction is
        // dropped; the size comes from the A4 constant, not from the chosen media size.
        pageHeight = PrintAttributes.MediaSize.ISO_A4.getHeightMils() * 72 / 1000;
        my = newAttributes.getMediaSize();
        pageWidth = PrintAttributes.MediaSize.ISO_A4.getWidthMils() * 72 / 1000;

        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        // An empty bitmap list reports a failed layout instead of a zero-page document; passing
        // true marks the layout as changed.
        if (pageCount > 0) {
            PrintDocumentInfo info = new PrintDocumentInfo
                    .Builder("print.pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(pageCount)
                    .build();
            callback.onLayoutFinished(info, true);
        } else {
            callback.onLayoutFailed("Page count is zero.");
        }
    }

    @Override
    public void onWrite(final PageRange[] pageRanges,
                        final ParcelFileDescriptor destination,
                        final CancellationSignal cancellationSignal,
                        final WriteResultCallback callback) {
        if (document == null) {
            document = new PdfDocument();
        }
        for (int i = 0; i < pageCount; i++) {
            if (isInRange(pageRanges, i)) {
                // The page number given to PageInfo is the bitmap index, so pages left out of the
                // ranges leave gaps in the numbering.
                PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();

                PdfDocument.Page page = document.startPage(newPage);

                // On cancellation the page just started is never finished, and the whole document
                // is closed and cleared.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    document.close();
                    document = null;
                    return;
                }
                drawPage(page, i);

                document.finishPage(page);
            }
        }

        try {
            document.writeTo(new FileOutputStream(destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            // Runs whether writing succeeded or failed, so a later onWrite without a new layout
            // builds a plain PdfDocument.
            document.close();
            document = null;
        }

        // The requested ranges are reported back as the ones written.
        callback.onWriteFinished(pageRanges);
    }
}
