package app.comparison;

/**
 * Empty package-private class that Comparisons extends, so Comparisons inherits compareNullsFirst.
 */
class ComparisonHelper extends ComparisonBase {

}
