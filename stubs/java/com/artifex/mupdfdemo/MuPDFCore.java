// Stand-in for MuPDF's native document core (com.artifex.mupdfdemo.MuPDFCore): page count, page
// size and page bitmaps of one PDF file, handed on to PDFBox. Only the members the reader calls.
package com.artifex.mupdfdemo;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.dorvinor.library.model.BitmapHolder;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;

public class MuPDFCore {
    private final PDDocument document;
    private int displayPages = 1;

    public MuPDFCore(String path) throws Exception {
        document = PDDocument.load(new File(path));
    }

    /** Views of the document: pages, or spreads (page 1 alone, then pairs) with two pages a view. */
    public synchronized int countPages() {
        int pages = document.getNumberOfPages();
        return displayPages == 1 ? pages : pages / 2 + 1;
    }

    public int getDisplayPages() {
        return displayPages;
    }

    public void setDisplayPages(int pages) {
        displayPages = pages;
    }

    private int pageOf(int view) {
        return displayPages == 1 ? view : Math.max(0, view * 2 - 1);
    }

    /** Size in points of the page the view shows first. */
    public synchronized PointF getPageSize(int view) {
        PDRectangle box = document.getPage(pageOf(view)).getMediaBox();
        return new PointF(box.getWidth(), box.getHeight());
    }

    /** The part (patchX, patchY, patchW, patchH) of the page drawn at pageW x pageH pixels. */
    public synchronized Bitmap drawPage(int view, int pageW, int pageH, int patchX, int patchY, int patchW,
                                        int patchH, PointF anchor, PointF focus) {
        try {
            PointF size = getPageSize(view);
            float scale = Math.max(0.01f, Math.min(pageW / size.x, pageH / size.y));
            BufferedImage image = new PDFRenderer(document).renderImage(pageOf(view), scale);
            int w = Math.max(1, Math.min(patchW, image.getWidth() - patchX));
            int h = Math.max(1, Math.min(patchH, image.getHeight() - patchY));
            int[] pixels = image.getRGB(Math.max(0, patchX), Math.max(0, patchY), w, h, null, 0, w);
            // Mutable, as the reader draws its link backgrounds onto the page.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap updatePage(BitmapHolder holder, int view, int pageW, int pageH, int patchX, int patchY,
                             int patchW, int patchH) {
        return drawPage(view, pageW, pageH, patchX, patchY, patchW, patchH, new PointF(), new PointF());
    }

    public synchronized void onDestroy() {
        try {
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
