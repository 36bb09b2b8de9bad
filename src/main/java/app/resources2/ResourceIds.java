package app.resources2;

public abstract class ResourceIds {

  /** Raw resource id referenced by this module. */
  public static final int resourceId;

  static {
    // Assigned once at class load; the number is used exactly as given.
    resourceId = 2131165318;
  }
}
