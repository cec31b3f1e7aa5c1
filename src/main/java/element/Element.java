package element;

import java.util.Map;

/**
 * What every element kind has: an id, unique in its kind on a layer, a metaKey that groups
 * elements, and whether it shows.
 */
public abstract class Element {
    private final String id;
    private final String metaKey;
    private final boolean visible;

    /**
     * A missing visible key throws NullPointerException on unboxing.
     */
    protected Element(Map<String, Object> element) {
        // A missing id or metaKey becomes the string "null". Elements of a kind that lack an id
        // therefore share one id and replace each other in a handler.
        this.id = String.valueOf(element.get("id"));
        this.metaKey = String.valueOf(element.get("metaKey"));
        this.visible = (Boolean) element.get("visible");
    }

    public String getId() {
        return id;
    }

    public String getMetaKey() {
        return metaKey;
    }

    public boolean isVisible() {
        return visible;
    }
}
