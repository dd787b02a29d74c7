/*
 * Renders one booking as a single-page PDF receipt and lets the user open it in another app.
 * generate draws everything top to bottom on one page canvas, moving a running y coordinate
 * through the detail rows, the amount block and the booking code. It then writes the document into
 * a recus folder under the app cache and returns that file. share exposes such a file through
 * FileProvider and starts a chooser to open it. drawStatusBadge is called once, while the card
 * header is drawn.
 */
package com.fentaren.provider.core.util

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument

import androidx.core.content.FileProvider

import com.fentaren.provider.domain.model.Booking
import com.fentaren.provider.domain.model.BookingStatus

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Generates the provider-side booking receipt as a PDF.
 *
 * Built on the platform [PdfDocument] API (android.graphics). Single page of
 * 560x780pt with a cyan header, a dashed card border, a status badge and the
 * booking details laid out as label/value rows.
 */
object ReceiptPdfGenerator {

    private const val PAGE_W = 560
    private const val PAGE_H = 780
    private const val MARGIN = 32f
    private const val CYAN = 0xFF00C896.toInt()
    private const val DARK = 0xFF0F1923.toInt()
    private const val GRAY = 0xFF8A9BB0.toInt()
    private const val BORDER = 0xFFCBD5E0.toInt()
    private const val LIGHT_CYAN_BG = 0xFFE6F8F2.toInt()

    /**
     * All coordinates follow from the fixed page size and MARGIN: contentW is 560 − 2×32 = 496,
     * the card spans y 140 to 720, and text runs from left = 58 to right = 528. Blank names and
     * values print as "—" or a default label, so no line is left empty.
     */
    fun generate(context: Context, booking: Booking, providerDisplayName: String, companyName: String?): File {
        val doc = PdfDocument()
        val pageInfo = PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, 1).create()
        val page = doc.startPage(pageInfo)
        val canvas = page.canvas
        canvas.drawColor(0xFFFFFFFF.toInt())

        val contentW = PAGE_W - 2 * MARGIN

