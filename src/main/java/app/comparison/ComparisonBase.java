package app.comparison;

/**
 * Empty package-private class between NullsFirstComparison and ComparisonHelper that adds no
 * members.
 */
class ComparisonBase extends NullsFirstComparison {


}
