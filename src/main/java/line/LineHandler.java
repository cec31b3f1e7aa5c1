/*
 * Keeps a layer's lines in its shared data source, keyed by id, through ElementHandler; draw
 * projects each point of a Polyline in order and builds a Carto Line of its colour and width.
 */
package line;

import com.carto.core.MapPos;
import com.carto.datasources.LocalVectorDataSource;
import com.carto.vectorelements.Line;
import com.carto.vectorelements.VectorElement;

import java.util.ArrayList;
import java.util.List;

import element.MapPosition;
import element.Polyline;
import map.ElementHandler;

public class LineHandler extends ElementHandler<Polyline> {

    public LineHandler(LocalVectorDataSource dataSource) {
        // No cluster builder: lines sit only on plain vector layers, and no clustered add is
        // offered.
        super(dataSource, null);
    }

    /**
     * A line whose id already stands is replaced.
     */
    public void addLines(List<Polyline> lines) {
        add(lines, false);
    }

    public void addOrUpdateLine(Polyline line) {
        addOrUpdate(line);
    }

    @Override
    protected VectorElement draw(Polyline line) {
        final List<MapPos> poses = new ArrayList<>();
        for (MapPosition point : line.getPoints()) {
            poses.add(toMapPos(point));
        }
        return new Line(poses, line.getColor(), line.getWidth());
    }
}
