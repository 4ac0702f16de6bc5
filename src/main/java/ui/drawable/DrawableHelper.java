/*
 * Static helpers that build Android drawables and color lists. They tint resource or given
 * drawables, build ColorStateList tables keyed by pressed, selected, checked, enabled and focus
 * states, and make oval and rounded-rectangle GradientDrawable backgrounds, layered icons,
 * two-layer progress drawables and bitmaps. Resource-based helpers load through
 * AppContext.getInstance().getResources() with a null theme. Several compose each other; for
 * example, getRectangleBgOnAll picks a state-aware GradientDrawable or a StateListDrawable by API
 * level. The lazily created singleton only adds a tag and read/write access to the theme type
 * stored in AdConfig.
 */
package ui.drawable;

import core.AppContext;
import core.ResourceIds;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import config.AdConfig;

import util.DensityUtils;

/**
 * 主题和颜色相关。
 */
public class DrawableHelper {

    /**
     * Created on the first getInstance call; none of the static helpers need it.
     */
    public static DrawableHelper instance;

    public final String tag = DrawableHelper.class.getSimpleName();

    public static DrawableHelper getInstance(){
        if(instance == null){
            instance = new DrawableHelper();
        }

        return instance;
    }

    /**
     * Reads the theme type kept in AdConfig. setSavedType writes the same setting, so the helper
     * holds no theme state of its own.
     */
    private String getSavedType() {
        return AdConfig.getThemeType();
    }

    public void setSavedType(String type){
        AdConfig.setThemeType(type);
    }

    /**
     * Keeps the RGB channels and replaces only the alpha; for example, 0xFF336699 with alpha 20
     * gives 0x14336699. Alpha is expected in 0–255 and is not checked here.
     */
    public static int changeAlphaOfOneColor(int color, int alpha) {

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Wraps the given drawable without calling mutate and tints it with createColorStateList.
     * Besides normal and pressed, it also shows the btn_disable color when disabled.
     */
    public static Drawable tintDrawable(Drawable drawable, int normal, int pressed){
        Drawable newDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(newDrawable,createColorStateList(normal,pressed));
        return newDrawable;
    }

    /**
     * Any failure, such as an unknown resource id, is caught and returns null, so callers must
     * handle null. Calling mutate gives the result its own state, so the tint and mode do not
     * reach other drawables loaded from the same resource.
     */
    public static Drawable tintDrawableWithMode(int backId, int color, PorterDuff.Mode mode){

        try {
            Drawable drawable = ResourcesCompat.getDrawable(AppContext.getInstance().getResources(), backId, null);
            drawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTintList(drawable, ColorStateList.valueOf(color));
            DrawableCompat.setTintMode(drawable, mode );

            return drawable;
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Works like tintDrawableWithMode but with no mode and no catch, so a bad id throws instead of
     * returning null.
     */
    public static Drawable tintDrawable(int backId, int color) {

        Drawable drawable = ResourcesCompat.getDrawable(AppContext.getInstance().getResources(), backId, null);
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(color));

        return drawable;
    }

    public static Drawable tintSelectedDrawable(int drawableRes, int normalColor, int selectedColor) {

        Drawable drawable = ResourcesCompat.getDrawable(AppContext.getInstance().getResources(), drawableRes, null);
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(drawable, createSelectedStateList(normalColor, selectedColor));

        return drawable;
    }
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList){
        Drawable newDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(newDrawable,colorStateList);
        return newDrawable;
    }

    public static Drawable tintDrawable(Drawable drawable, int color){
        Drawable newDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(newDrawable,ColorStateList.valueOf(color));
        return newDrawable;
    }

    public static Drawable tintDrawable(int backId, int color, int pressedColor) {

        Drawable drawable = ResourcesCompat.getDrawable(AppContext.getInstance().getResources(), backId, null);
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(drawable, createColorStateList(color, pressedColor));

        return drawable;
    }

    public static ColorStateList createStateList(int normal) {

        int[] colors = new int[]{
                normal
        };
        // new int[1][0] is a single empty state set, which matches every state, so this list
        // always resolves to normal.
        int[][] states = new int[1][0];

        return new ColorStateList(states, colors);
    }

    public static ColorStateList createSelectedStateList(int normal, int selected) {

        int[] colors = new int[]{
                selected,
                selected,
                normal
        };
        // Rows are tried top to bottom and the first match wins. Pressed outranks selected, and
        // the empty set matches anything, so it must stay last.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[0]
        };

        return new ColorStateList(states, colors);
    }
    public static ColorStateList createCheckStateList(int normal,int checked){
        int[] colors = new int[]{
                normal,
                checked,
                normal
        };
        // Pressed is tested before checked and maps to normal. So a checked item that is being
        // pressed shows normal, and only checked-and-not-pressed gives the checked color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_checked},
                new int[0]
        };

