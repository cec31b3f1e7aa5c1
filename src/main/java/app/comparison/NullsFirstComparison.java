/*
 * Null-tolerant comparison: identical references, including two nulls, give 0, a null a gives -1,
 * a null b gives 1, and any other pair uses a.compareTo(b).
 */
package app.comparison;

class NullsFirstComparison {

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <T extends Comparable<?>> int compareNullsFirst(T a, T b) {

		if (a == b) {
			return 0;
		}

		if (a == null) {
			return -1;
		}

		if (b == null) {
			return 1;
		}

		return ((Comparable) a).compareTo(b);
	}

}
