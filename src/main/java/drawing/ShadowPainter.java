/*
 * Paints soft shadows whose gradients fade through three tints of one color, from partly opaque to
 * transparent. drawCorner fills a pie arc with a radial gradient and drawEdge fills a rectangle
 * with a vertical linear gradient, each drawn under the given matrix. The gradient color and
 * position arrays are static, so all instances share them and each draw rewrites them first. Both
 * methods may also resize or move the RectF passed in.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowPainter {
    /**
     * Entries 0 and 3 are fixed at 0 and 1; drawCorner sets entries 1 and 2 from the offset before
     * each gradient.
     */
    private static final float[] radialPositions = new float[] { 0.0f, 0.0f, 0.5f, 1.0f };
    private static final int[] radialColors = new int[4];

    private static final float[] linearPositions = new float[] { 0.0f, 0.5f, 1.0f };
    private static final int[] linearColors = new int[3];

    /**
     * Set by setShadowColor to the shadow color at alpha 68, 20 and 0.
     */
    private int startColor;
    private int midColor;
    private int endColor;

    private final Path path = new Path();
    private final Paint clearPaint;
    private final Paint radialPaint;
    private final Paint linearPaint;
    private final Paint solidPaint;

    public void drawCorner(Canvas canvas, Matrix matrix, RectF rect, int offset, float startAngle, float sweepAngle) {
        Path localPath;

        // A negative sweep reverses the gradient and skips clipping out the arc
        boolean drawInsideBounds = sweepAngle < 0.0f;
        if (drawInsideBounds) {
            localPath = path;
            radialColors[0] = 0;
            radialColors[1] = endColor;
            radialColors[2] = midColor;
            radialColors[3] = startColor;
        }else {
            localPath = path;
            // Rebuilds the path as a pie wedge from the center along the arc, which is later
            // clipped out so the shadow shows only outside it.
            localPath.rewind();
            localPath.moveTo(rect.centerX(), rect.centerY());
            localPath.arcTo(rect, startAngle, sweepAngle);
            localPath.close();

            rect.inset(-offset, -offset);
            radialColors[0] = 0;
            radialColors[1] = startColor;
            radialColors[2] = midColor;
            radialColors[3] = endColor;
        }

        float radius = rect.width() / 2.0f;
        if (radius <= 0.0f) return;

        // E.g. with rect 100 wide after any inset and offset 10, radius is 50 and positions 1 and
        // 2 become 0.8 and 0.9, so the start, mid and end tints sit at 80%, 90% and 100% of the
        // radius.
        float pos = 1.0f - (offset / radius);
        radialPositions[1] = pos;
        radialPositions[2] = pos + (1.0f - pos) / 2.0f;

        RadialGradient gradient = new RadialGradient(
                rect.centerX(), rect.centerY(), radius,
                radialColors, radialPositions,
                Shader.TileMode.CLAMP
        );
        radialPaint.setShader(gradient);

        canvas.save();
        canvas.concat(matrix);
        canvas.scale(1.0f, rect.height() / rect.width());
        if (!drawInsideBounds) {
            canvas.clipPath(localPath, Region.Op.DIFFERENCE);
            canvas.drawPath(localPath, clearPaint);
        }

        canvas.drawArc(rect, startAngle, sweepAngle, true, radialPaint);
        canvas.restore();
    }

    public void drawEdge(Canvas canvas, Matrix matrix, RectF rect, int offset) {
        // The bottom grows by offset, then the whole rect moves up by offset, so the bottom
        // returns to where it was and the top rises by offset.
        rect.bottom += offset;
        rect.offset(0.0f, -offset);

        // End tint at the top and start tint at the bottom, so the shadow is strongest at the
        // original edge and fades to transparent upward.
        linearColors[0] = endColor;
        linearColors[1] = midColor;
        linearColors[2] = startColor;

        LinearGradient gradient = new LinearGradient(
                rect.left, rect.top, rect.left, rect.bottom,
                linearColors, linearPositions,
                Shader.TileMode.CLAMP
        );
        linearPaint.setShader(gradient);

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rect, linearPaint);
        canvas.restore();
    }

    public Paint getSolidPaint() {
        return solidPaint;
    }

    public void setShadowColor(int color) {
        startColor = ColorUtils.setAlphaComponent(color, 68);
        midColor = ColorUtils.setAlphaComponent(color, 20);
        endColor = ColorUtils.setAlphaComponent(color, 0);
        solidPaint.setColor(startColor);
    }

    public ShadowPainter() {
        this(Color.BLACK);
    }

    public ShadowPainter(int color) {
        solidPaint = new Paint();
        setShadowColor(color);

        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);

        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);

        linearPaint = new Paint(radialPaint);
    }
}
