/*
 * Checks that the map view follows its host's lifecycle. Activity pause and resume callbacks drive
 * MapView.isResumed, and a view built while the activity is resumed starts resumed. A supplied
 * Lifecycle gets one observer whose onResume resumes the map. Dispose sends "map#disposed" to
 * Flutter, releases the base map and its data source, empties the layers, answers later calls with
 * NOT_IMPLEMENTED and no longer reacts to activity callbacks. Each test builds its own Harness, so
 * no state is shared between tests.
 */
package vn.garridex.bplugin.bmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.carto.layers.CartoVectorTileLayer;
import com.carto.ui.MapView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

  @Test
  public void activityCallbacksResumeAndPauseTheMap() {
    Harness h = new Harness();
    MapView mapView = h.mapView();
    // A view that was just built is not resumed, and a first pause must leave it so, which shows
    // pause sets the state rather than toggling it.
    assertFalse(mapView.isResumed());
    h.activityController.pause();
    assertFalse(mapView.isResumed());
    h.activityController.resume();
    assertTrue(mapView.isResumed());
    h.activityController.pause();
    assertFalse(mapView.isResumed());
  }

  @Test
  public void aViewCreatedWhileTheActivityIsResumedStartsResumed() {
    Harness h = new Harness();
    // Pausing and then resuming leaves the activity resumed before create(8) builds a second view.
    h.activityController.pause().resume();
    // The new view must come up resumed without a resume callback of its own.
    assertTrue(Harness.mapView(h.create(8)).isResumed());
  }

  @Test
  public void lifecycleObserverResumesTheMap() {
    List<LifecycleObserver> observers = new ArrayList<>();
    // This fake Lifecycle only records observers and always reports RESUMED, so the test can fire
    // the observer's callback by hand.
    Lifecycle lifecycle = new Lifecycle() {
      @Override
      public void addObserver(LifecycleObserver observer) {
        observers.add(observer);
      }

      @Override
      public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
      }

      @Override
      public State getCurrentState() {
        return State.RESUMED;
      }
    };
    Harness h = new Harness(Harness.options(), lifecycle);
    // Building the view must register exactly one observer. The test then calls its onResume with
    // a null owner, so the observer must not use the owner.
    assertEquals(1, observers.size());
    ((DefaultLifecycleObserver) observers.get(0)).onResume(null);
    assertTrue(h.mapView().isResumed());
  }

  @Test
  public void disposeTellsFlutterAndReleasesTheMap() {
    Harness h = new Harness();
    MapView mapView = h.mapView();
    // The base map is captured before dispose so that its release can be checked afterwards.
    CartoVectorTileLayer baseMap = h.baseMap();
    h.controller.dispose();
    assertEquals(1, h.received("map#disposed").size());
    assertTrue(baseMap.isReleased());
    assertTrue(baseMap.getDataSource().isReleased());
    assertTrue(mapView.getLayers().getAll().isEmpty());
    assertEquals(Harness.NOT_IMPLEMENTED, h.call("map#getZoomLevel", null));
    // After dispose, pausing and resuming the activity must leave the map paused, which shows the
    // view no longer follows activity callbacks.
    h.activityController.pause().resume();
    assertFalse(mapView.isResumed());
  }
}
