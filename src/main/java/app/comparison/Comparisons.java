package app.comparison;

/**
 * Public entry point for ordering; the nulls-first logic is inherited through the helper chain.
 */
public final class Comparisons extends ComparisonHelper {

	/**
	 * Compares two objects by calling their {@link Comparable#compareTo(Object)} method.
	 *
	 * <p>A {@code null} value is ordered before any non-null value.
	 */
	public static int compare(Comparable a, Comparable b) {
		// Delegates so that null handling lives in one place.
		return NullsFirstComparison.compareNullsFirst(a, b);
	}

}
