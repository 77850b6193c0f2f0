package nl.elmelia.stadskanaal;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
