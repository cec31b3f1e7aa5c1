package map;

import com.carto.core.MapPos;
import com.carto.datasources.LocalVectorDataSource;
import com.carto.vectorelements.VectorElement;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import element.Element;
import element.MapPosition;

/**
 * Keeps one kind of element of a layer in the layer's data source, by id. The kinds share the
 * data source, so each handler removes only the elements that it added.
 */
public abstract class ElementHandler<E extends Element> {
    private final LocalVectorDataSource dataSource;
    private final ClusterBuilder clusterBuilder;
    /**
     * Maps id to the element as drawn, in insertion order. Only what is kept here is ever removed,
     * so the other kinds in the shared data source stay untouched.
     */
    private final Map<String, VectorElement> elements = new LinkedHashMap<>();

    /**
     * clusterBuilder is null on a layer that does not cluster.
     */
    protected ElementHandler(LocalVectorDataSource dataSource, ClusterBuilder clusterBuilder) {
        this.dataSource = dataSource;
        this.clusterBuilder = clusterBuilder;
    }

    /**
     * The Carto element that draws the element.
     */
    protected abstract VectorElement draw(E element);

    protected MapPos toMapPos(MapPosition position) {
        return position.toMapPos(dataSource.getProjection());
    }

    /**
     * An element whose id already stands is left as it is when skipOld is true, and replaced
     * otherwise.
     */
    protected synchronized void add(List<E> list, boolean skipOld) {
        for (E element : list) {
            if (!skipOld || !elements.containsKey(element.getId())) {
                addOrUpdate(element);
            }
        }
    }

    /**
     * Adds as add does; clusterSize is the smallest group that the cluster builder draws as one
     * cluster marker (0: no clustering).
     */
    protected synchronized void addClustered(List<E> list, int clusterSize, boolean skipOld) {
        if (clusterBuilder != null) {
            // The builder is shared by every handler on the layer, so the new size applies to all
            // kinds there.
            clusterBuilder.setClusterSize(clusterSize);
        }
        add(list, skipOld);
    }

    protected synchronized void addOrUpdate(E element) {
        // The element is drawn before the map is touched, so a draw that throws leaves the old
        // element in place.
        final VectorElement drawn = draw(element);
        drawn.setVisible(element.isVisible());
        // The id and metaKey travel as metadata so that click handling and clearByMetaKey can read
        // them back from the drawn element.
        drawn.setMetaDataElement("id", element.getId());
        drawn.setMetaDataElement("metaKey", element.getMetaKey());
        // Replacing by id: the old drawn element leaves the data source before the new one enters,
        // so an id never shows twice.
        final VectorElement old = elements.put(element.getId(), drawn);
        if (old != null) {
            dataSource.remove(old);
        }
        dataSource.add(drawn);
    }

    public synchronized void clearAll() {
        for (VectorElement element : elements.values()) {
            dataSource.remove(element);
        }
        elements.clear();
    }

    public synchronized void clearByMetaKey(String metaKey) {
        // removeIf on the values view also drops the matching map entries. A null metaKey throws
        // NullPointerException.
        elements.values().removeIf(element -> {
            if (!metaKey.equals(element.getMetaDataElement("metaKey"))) {
                return false;
            }
            dataSource.remove(element);
            return true;
        });
    }
}
