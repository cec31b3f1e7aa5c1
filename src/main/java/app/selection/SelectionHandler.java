/*
 * Generic contract for handling an event, testing whether an element is selectable, and giving a
 * RenderContext.
 */
package app.selection;

import context.RenderContext;

public interface SelectionHandler<R> {

	void handleEvent(Object event);

	boolean isSelectable(Object element, Object event);

	RenderContext getContext();
}
