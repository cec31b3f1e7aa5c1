/*
 * Contract for adding MapEventListener instances and for removing all of them in one call.
 */
package app.listener;

public interface ListenerRegistry {
    void addListener(MapEventListener mapEventListener);

	void clearListeners();
}
