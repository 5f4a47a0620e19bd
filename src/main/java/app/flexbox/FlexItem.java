/*
 * Per-child attributes a flex layout reads: grow and shrink factors, margins, size and its limits,
 * order, basis percent, self-alignment and a wrap-before flag. Being Parcelable, it can be written
 * into a Parcel.
 */
package app.flexbox;

import android.os.Parcelable;

public interface FlexItem extends Parcelable {
    float getFlexGrow();
    float getFlexShrink();
    int getMarginLeft();
    int getMarginTop();
    int getMarginRight();
    int getMarginBottom();
    int getWidth();
    int getHeight();
    int getOrder();
    float getFlexBasisPercent();
    int getMinWidth();
    int getMinHeight();
    int getAlignSelf();
    int getMaxWidth();
    boolean isWrapBefore();
}
