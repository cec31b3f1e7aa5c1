package context;

/**
 * What a selection handler draws in.
 */
public interface RenderContext {
}
