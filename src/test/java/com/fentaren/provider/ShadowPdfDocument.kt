/*
 * Keeps one bitmap per started page in call order, and writeTo emits them between a %PDF-1.4
 * header and an %%EOF line, so the output begins like a PDF while its pages are PNG data.
 */
package com.fentaren.provider

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.OutputStream

/**
 * Stand-in for the device's PDF engine, which Robolectric does not have: each page is drawn on a
 * bitmap, and writeTo writes a PDF header followed by the pages as PNG images.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val pages = mutableListOf<Bitmap>()

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        val bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888).also { pages += it }
        // Page has no public constructor, so it is built by reflection around a Canvas that draws
        // into the page's bitmap.
        return PdfDocument.Page::class.java
            .getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }
            .newInstance(Canvas(bitmap), info)
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) = Unit

    @Implementation
    fun writeTo(out: OutputStream) {
        out.write("%PDF-1.4\n".toByteArray())
        pages.forEach { it.compress(Bitmap.CompressFormat.PNG, 100, out) }
        out.write("\n%%EOF\n".toByteArray())
    }

    @Implementation
    fun close() = Unit
}
