/*
 * Renders PDF pages into bitmaps on a looper thread. requestRendering queues a RenderingTask as a
 * message, and handleMessage renders it through the PDFView's document object. It then posts
 * either the finished PagePart or a PageRenderingException back to the view's thread. Output is
 * delivered only between start and stop, and parts rendered while stopped have their bitmaps
 * recycled. Each render reuses the shared matrix, tempRectF and tempRect, so rendering must stay
 * on this handler's thread.
 */
package pdf.view

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.infomaniak.lib.pdfview.PDFView
import com.infomaniak.lib.pdfview.exception.PageRenderingException
import render.PagePart

/**
 * A null looper fails at construction with NullPointerException.
 */
internal class RenderingHandler internal constructor(looper: Looper?, private val pdfView: PDFView) : Handler(looper!!) {

    val tempRectF: RectF = RectF()
    val tempRect: Rect = Rect()
    val matrix: Matrix = Matrix()

    /**
     * This is false until start is called, so any parts rendered before then are discarded.
     */
    private var active = false

    fun requestRendering(
        page: Int,
        renderingSize: RenderingSize,
        isThumbnail: Boolean,
        cacheOrder: Int,
        isBestQuality: Boolean,
        isAnnotationRendering: Boolean,
        isPrinting: Boolean
    ) {
        // handleMessage never checks the message code; it casts every obj to RenderingTask.
        sendMessage(
            obtainMessage(
                1, RenderingTask(
                    renderingSize,
                    page,
                    isThumbnail,
                    cacheOrder,
                    isBestQuality,
                    isAnnotationRendering,
                    isPrinting
                )
            )
        )
    }

    /**
     * Builds a rect in bitmap pixels for the whole page, scaled so that the page fraction given by
     * bounds fills width by height. For example, width 100 and height 200 with bounds (0.5, 0.5,
     * 1, 1) translate by (-50, -100) and scale by 2, which gives tempRect (-100, -200, 100, 200).
     */
    fun calculateMatrix(width: Int, height: Int, bounds: RectF) {
        matrix.reset()

        val w = width.toFloat()
        val h = height.toFloat()
        matrix.postTranslate(-bounds.left * w, -bounds.top * h)
        matrix.postScale(1 / bounds.width(), 1 / bounds.height())

        tempRectF[0f, 0f, w] = h
        matrix.mapRect(tempRectF)
        tempRectF.round(tempRect)
    }

    @Throws(PageRenderingException::class)
    fun renderPage(renderingTask: RenderingTask): PagePart? {
        val pdfFile = pdfView.A
        pdfFile.openPage(renderingTask.page)

        val width = Math.round(renderingTask.renderingSize.width)
        val height = Math.round(renderingTask.renderingSize.height)
        // A zero-size or errored page gives null, which handleMessage treats as nothing to
        // deliver.
        if (width == 0 || height == 0 || pdfFile.pageHasError(renderingTask.page)) {
            return null
        }

        // runCatching also turns an allocation failure such as OutOfMemoryError into null;
        // ARGB_8888 is used for best quality and RGB_565 otherwise.
        val bitmap = runCatching {
            val bestQuality = renderingTask.bestQuality
            Bitmap.createBitmap(width, height, if (bestQuality) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
        }.getOrNull() ?: return null

        calculateMatrix(width, height, renderingTask.renderingSize.bounds)
        pdfFile.renderPageBitmap(bitmap, renderingTask.page, tempRect, renderingTask.annotationRendering)

        return PagePart(
            renderingTask.page,
            bitmap,
            renderingTask.renderingSize.bounds,
            renderingTask.thumbnail,
            renderingTask.cacheOrder
        )
    }

    override fun handleMessage(message: Message) {
        val renderingTask = message.obj as RenderingTask

        try {
            val pagePart = renderPage(renderingTask) ?: return
            if (active) {
                pdfView.post { postRenderedPart(pdfView, pagePart, renderingTask) }
            } else {
                // When stopped, the handler frees the bitmap at once because no one will receive
                // it.
                pagePart.bitmap?.recycle()
            }
        } catch (e: Throwable) {
            // Only page rendering errors are reported; anything else is dropped.
            if (e is PageRenderingException) {
                pdfView.post { postRenderingError(pdfView, e) }
            }
        }
    }

    fun start() {
        active = true
    }

    fun stop() {
        active = false
    }

    data class RenderingTask internal constructor(
        var renderingSize: RenderingSize,
        var page: Int,
        var thumbnail: Boolean,
        var cacheOrder: Int,
        var bestQuality: Boolean,
        var annotationRendering: Boolean,
        var isForPrinting: Boolean,
    )

    internal data class RenderingSize(
        var width: Float,
        var height: Float,
        var bounds: RectF
    )

    companion object {
        val TAG: String = RenderingHandler::class.java.name

        /**
         * This is called through pdfView.post, so it runs on the view's thread.
         */
        fun postRenderedPart(pdfView: PDFView, pagePart: PagePart, task: RenderingTask) {
            pdfView.a0(pagePart, task.isForPrinting)
        }

        fun postRenderingError(pdfView: PDFView, exception: Throwable) {
            // handleMessage only calls this with a PageRenderingException, so the cast holds for
            // that use.
            pdfView.b0(exception as PageRenderingException)
        }
    }
}
