/*
 * Tracing hooks whose methods all do nothing; getCookie always returns -1, so callers get a fixed
 * value and no work is done.
 */
package app.pool;

/**
 * No-op tracing hooks.
 */
public final class Trace {
  public static void beginSection(String sectionName) {}

  public static void endSection() {}

  public static int getCookie(String sectionName) {return -1;}

  public static void setCounter(String name, int value) {}

  public static void logTriple(String name, Object s1, Object s2, Object s3) {}

  public static void logPair(String name, Object s1, Object s2) {}
}