        return new ColorStateList(states,colors);
    }

    public static ColorStateList createColorStateList(int normal, int pressed) {

        // Selected reuses the pressed color.
        return createColorStateList(normal, pressed, pressed);
    }

    //normal,pressed,selected
    private static ColorStateList createColorStateList(int normal, int pressed, int selected) {
        // Looked up from the btn_disable resource on every call; the colors array below is
        // index-aligned with the states rows. Traced: enabled and focused but not pressed stops at
        // row two and gives normal. A disabled view reaches the window_focused or -enabled rows,
        // and both give disableColor.
        int disableColor=ResourcesCompat.getColor(AppContext.getInstance().getResources(), ResourceIds.btn_disable,null);
        int[] colors = new int[]{pressed,
                normal,
                selected,
                normal,
                disableColor,
                disableColor,
                normal,
        };
        // Matched top to bottom with the first hit winning. Pressed+enabled and selected+enabled
        // must precede plain enabled, or pressing or selecting would never change the color.
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled},
                new int[]{android.R.attr.state_enabled, android.R.attr.state_focused},
                new int[]{android.R.attr.state_enabled,android.R.attr.state_selected},
                new int[]{android.R.attr.state_enabled},
                new int[]{android.R.attr.state_window_focused},
                new int[]{-android.R.attr.state_enabled},
                new int[0]//defaults
        };
        return new ColorStateList(states, colors);
    }

    public static Drawable getOverlyingDrawable(@DrawableRes int back, @DrawableRes int fore, int color) {
        Drawable[] drawables = new Drawable[2];
        // Only the back layer is tinted; the fore drawable keeps its own colors.
        drawables[0] = tintDrawable(back, color);
        drawables[1] = ResourcesCompat.getDrawable(AppContext.getInstance().getResources(), fore, null);
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        // setLayerGravity needs API 23; with CENTER the fore layer keeps its intrinsic size in the
        // middle. Older versions lack layer gravity, so the fore layer is instead stretched over
        // the bounds minus a 1px inset on each side.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerDrawable.setLayerGravity(1,Gravity.CENTER);
        } else {
            layerDrawable.setLayerInset(1, 1, 1, 1, 1);
        }

        return layerDrawable;
    }

    public static Drawable getOvalIcon(int bg, int r, @DrawableRes int resId) {

        GradientDrawable ovalBg = getOvalBg(bg, r);
        Drawable drawable = ResourcesCompat.getDrawable(AppContext.getInstance().getResources(), resId, null);

        // No insets or gravity are set, so the icon is stretched over the same bounds as the oval.
        return new LayerDrawable(new Drawable[]{ovalBg, drawable});
    }

    /**
     *
     * @param r 直径，int，不是@dimen
     * @param bg 背景颜色
     */
    public static GradientDrawable getOvalBg(int bg, int r) {

        // setSize only makes the intrinsic width and height r pixels; the drawn oval still follows
        // whatever bounds it is given.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(bg);
        drawable.setSize(r, r);

        return drawable;
    }

    public static GradientDrawable getOvalBg(int bg, int r,int strokeWidth,int strokeColor) {

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(bg);
        drawable.setSize(r, r);
        drawable.setStroke(strokeWidth,strokeColor);

        return drawable;
    }

    /**
     * r is one radius in pixels, applied to all four corners.
     */
    public static GradientDrawable getRectangleBg(int bg, float r) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bg);
        drawable.setCornerRadius(r);
        return drawable;

    }

    /**
     * r must hold eight values: an x then a y radius for the top-left, top-right, bottom-right and
     * bottom-left corners.
     */
    public static GradientDrawable getRectangleBg(int bg,float[] r){
        GradientDrawable drawable=new GradientDrawable();
        drawable.setColor(bg);
        drawable.setCornerRadii(r);
        return drawable;
    }

    public static GradientDrawable getRectangleStrokeBg(int color, float r) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(r);
        drawable.setColor(Color.TRANSPARENT);
        // The transparent fill leaves only the outline, a 1dp stroke in color converted to pixels
        // by DensityUtils.
        drawable.setStroke(DensityUtils.dip2px(1), color);
        return drawable;
    }

    public static GradientDrawable getRectangleStrokeAlphaBg(int color, float r) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(r);
        // The fill is the stroke color at alpha 20 of 255, about 8% opacity, under a full-strength
        // 1dp outline.
        drawable.setColor(changeAlphaOfOneColor(color, 20));
        drawable.setStroke(DensityUtils.dip2px(1), color);
        return drawable;
    }

    // 左侧圆角lr，右侧圆角rr，带描边
    private static Drawable getRectangleBg(int color, int strokeColor, float leftRadius, float rightRadius, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        // The radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left. For
        // leftRadius=8 and rightRadius=0 that gives {8,8,0,0,0,0,8,8}, rounding only the left side.
        drawable.setCornerRadii(new float[]{leftRadius, leftRadius, rightRadius, rightRadius, rightRadius, rightRadius, leftRadius, leftRadius});
        drawable.setColor(color);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable.mutate();
    }
    public static LayerDrawable getProgressBg(int bg, int progress) {
        // Radius 0 gives square corners on both layers.
        return getProgressBg(bg, progress, 0);
    }
    public static LayerDrawable getProgressBg(int bg, int progress, float r){
        GradientDrawable progressDrawable = getRectangleBg(progress,r);
        GradientDrawable background = getRectangleBg(bg,r);
        return getProgressBg(background,progressDrawable);
    }

    public static LayerDrawable getProgressBg(int bg, int progress, float[] r){
        GradientDrawable progressDrawable = getRectangleBg(progress,r);
        GradientDrawable background = getRectangleBg(bg,r);
        return getProgressBg(background,progressDrawable);
    }

    /**
     * 为两层分别设置background和progress的id
     */
    private static LayerDrawable getProgressBg(GradientDrawable background,GradientDrawable progress){
        // ClipDrawable shows a left-anchored part of the progress shape in proportion to its
        // level, from 0 to 10000; level 5000 shows the left half.
        Drawable[] drawables = {background, new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL)};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);

        // These ids let a ProgressBar find the track and fill layers, and it sets the fill's level
        // from its progress.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);

        return layerDrawable;

    }

    /**
     * GradientDrawable.setColor(ColorStateList) needs API 21, hence this annotation and the
     * version check in getRectangleBgOnAll.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static GradientDrawable getRectangleBgOverLollipop(int normalColor, int pressedColor, int strokeColor, float leftRadius, float rightRadius,
                                                               int strokeWidth) {

        GradientDrawable drawable = new GradientDrawable();
        float[] corners = {leftRadius, leftRadius, rightRadius, rightRadius, rightRadius, rightRadius, leftRadius, leftRadius};
        drawable.setCornerRadii(corners);
        drawable.setColor(createSelectedStateList(normalColor, pressedColor));
        drawable.setStroke(strokeWidth, strokeColor);

        return drawable;
    }

    private static Drawable getRectangleBgBelowLollipop(int normalColor, int pressedColor, int strokeColor, float leftRadius, float rightRadius,
                                                        int strokeWidth) {

        StateListDrawable stateListDrawable = new StateListDrawable();
        // One drawable instance serves both pressed and selected. The catch-all empty state is
        // added last because StateListDrawable uses the first matching entry.
        Drawable pressedOrSelectedDrawable = getRectangleBg(pressedColor, strokeColor, leftRadius, rightRadius, strokeWidth);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedOrSelectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressedOrSelectedDrawable);
        Drawable defaultDrawable = getRectangleBg(normalColor, strokeColor, leftRadius, rightRadius, strokeWidth);
        stateListDrawable.addState(new int[0], defaultDrawable);
        return stateListDrawable;

    }

    public static Drawable getRectangleBgOnAll(int normalColor, int pressedColor, int strokeColor, float leftRadius, float rightRadius, int strokeWidth) {
        // Both branches give the same look: pressed or selected uses pressedColor, otherwise
        // normalColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getRectangleBgOverLollipop(normalColor, pressedColor, strokeColor, leftRadius, rightRadius, strokeWidth);
        } else {
            return getRectangleBgBelowLollipop(normalColor, pressedColor, strokeColor, leftRadius, rightRadius, strokeWidth);
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {

        // Intrinsic width and height must be positive or createBitmap throws, so a drawable
        // reporting -1 cannot be converted this way. Opaque drawables use RGB_565 at 2 bytes per
        // pixel: 48x48 takes 4608 bytes instead of 9216 with ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints inside its bounds, so they must be set before draw; this also replaces
        // any bounds the caller's drawable already had.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public static Drawable getCheckBoxDrawable(int color,int r,@DrawableRes int resId){

        StateListDrawable stateListDrawable=new StateListDrawable();
        Drawable normalres = getOvalIcon(color, r, resId);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},normalres);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked},normalres);
        // 默认状态为全透明的白色圆
        GradientDrawable defaultModeRGBOvalBg = DrawableHelper.getOvalBg(0x00FFFFFF, r);
        // The same layered oval is shared by pressed and checked. The transparent fallback uses
        // the same diameter r and is added last so it catches every other state.
        stateListDrawable.addState(new int[0],defaultModeRGBOvalBg);
        return stateListDrawable;
    }
}
