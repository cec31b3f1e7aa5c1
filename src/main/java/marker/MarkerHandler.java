/*
 * Keeps a layer's markers in its shared data source, keyed by id, through ElementHandler; draw
 * places each Marker's bitmap at its projected position at its size.
 */
package marker;

import com.carto.datasources.LocalVectorDataSource;
import com.carto.vectorelements.VectorElement;

import java.util.List;

import element.Marker;
import map.ClusterBuilder;
import map.ElementHandler;

public class MarkerHandler extends ElementHandler<Marker> {

    public MarkerHandler(LocalVectorDataSource dataSource, ClusterBuilder clusterBuilder) {
        super(dataSource, clusterBuilder);
    }

    public void addMarkers(List<Marker> markers, boolean skipOld) {
        add(markers, skipOld);
    }

    public void addClusteredMarkers(List<Marker> markers, int clusterSize, boolean skipOld) {
        // With no cluster builder, as on a plain layer, the size is dropped and the markers are
        // added as by addMarkers.
        addClustered(markers, clusterSize, skipOld);
    }

    public void addOrUpdateMarker(Marker marker) {
        addOrUpdate(marker);
    }

    @Override
    protected VectorElement draw(Marker marker) {
        return new com.carto.vectorelements.Marker(toMapPos(marker.getPosition()), marker.getBitmap(), marker.getSize());
    }
}
