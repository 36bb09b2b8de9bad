/*
 * Provides a LibraryInfo whose describe() returns space-separated name/version pairs. The injected
 * LibraryVersion set is joined once in the constructor. Versions reported by the Platform are
 * joined again on each describe() call and appended after a space.
 */
package app.libversion;

import dispatch.ComponentBuilder;
import dispatch.Dependency;

import java.util.Iterator;
import java.util.Set;

public class LibraryVersionComponent implements LibraryInfo {
  private final String descriptors;
  private final Platform platform;

  LibraryVersionComponent(Set<LibraryVersion> set, Platform platform) {
    descriptors = joinLibraryVersions(set);
    this.platform = platform;
  }

  public static ComponentBuilder component() {
    return ComponentBuilder.builder(LibraryInfo.class)
        .dependsOn(Dependency.setOf(LibraryVersion.class))
        .factory(container -> new LibraryVersionComponent(
            container.setOf(LibraryVersion.class),
            Platform.getInstance()))
        .build();
  }

  /**
   * Pairs follow the set's iteration order; for example, {a 1, b 2} gives "a/1 b/2", and an empty
   * set gives an empty string.
   */
  private static String joinLibraryVersions(Set<LibraryVersion> set) {
    StringBuilder sb = new StringBuilder();
    final Iterator<LibraryVersion> iterator = set.iterator();
    while (iterator.hasNext()) {
      final LibraryVersion lv = iterator.next();
      sb.append(lv.getLibraryName());
      sb.append('/');
      sb.append(lv.getVersion());
      if (iterator.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }

  @Override
  public String describe() {
    String descriptors = this.descriptors;
    // If the injected set is empty but the platform has versions, the result begins with a space.
    if (platform.getLibraryVersions().isEmpty()) {
      return descriptors;
    }
    return descriptors + " " + joinLibraryVersions(this.platform.getLibraryVersions());
  }

}
