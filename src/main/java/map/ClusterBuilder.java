/*
 * Builds what a clustered layer shows for each group of nearby elements. Groups below the cluster
 * size keep their first element; larger groups get a new marker whose bitmap is drawn from the
 * ClusterLayer settings and labelled with the group's count. The size starts from the settings and
 * setClusterSize can change it between builds.
 */
package map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.carto.core.MapPos;
import com.carto.layers.ClusterElementBuilder;
import com.carto.vectorelements.Marker;
import com.carto.vectorelements.VectorElement;

import java.util.List;

import app.layer.ClusterLayer;
import util.BitmapUtils;

/**
 * Draws a cluster layer's cluster marker: the layer's bitmap on its background colour, with the
 * group's count in its text colour and size.
 */
public class ClusterBuilder extends ClusterElementBuilder {
    private final DisplayMetrics metrics;
    private final ClusterLayer settings;
    /**
     * Volatile makes a size set on one thread visible to a build on another without locking.
     */
    private volatile int clusterSize;

    public ClusterBuilder(Context context, ClusterLayer settings) {
        this.metrics = context.getResources().getDisplayMetrics();
        this.settings = settings;
        this.clusterSize = settings.getClusterSize();
    }

    public void setClusterSize(int clusterSize) {
        this.clusterSize = clusterSize;
    }

    /**
     * A group smaller than the cluster size, or any group when the size is 0, shows its first
     * element.
     */
    @Override
    public VectorElement buildClusterElement(MapPos mapPos, List<VectorElement> elements) {
        // With a size of 5, a group of 4 shows its first element and a group of 5 the count
        // marker.
        if (clusterSize <= 0 || elements.size() < clusterSize) {
            return elements.get(0);
        }
        // A bitmap size of 40 at a display density of 2.0 gives an 80-pixel square.
        final int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, settings.getBitmapSize(), metrics));
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor((int) settings.getBackgroundColor());
        canvas.drawBitmap(settings.getBitmap(), null, new Rect(0, 0, size, size), null);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor((int) settings.getTextColor());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, settings.getSpTextSize(), metrics));
        paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so with ascent -30 and descent 8 the baseline sits 11 pixels below
        // the centre, centring the digits vertically.
        canvas.drawText(String.valueOf(elements.size()), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return new Marker(mapPos, BitmapUtils.toCartoBitmap(bitmap), size);
    }
}