        // ── Header bar ──────────────────────────────────────────────────
        val headerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = CYAN
        }
        canvas.drawRect(0f, 0f, PAGE_W.toFloat(), 104f, headerPaint)

        val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFFFFFF.toInt()
            typeface = Typeface.DEFAULT_BOLD
            textSize = 30f
        }
        canvas.drawText("STAY 229 PRO", MARGIN, 56f, titlePaint)

        val subtitlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFFFFFF.toInt()
            textSize = 13f
        }
        canvas.drawText("Reçu fournisseur · Provider receipt", MARGIN, 80f, subtitlePaint)

        // ── Decorative dashed card border ───────────────────────────────
        val cardTop = 140f
        val cardBottom = PAGE_H - 60f
        val cardRect = RectF(MARGIN, cardTop, MARGIN + contentW, cardBottom)
        val cardFill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFFFFFF.toInt()
        }
        canvas.drawRoundRect(cardRect, 16f, 16f, cardFill)
        val cardBorder = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = CYAN
            style = Paint.Style.STROKE
            strokeWidth = 1.6f
            pathEffect = DashPathEffect(floatArrayOf(8f, 6f), 0f)
        }
        canvas.drawRoundRect(cardRect, 16f, 16f, cardBorder)

        // ── Content ─────────────────────────────────────────────────────
        val left = MARGIN + 26f
        val right = MARGIN + contentW - 26f

        val sectionTitle = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = DARK
            typeface = Typeface.DEFAULT_BOLD
            textSize = 17f
        }
        canvas.drawText("REÇU DE RÉSERVATION", left, cardTop + 44f, sectionTitle)

        // Status badge
        drawStatusBadge(canvas, booking.status, right, cardTop + 32f)

        // Divider
        val divider = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = BORDER
            strokeWidth = 1f
            pathEffect = DashPathEffect(floatArrayOf(5f, 4f), 0f)
        }
        canvas.drawLine(left, cardTop + 64f, right, cardTop + 64f, divider)

        // Baseline of the first label. Each row call moves it down by rowGap, so after six rows it
        // reaches 244 + 6×50 = 544, where the amount block starts.
        var y = cardTop + 104f
        val rowGap = 50f

        val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = GRAY
            textSize = 11f
        }
        val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = DARK
            typeface = Typeface.DEFAULT_BOLD
            textSize = 15f
        }

        // This local function captures and changes y, so rows appear in call order. The value
        // baseline sits 19pt below its label.
        fun row(label: String, value: String) {
            canvas.drawText(label.uppercase(Locale.FRENCH), left, y, labelPaint)
            canvas.drawText(value.ifBlank { "—" }, left, y + 19f, valuePaint)
            y += rowGap
        }

        row(
            "Fournisseur",
            (companyName?.takeIf { it.isNotBlank() } ?: providerDisplayName.ifBlank { "Fournisseur Stay229" })
        )
        row("Logement", booking.apartmentSnapshot?.name ?: "—")
        row(
            "Locataire",
            "${booking.guestSnapshot?.prenom ?: ""} ${booking.guestSnapshot?.nom ?: ""}"
                .trim()
                .ifBlank { "—" }
        )
        row("Téléphone du locataire", booking.guestSnapshot?.telephone ?: "—")
        row("Séjour", "${booking.checkIn} → ${booking.checkOut}")
        row("Voyageurs", booking.guests.toString())

        // Amount block
        val amountRect = RectF(left, y, right, y + 70f)
        val amountBg = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = LIGHT_CYAN_BG
        }
        canvas.drawRoundRect(amountRect, 12f, 12f, amountBg)
        canvas.drawText("MONTANT DE LA RÉSERVATION", left + 16f, y + 26f, labelPaint)
        val amountPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = CYAN
            typeface = Typeface.DEFAULT_BOLD
            textSize = 26f
        }
        // %,.0f rounds to whole units and adds the default locale's grouping separators, e.g.
        // 25000.0 with "XOF" gives "25,000 XOF" in an English locale.
        canvas.drawText(
            String.format("%,.0f %s", booking.totalPrice, booking.currency),
            left + 16f,
            y + 56f,
            amountPaint
        )
        // Skips the 70pt amount block plus 28pt of spacing, so the code label lands at y 642, the
        // code at 670 and the footer at 704.
        y += 70f + 28f

        // Reference code
        canvas.drawText("CODE DE RÉSERVATION", left, y, labelPaint)
        val codePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = DARK
            typeface = Typeface.MONOSPACE
            textSize = 24f
            letterSpacing = 0.12f
        }
        // Shows contactCode when it is present, otherwise the first eight characters of the
        // booking id in upper case. The file name below uses the same fallback.
        canvas.drawText(
            booking.contactCode ?: booking.id.take(8).uppercase(),
            left,
            y + 28f,
            codePaint
        )

        // Footer
        val footerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = GRAY
            textSize = 10.5f
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText(
            "Édité le ${SimpleDateFormat("dd/MM/yyyy 'à' HH:mm", Locale.FRENCH).format(Date())} · " +
                "Stay229 — Bénin · Ce reçu atteste de la réservation côté fournisseur.",
            MARGIN + contentW / 2f,
            cardBottom - 16f,
            footerPaint
        )

        // The page must be finished before writeTo, which writes only finished pages.
        doc.finishPage(page)

        // Save to the cache dir
        val dir = File(context.cacheDir, "recus")
        dir.mkdirs()
        // Keeps only ASCII letters and digits, e.g. "AB-12/3" becomes "AB123". Generating the same
        // booking again overwrites the same file.
        val safeName = (booking.contactCode ?: booking.id.take(8)).replace(Regex("[^A-Za-z0-9]"), "")
        val file = File(dir, "recu_$safeName.pdf")
        file.outputStream().use { doc.writeTo(it) }
        // The document is released only after its bytes are in the file.
        doc.close()
        return file
    }

    /**
     * Draws a pill whose right edge is at right and whose width is the label width plus 12pt on
     * each side. It runs from 15pt above to 7pt below the text baseline. The when covers all four
     * statuses with no else branch.
     */
    private fun drawStatusBadge(canvas: Canvas, status: BookingStatus, right: Float, baselineY: Float) {
        val color = when (status) {
            BookingStatus.CONFIRMED -> CYAN
            BookingStatus.PENDING -> 0xFFF0A500.toInt()
            BookingStatus.CANCELLED -> 0xFFFF4D4D.toInt()
            BookingStatus.COMPLETED -> GRAY
        }
        val text = status.displayLabel.uppercase(Locale.FRENCH)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            typeface = Typeface.DEFAULT_BOLD
            textSize = 11f
            textAlign = Paint.Align.RIGHT
        }
        val padX = 12f
        val w = paint.measureText(text) + 2 * padX
        val rect = RectF(right - w, baselineY - 15f, right, baselineY + 7f)
        val bg = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Keeps the status colour's RGB and sets its alpha to 0x22, giving a faint tint of the
            // text colour.
            this.color = 0x22000000 or (color and 0xFFFFFF)
        }
        canvas.drawRoundRect(rect, 20f, 20f, bg)
        // With Align.RIGHT, x marks where the text ends, so padX leaves equal room on both sides
        // inside the pill.
        canvas.drawText(text, right - padX, baselineY, paint)
    }

    /**
     * getUriForFile needs a provider registered under packageName.fileprovider whose paths include
     * this file. Otherwise it throws IllegalArgumentException.
     */
    fun share(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/pdf")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Let the user pick the app that opens the PDF
        val chooser = Intent.createChooser(intent, "Reçu de réservation")
        // NEW_TASK allows starting from a non-Activity context. The read grant is repeated on the
        // chooser so the chosen app can read the content URI.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(chooser)
    }
}
