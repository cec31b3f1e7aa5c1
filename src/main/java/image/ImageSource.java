package image;

/**
 * Where a loaded bitmap came from.
 */
public interface ImageSource {
}
