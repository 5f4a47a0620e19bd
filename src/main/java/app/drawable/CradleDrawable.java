/*
 * Draws one edge of an outline as a straight run along y = 0 that dips into a cradle cut-out
 * centred near a given x, using the public float fields as its geometry. getEdgePath continues
 * from the PathBuilder's current point, appends lines and arcs, and ends at (length, 0). The
 * interpolation argument blends from a flat edge toward the full cradle.
 */
package app.drawable;

import androidx.annotation.NonNull;

import shape.EdgeOutline;
import shape.PathBuilder;

public class CradleDrawable extends EdgeOutline implements Cloneable {

    /**
     * Scaled by interpolation, this is the radius of the small fillet arcs where the flat edge
     * meets the cradle.
     */
    public float trimOffset;
    public float cradleWidth;
    public float cradleHeight;
    public float cradleVerticalOffset;
    public float cradleHorizontalOffset;
    /**
     * In the cornered shape this value, scaled by interpolation, is the size of the corner arcs.
     */
    public float cradleAngle;

    @Override
    public void getEdgePath(float length, float center, float interpolation, @NonNull PathBuilder shapePath) {
        float height = cradleHeight;
        if (height == 0.0f) {
          shapePath.lineTo(length, 0.0f);
          return;
        }

        // Equals width + height / 2; width 10 and height 8 give 14.
        float outerRadius = (cradleWidth * 2.0f + height) / 2.0f;
        float margin = interpolation * trimOffset;
        float xCenter = center + cradleHorizontalOffset;
        // Blends from outerRadius at interpolation 0 to cradleVerticalOffset at 1; radius 14 and
        // offset 4 at interpolation 0.5 give 9.
        float cutTop = cradleVerticalOffset * interpolation + (1.0f - interpolation) * outerRadius;
        // At interpolation 0 the ratio is exactly 1, so the edge stays flat until the blended top
        // drops below the radius.
        if (cutTop / outerRadius >= 1.0f) {
          shapePath.lineTo(length, 0.0f);
          return;
        }
        float angle = cradleAngle;
        float cornerSize = angle * interpolation;
        // An unset value (-1) or one of half the height draws the cradle as a single round arc.
        boolean fullyRounded =
            angle == -1.0f ||
            Math.abs(angle * 2.0f - height) < 0.1f;
        float extraOffset;
        if (!fullyRounded) {
          extraOffset = 1.75f;
          // The cornered shape measures its base from depth 0 and adds 1.75 degrees to the centre
          // angle.
          cutTop = 0.0f;
        } else {
          extraOffset = 0.0f;
        }
        float outerSide = outerRadius + margin;
        float innerSide = cutTop + margin;
        // Pythagoras on a circle of radius outerRadius + margin about depth cutTop + margin:
        // radius 14, margin 2 and cutTop 4 give sqrt(256 - 36), about 14.83.
        float halfBase = (float) Math.sqrt(outerSide * outerSide - innerSide * innerSide);
        float x1 = xCenter - halfBase;
        float x2 = xCenter + halfBase;
        // In the same example atan(14.83 / 6) is about 67.97 degrees, so centerLeft is about 22.03
        // when rounded.
        float angleDeg = (float) Math.toDegrees(Math.atan(halfBase / innerSide));
        float centerLeft = 90.0f - angleDeg + extraOffset;

        shapePath.lineTo(x1, 0.0f);
        float marginDiameter = margin * 2.0f;
        // Left fillet on a circle of radius margin whose top touches y = 0 at x1.
        shapePath.addArc(x1 - margin, 0.0f, x1 + margin, marginDiameter, 270.0f, angleDeg);

        float arcX1;
        float arcY1;
        float arcX2;
        float arcY2;
        float arcStart;
        float arcSweep;
        if (fullyRounded) {
          // One arc on the circle of radius outerRadius centred at (xCenter, -cutTop); centerLeft
          // 22.03 starts it at 157.97 degrees with sweep -135.94.
          arcX1 = xCenter - outerRadius;
          arcY1 = -outerRadius - cutTop;
          arcX2 = xCenter + outerRadius;
          arcY2 = outerRadius - cutTop;
          arcStart = 180.0f - centerLeft;
          arcSweep = centerLeft * 2.0f - 180.0f;
        } else {
          float cornerDiameter = cornerSize * 2.0f;
          float leftEdge = xCenter - outerRadius;
          // The left corner arc covers half the rounded sweep; a line then crosses to the right
          // corner, whose arc is added after this branch.
          shapePath.addArc(leftEdge, -(cornerSize + cradleWidth), leftEdge + (cradleWidth + cornerDiameter),
              cradleWidth + cornerSize, 180.0f - centerLeft, (centerLeft * 2.0f - 180.0f) / 2.0f);
          arcX2 = xCenter + outerRadius;
          shapePath.lineTo(arcX2 - (cradleWidth / 2.0f + cornerSize), cradleWidth + cornerSize);
          arcX1 = arcX2 - (cornerDiameter + cradleWidth);
          arcY1 = -(cornerSize + cradleWidth);
          arcY2 = cradleWidth + cornerSize;
          arcSweep = centerLeft + -90.0f;
          arcStart = 90.0f;
        }
        shapePath.addArc(arcX1, arcY1, arcX2, arcY2, arcStart, arcSweep);
        shapePath.addArc(x2 - margin, 0.0f, x2 + margin, marginDiameter, 270.0f - angleDeg, angleDeg);
        shapePath.lineTo(length, 0.0f);
    }

    public float getCradleVerticalOffset() {
        return cradleVerticalOffset;
    }

    public float getCradleAngle() {
        return cradleAngle;
    }

    public float getCradleWidth() {
        return cradleWidth;
    }

    public float getTrimOffset() {
        return trimOffset;
    }

    public float getCradleHeight() {
        return cradleHeight;
    }

    public void setCradleVerticalOffset(float verticalOffset) {
        if (verticalOffset < 0.0f) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        }
        this.cradleVerticalOffset = verticalOffset;
    }

    public void setCradleAngle(float angle) {
        this.cradleAngle = angle;
    }

    public void setCradleWidth(float width) {
        this.cradleWidth = width;
    }

    public void setTrimOffset(float offset) {
        this.trimOffset = offset;
    }

    public void setCradleHeight(float height) {
        this.cradleHeight = height;
    }

    public void setCradleHorizontalOffset(float horizontalOffset) {
        this.cradleHorizontalOffset = horizontalOffset;
    }
}
