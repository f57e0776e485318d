/*
 * A radio button that applies a buttonTint from its styled attributes. When asked to use theme
 * colors and no tint is set, it instead uses a tint list built from three theme colors. That list
 * maps each enabled/checked combination to a color blended over the surface color, and it is built
 * once and then cached.
 */
package widget;

import language.LanguageUtils;

import compat.ButtonTintCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import location.LocationHelper;

import styleable.Styleables;

import theme.ThemeAttributes;

import themeoverlay.ThemeOverlayWrapper;

public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * Order matters: entry i of this array pairs with colors[i] in the tint list. The order is
     * enabled checked, enabled unchecked, disabled checked, disabled unchecked.
     */
    public static final int[][] COLOR_STATES = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList materialThemeTintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        super(ThemeOverlayWrapper.wrap(context, attrs, 2130969869, 2131952803), attrs, 0);
        Context themedContext = getContext();
        TypedArray attributes = ThemeAttributes.obtainStyledAttributes(themedContext, attrs, Styleables.materialRadioButton, 2130969869, 2131952803);
        // Index 0 holds the tint list and index 1 the theme-colors flag. The array is recycled
        // once both are read.
        if (attributes.hasValue(0)) {
            ButtonTintCompat.setButtonTintList(this, LanguageUtils.getColorStateList(themedContext, attributes, 0));
        }
        this.useMaterialThemeColors = attributes.getBoolean(1, false);
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialThemeTintList == null) {
            int[] colors = new int[4];
            int activatedColor = LocationHelper.resolveColor(this, 2130968877);
            int onSurfaceColor = LocationHelper.resolveColor(this, 2130968896);
            int surfaceColor = LocationHelper.resolveColor(this, 2130968919);
            // The enabled states blend at 1.0 with activatedColor or at 0.54 with onSurfaceColor.
            // Both disabled states use 0.38 with onSurfaceColor.
            colors[0] = LocationHelper.layer(1.0f, surfaceColor, activatedColor);
            colors[1] = LocationHelper.layer(0.54f, surfaceColor, onSurfaceColor);
            colors[2] = LocationHelper.layer(0.38f, surfaceColor, onSurfaceColor);
            colors[3] = LocationHelper.layer(0.38f, surfaceColor, onSurfaceColor);
            this.materialThemeTintList = new ColorStateList(COLOR_STATES, colors);
        }
        return this.materialThemeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tint that is already set, for example from the attribute, takes precedence over the
        // theme colors.
        if (this.useMaterialThemeColors && ButtonTintCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            ButtonTintCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off clears any tint, including one set from the attributes.
            ButtonTintCompat.setButtonTintList(this, null);
        }
    }
}
