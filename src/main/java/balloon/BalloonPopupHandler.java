/*
 * Keeps a layer's balloon popups in its shared data source, keyed by id, through ElementHandler:
 * the public methods hand lists or single popups to add, addClustered or addOrUpdate, which call
 * draw to build each Carto popup.
 */
package balloon;

import com.carto.datasources.LocalVectorDataSource;
import com.carto.vectorelements.VectorElement;

import java.util.List;

import element.BalloonPopup;
import map.ClusterBuilder;
import map.ElementHandler;

public class BalloonPopupHandler extends ElementHandler<BalloonPopup> {

    public BalloonPopupHandler(LocalVectorDataSource dataSource, ClusterBuilder clusterBuilder) {
        super(dataSource, clusterBuilder);
    }

    public void addBalloonPopups(List<BalloonPopup> balloonPopups, boolean skipOld) {
        add(balloonPopups, skipOld);
    }

    public void addClusteredBalloonPopups(List<BalloonPopup> balloonPopups, int clusterSize, boolean skipOld) {
        // With no cluster builder the size is dropped and the list is added as by
        // addBalloonPopups.
        addClustered(balloonPopups, clusterSize, skipOld);
    }

    public void addOrUpdateBalloonPopup(BalloonPopup balloonPopup) {
        addOrUpdate(balloonPopup);
    }

    @Override
    protected VectorElement draw(BalloonPopup balloonPopup) {
        return new com.carto.vectorelements.BalloonPopup(toMapPos(balloonPopup.getPosition()), balloonPopup.getTitle(), balloonPopup.getDescription());
    }
}
