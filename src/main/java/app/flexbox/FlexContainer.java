/*
 * Defines what a flex-layout host provides to the code that lays out its children. It exposes
 * direction, wrap, alignment, justification and padding settings, and the maximum line count. It
 * stores the computed flex lines and resolves children in their reordered sequence. It also
 * answers sizing questions for single views and for ranges of lines.
 */
package app.flexbox;

import android.view.View;

import java.util.List;

public interface FlexContainer {
    int getFlexDirection();
    int getFlexWrap();
    void addFlexLine(FlexLine line);
    int getPaddingLeft();
    int getPaddingRight();
    int getAlignItems();
    int getJustifyContent();
    int getPaddingTop();
    int getPaddingBottom();
    int getAlignContent();
    int getFlexLineCount();
    List<FlexLine> getFlexLines();
    View getReorderedChildAt(int index);
    int computeSpace(int view, int space, int index);
    int getViewMainSize(View view, int space, int index);
    int computeFlexLineSize(int start, int end, int index);
    int getViewIndex(View view);
    void addViewAt(int index, View view);
    int getChildCount();
    boolean isRtl();
    int getMaxLine();
    void layoutSingleChild(View view, int space, int flag, FlexLine line);
}
