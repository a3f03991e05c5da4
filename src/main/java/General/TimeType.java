package General;

/** Kind of time: universal or local. */
public enum TimeType { UT, LT }
