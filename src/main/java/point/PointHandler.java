/*
 * Adapts point elements to the shared ElementHandler paths for plain add, clustered add and
 * add-or-update. It supplies draw, so each PointElement becomes a Carto Point at its converted
 * position with its colour and size. The ClusterBuilder given here is passed up for the clustered
 * path.
 */
package point;

import com.carto.datasources.LocalVectorDataSource;
import com.carto.vectorelements.Point;
import com.carto.vectorelements.VectorElement;

import java.util.List;

import element.PointElement;
import map.ClusterBuilder;
import map.ElementHandler;

public class PointHandler extends ElementHandler<PointElement> {

    public PointHandler(LocalVectorDataSource dataSource, ClusterBuilder clusterBuilder) {
        super(dataSource, clusterBuilder);
    }

    public void addPoints(List<PointElement> points, boolean skipOld) {
        add(points, skipOld);
    }

    public void addClusteredPoints(List<PointElement> points, int clusterSize, boolean skipOld) {
        addClustered(points, clusterSize, skipOld);
    }

    public void addOrUpdatePoint(PointElement point) {
        addOrUpdate(point);
    }

    @Override
    protected VectorElement draw(PointElement point) {
        return new Point(toMapPos(point.getPosition()), point.getColor(), point.getSize());
    }
}
