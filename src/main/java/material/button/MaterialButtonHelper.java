/*
 * Builds and maintains the layered background of a MaterialButton, keeping insets, stroke, tint,
 * ripple color, corner radius and checked state in fields. loadFromAttributes reads the starting
 * values from a TypedArray, then either hands tinting to the button through applyBackgroundTint or
 * builds the background with buildBackground. buildBackground stores the outer drawable in
 * layerDrawable, and the getters for the fill, stroke and shape layers index into that fixed
 * structure, so most setters patch the live drawables in place. Inset changes are the exception:
 * they rebuild the background and shift the button's padding.
 */
package material.button;

import M.N_2;

import Y1.b_2;
import Y1.l_2;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import t2.c_2;

import w2.g_2;
import w2.k_2;
import w2.n_2;

public class MaterialButtonHelper {
    /**
     * Always true here, so buildBackground takes the RippleDrawable path and getLayerDrawable
     * unwraps the InsetDrawable at ripple layer 0.
     */
    public static final boolean useRippleDrawable = true;
    /**
     * Only meaningful once shapeOverridden is true; setCornerRadius uses the pair to skip repeated
     * calls.
     */
    public int cornerRadius;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList backgroundTintList = null;
    public ColorStateList strokeColor = null;
    public int strokeWidth = 0;
    public ColorStateList rippleColor = null;
    public Drawable backgroundDrawable = null;
    public int insetLeft = 0;
    public int insetRight = 0;
    /**
     * While true, the stroke layer gets the value from j2.a_2.d for b_2.o as its second stroke
     * argument; while false it gets 0.
     */
    public boolean checked = false;
    public boolean checkable = false;
    public boolean shapeOverridden = false;
    /**
     * Set by applyBackgroundTint; once true, updatePadding stops rebuilding the internal
     * background.
     */
    public boolean backgroundTintApplied = false;
    public int insetTop = 0;
    public int insetBottom = 0;
    public int elevation = 0;

    @NonNull
    public k_2 shapeAppearanceModel;

    public final MaterialButton button;

    /**
     * Null until buildBackground runs, so every layer getter returns null and the setters that
     * patch layers do nothing before then. On the ripple path it holds the RippleDrawable itself,
     * not the inset-wrapped layers.
     */
    public LayerDrawable layerDrawable;

