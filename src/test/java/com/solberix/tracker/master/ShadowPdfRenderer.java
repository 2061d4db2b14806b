/*
 * Robolectric shadow that lets PdfRenderer run on the host: the constructor opens an itextg
 * PdfReader on the given file descriptor, and the page count comes from that reader. openPage
 * builds a real Page, whose constructor ShadowPage replaces; ShadowPage pulls this shadow back out
 * of the renderer to read the page size. A page therefore depends on the reader the renderer's
 * constructor set. Drawing, closing and finalizing do nothing.
 */
package com.solberix.tracker.master;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * The host cannot run android.graphics.pdf.PdfRenderer (see BUILD-NOTES), so this shadow reads the
 * page count and page sizes (in points) from the file with itextg's PdfReader. render() leaves the
 * bitmap as it is. Registered in robolectric.properties.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * The renderer this shadow backs; it is passed to the Page constructor so ShadowPage can find
     * this shadow again.
     */
    @RealObject
    private PdfRenderer realRenderer;
    private PdfReader reader;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        reader = new PdfReader(new FileInputStream(input.getFileDescriptor()));
    }

    @Implementation
    protected int getPageCount() {
        return reader.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Calls Page's (renderer, index) constructor by reflection, which Robolectric routes to
        // ShadowPage's __constructor__.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void finalize() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int width, height;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // iText numbers pages from 1, so index 0 reads page 1; the rotated size swaps width
            // and height for pages turned 90 or 270 degrees.
            Rectangle size = ((ShadowPdfRenderer) Shadow.extract(renderer)).reader.getPageSizeWithRotation(index + 1);
            // The cast drops the fraction, e.g. 595.3 points becomes 595.
            width = (int) size.getWidth();
            height = (int) size.getHeight();
        }

        @Implementation
        protected int getWidth() {
            return width;
        }

        @Implementation
        protected int getHeight() {
            return height;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected void finalize() {
        }
    }
}
