/*
 * Builds a rounded, solid-colour background with a drop shadow drawn by a Paint shadow layer,
 * taking its colours and sizes from resources through the given view's context. As a side effect
 * the view is switched to software rendering, because many Android versions do not draw shadow
 * layers on non-text paints with hardware acceleration.
 */
package uz.codic.riks.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;

public class ViewUtils {

    public static Drawable generateBackgroundWithShadow(View view, @ColorRes int pBackgroundColorResId, @DimenRes int pCornerRadius, @ColorRes int pShadowColorResId, @DimenRes int pShadowSize,
                                                        int cornerGravity) {
        float cornerRadius = view.getContext().getResources().getDimension(pCornerRadius);
        int shadowSize = (int) view.getContext().getResources().getDimension(pShadowSize);
        int shadowColor = ContextCompat.getColor(view.getContext(), pShadowColorResId);
        int backgroundColor = ContextCompat.getColor(view.getContext(), pBackgroundColorResId);
        float[] outerRadius = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        Paint backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setShadowLayer(cornerRadius, 0.0f, 0.0f, 0);
        Rect shadowPadding = new Rect();
        shadowPadding.left = shadowSize;
        shadowPadding.right = shadowSize;
        int dy;
        // Padding and vertical shadow offset depend on gravity, with s as the shadow size. For s =
        // 9: TOP gives top 18 and dy -3; BOTTOM and any other value give top 9, bottom 18 and dy
        // 3; CENTER gives top and bottom 9 and dy 0. Division is integer, so s = 4 gives dy 1.
        switch (cornerGravity) {
            case Gravity.TOP:
                shadowPadding.top = shadowSize * 2;
                dy = -shadowSize / 3;
                break;
            case Gravity.BOTTOM:
            default:
                shadowPadding.top = shadowSize;
                shadowPadding.bottom = shadowSize * 2;
                dy = shadowSize / 3;
                break;
            case Gravity.CENTER:
                shadowPadding.top = shadowSize;
                shadowPadding.bottom = shadowSize;
                dy = 0;
                break;
        }

        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setPadding(shadowPadding);
        shapeDrawable.getPaint().setColor(backgroundColor);
        // The blur radius is a third of the corner radius, and the offset is the dy chosen above,
        // so the shadow falls toward the gravity side.
        shapeDrawable.getPaint().setShadowLayer(cornerRadius / 3, 0, dy, shadowColor);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, shapeDrawable.getPaint());
        shapeDrawable.setShape(new RoundRectShape(outerRadius, null, null));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{shapeDrawable});
        // Whatever the gravity, the shape is inset by s on the left and right and 2s on the top
        // and bottom, which leaves room around it for the shadow to show.
        layerDrawable.setLayerInset(0, shadowSize, shadowSize * 2, shadowSize, shadowSize * 2);
        return layerDrawable;
    }
}