    public MaterialButtonHelper(MaterialButton materialButton, @NonNull k_2 shapeAppearanceModel) {
        this.button = materialButton;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    public final void applyShapeAppearanceModel(@NonNull k_2 model) {
        // Each layer that shares the model gets it; layers that are absent because no background
        // was built yet are skipped.
        if (getMaterialDrawable() != null) {
            getMaterialDrawable().setShapeAppearanceModel(model);
        }
        if (getInnerMaterialDrawable() != null) {
            getInnerMaterialDrawable().setShapeAppearanceModel(model);
        }
        if (getLayerShape() != null) {
            getLayerShape().setShapeAppearanceModel(model);
        }
    }

    public final void updateInternalBackground() {
        // Replaces the whole background, so tint, stroke and ripple color are taken from the
        // current fields; elevation is then passed to the new fill layer through W.
        this.button.setInternalBackground(buildBackground());
        g_2 materialDrawable = getMaterialDrawable();
        if (materialDrawable != null) {
            materialDrawable.W(this.elevation);
        }
    }

    public final void updatePadding(int newInsetTop, int newInsetBottom) {
        int paddingStart = N_2.F(this.button);
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = N_2.E(this.button);
        int paddingBottom = this.button.getPaddingBottom();
        // Padding already includes the old insets, so each side shifts by the difference:
        // paddingTop 20, old insetTop 6 and new 10 give 20 + 10 - 6 = 24. The fields are updated
        // before the rebuild because createInsetDrawable reads them.
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = newInsetBottom;
        this.insetTop = newInsetTop;
        // Skipped after applyBackgroundTint, leaving the current background in place while the
        // padding still shifts.
        if (!this.backgroundTintApplied) {
            updateInternalBackground();
        }
        N_2.z0(this.button, paddingStart, (paddingTop + newInsetTop) - oldInsetTop, paddingEnd, (paddingBottom + newInsetBottom) - oldInsetBottom);
    }

    public final void updateStroke() {
        // Edits the live layers only; nothing happens without a built background, and the stroke
        // layer is touched only when the fill layer was found.
        g_2 materialDrawable = getMaterialDrawable();
        g_2 innerDrawable = getInnerMaterialDrawable();
        if (materialDrawable != null) {
            materialDrawable.c0(this.strokeWidth, this.strokeColor);
            if (innerDrawable != null) {
                innerDrawable.b0(this.strokeWidth, this.checked ? j2.a_2.d(this.button, b_2.o) : 0);
            }
        }
    }

    @NonNull
    public final InsetDrawable createInsetDrawable(Drawable drawable) {
        // Reads the inset fields as they are now, so a later inset change only takes effect after
        // a rebuild.
        return new InsetDrawable(drawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
    }

    public final Drawable buildBackground() {
        // Every call creates fresh drawables, so anything set directly on the old layers, such as
        // a color from setTintColor, is lost.
        g_2 materialDrawable = new g_2(this.shapeAppearanceModel);
        materialDrawable.M(this.button.getContext());
        F.a_2.o(materialDrawable, this.backgroundTintList);
        PorterDuff.Mode mode = this.backgroundTintMode;
        // With a null mode p is not called and the new fill keeps the mode it starts with.
        if (mode != null) {
            F.a_2.p(materialDrawable, mode);
        }
        materialDrawable.c0(this.strokeWidth, this.strokeColor);
        // A second copy of the shape with tint 0, used only to draw the stroke that reflects the
        // checked state.
        g_2 strokeDrawable = new g_2(this.shapeAppearanceModel);
        strokeDrawable.setTint(0);
        strokeDrawable.b0(this.strokeWidth, this.checked ? j2.a_2.d(this.button, b_2.o) : 0);
        if (useRippleDrawable) {
            // Opaque mask that keeps the ripple inside the button shape
            g_2 maskDrawable = new g_2(this.shapeAppearanceModel);
            this.backgroundDrawable = maskDrawable;
            F.a_2.n(maskDrawable, -1);
            ColorStateList rippleColors = u2.b_2.d(this.rippleColor);
            // getLayerDrawable's fixed indexes depend on this array order; reordering it would
            // hand callers the wrong layer.
            Drawable[] layers = {strokeDrawable, materialDrawable};
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            // The ripple gets the inset-wrapped layers as content and the mask drawable as mask,
            // so it has two layers, which is why getLayerShape picks index 1.
            RippleDrawable rippleDrawable = new RippleDrawable(rippleColors, createInsetDrawable(layerDrawable), this.backgroundDrawable);
            this.layerDrawable = rippleDrawable;
            return rippleDrawable;
        }
        k_2 model = this.shapeAppearanceModel;
        u2.a_2 rippleBackground = new u2.a_2(model);
        this.backgroundDrawable = rippleBackground;
        F.a_2.o(rippleBackground, u2.b_2.d(this.rippleColor));
        LayerDrawable backgroundLayers = new LayerDrawable(new Drawable[]{strokeDrawable, materialDrawable, this.backgroundDrawable});
        this.layerDrawable = backgroundLayers;
        return createInsetDrawable(backgroundLayers);
    }

    public int getCornerRadius() {
        return this.cornerRadius;
    }

    public int getInsetBottom() {
        return this.insetBottom;
    }

    public int getInsetTop() {
        return this.insetTop;
    }

    public n_2 getLayerShape() {
        LayerDrawable layerDrawable = this.layerDrawable;
        // Returns layer 2 when there are three or more layers, layer 1 when there are exactly two,
        // and null otherwise; in the ripple layout from buildBackground, layer 1 is the mask.
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        return this.layerDrawable.getNumberOfLayers() > 2 ? (n_2) this.layerDrawable.getDrawable(2) : (n_2) this.layerDrawable.getDrawable(1);
    }

    public g_2 getMaterialDrawable() {
        return getLayerDrawable(false);
    }

    // Layer 0 is the stroke overlay, layer 1 the filled background shape.
    public final g_2 getLayerDrawable(boolean inner) {
        // The casts assume the structure buildBackground creates: inner picks index 0, otherwise
        // index 1, inside the LayerDrawable unwrapped from ripple layer 0.
        LayerDrawable layerDrawable = this.layerDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        return (g_2) ((useRippleDrawable ? (LayerDrawable) ((InsetDrawable) this.layerDrawable.getDrawable(0)).getDrawable() : this.layerDrawable)).getDrawable(!inner ? 1 : 0);
    }

    public ColorStateList getRippleColor() {
        return this.rippleColor;
    }

    @NonNull
    public k_2 getShapeAppearanceModel() {
        return this.shapeAppearanceModel;
    }

    public ColorStateList getStrokeColor() {
        return this.strokeColor;
    }

    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    public ColorStateList getBackgroundTintList() {
        return this.backgroundTintList;
    }

    public PorterDuff.Mode getBackgroundTintMode() {
        return this.backgroundTintMode;
    }

    public final g_2 getInnerMaterialDrawable() {
        return getLayerDrawable(true);
    }

    public boolean isBackgroundTintApplied() {
        return this.backgroundTintApplied;
    }

    public boolean isCheckable() {
        return this.checkable;
    }

    public void loadFromAttributes(@NonNull TypedArray typedArray) {
        this.insetLeft = typedArray.getDimensionPixelOffset(l_2.O2, 0);
        this.insetRight = typedArray.getDimensionPixelOffset(l_2.P2, 0);
        this.insetTop = typedArray.getDimensionPixelOffset(l_2.Q2, 0);
        this.insetBottom = typedArray.getDimensionPixelOffset(l_2.R2, 0);
        // The radius is applied only when the attribute is present, and it also marks the shape as
        // overridden, so a later setCornerRadius with the same value returns early.
        int cornerRadiusIndex = l_2.V2;
        if (typedArray.hasValue(cornerRadiusIndex)) {
            int dimensionPixelSize = typedArray.getDimensionPixelSize(cornerRadiusIndex, -1);
            this.cornerRadius = dimensionPixelSize;
            setShapeAppearanceModel(this.shapeAppearanceModel.w(dimensionPixelSize));
            this.shapeOverridden = true;
        }
        this.strokeWidth = typedArray.getDimensionPixelSize(l_2.f3, 0);
        this.backgroundTintMode = p2.l_2.e(typedArray.getInt(l_2.U2, -1), PorterDuff.Mode.SRC_IN);
        this.backgroundTintList = c_2.a(this.button.getContext(), typedArray, l_2.T2);
        this.strokeColor = c_2.a(this.button.getContext(), typedArray, l_2.e3);
        this.rippleColor = c_2.a(this.button.getContext(), typedArray, l_2.d3);
        this.checkable = typedArray.getBoolean(l_2.S2, false);
        this.elevation = typedArray.getDimensionPixelSize(l_2.W2, 0);
        // Padding is read before the background changes and is then widened by each inset, so
        // paddingTop 8 with insetTop 6 becomes 14.
        int paddingStart = N_2.F(this.button);
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = N_2.E(this.button);
        int paddingBottom = this.button.getPaddingBottom();
        // When this attribute is present, tinting goes to the button and this method builds no
        // internal background, leaving layerDrawable as it was.
        if (typedArray.hasValue(l_2.N2)) {
            applyBackgroundTint();
        } else {
            updateInternalBackground();
        }
        N_2.z0(this.button, paddingStart + this.insetLeft, paddingTop + this.insetTop, paddingEnd + this.insetRight, paddingBottom + this.insetBottom);
    }

    public void setTintColor(int color) {
        // Changes only the live fill layer; buildBackground applies backgroundTintList instead, so
        // this color is lost on the next rebuild.
        if (getMaterialDrawable() != null) {
            getMaterialDrawable().setTint(color);
        }
    }

    public void applyBackgroundTint() {
        this.backgroundTintApplied = true;
        this.button.setSupportBackgroundTintList(this.backgroundTintList);
        this.button.setSupportBackgroundTintMode(this.backgroundTintMode);
    }

    public void setBackgroundTintList(ColorStateList colorStateList) {
        // Compares by reference, so an equal but distinct ColorStateList still replaces the field
        // and retints the fill; the stroke and ripple setters behave the same way.
        if (this.backgroundTintList != colorStateList) {
            this.backgroundTintList = colorStateList;
            if (getMaterialDrawable() != null) {
                F.a_2.o(getMaterialDrawable(), this.backgroundTintList);
            }
        }
    }

    public void setBackgroundTintMode(PorterDuff.Mode mode) {
        if (this.backgroundTintMode != mode) {
            this.backgroundTintMode = mode;
            // A null mode is stored but not pushed to the drawable, which keeps its previous mode.
            if (getMaterialDrawable() != null && this.backgroundTintMode != null) {
                F.a_2.p(getMaterialDrawable(), this.backgroundTintMode);
            }
        }
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setCornerRadius(int cornerRadius) {
        // Returns early only when a radius is already in force and unchanged; the first call
        // always applies, even setCornerRadius(0) while cornerRadius still holds its default 0.
        if (this.shapeOverridden && this.cornerRadius == cornerRadius) {
            return;
        }
        this.cornerRadius = cornerRadius;
        this.shapeOverridden = true;
        setShapeAppearanceModel(this.shapeAppearanceModel.w(cornerRadius));
    }

    public void setInsetBottom(int insetBottom) {
        // Each inset setter passes the other inset through unchanged, so updatePadding shifts only
        // one side.
        updatePadding(this.insetTop, insetBottom);
    }

    public void setInsetTop(int insetTop) {
        updatePadding(insetTop, this.insetBottom);
    }

    public void setRippleColor(ColorStateList colorStateList) {
        if (this.rippleColor != colorStateList) {
            this.rippleColor = colorStateList;
            // Only a RippleDrawable currently set as the button's background gets the new color;
            // with any other background only the field changes.
            if (useRippleDrawable && (this.button.getBackground() instanceof RippleDrawable)) {
                ((RippleDrawable) this.button.getBackground()).setColor(u2.b_2.d(colorStateList));
            } else {
                if (useRippleDrawable || !(this.button.getBackground() instanceof u2.a_2)) {
                    return;
                }
                ((u2.a_2) this.button.getBackground()).setTintList(u2.b_2.d(colorStateList));
            }
        }
    }

    public void setShapeAppearanceModel(@NonNull k_2 model) {
        // The field is set first so the next buildBackground uses the same model as the patched
        // layers.
        this.shapeAppearanceModel = model;
        applyShapeAppearanceModel(model);
    }

    public void setChecked(boolean checked) {
        // Stroke layers are patched in place, so the check state shows without a rebuild.
        this.checked = checked;
        updateStroke();
    }

    public void setStrokeColor(ColorStateList colorStateList) {
        if (this.strokeColor != colorStateList) {
            this.strokeColor = colorStateList;
            updateStroke();
        }
    }

    public void setStrokeWidth(int strokeWidth) {
        if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth;
            updateStroke();
        }
    }
}
