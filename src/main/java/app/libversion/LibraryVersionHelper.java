/*
 * Builds component registrations that each add one LibraryVersion to the set
 * LibraryVersionComponent consumes.
 */
package app.libversion;

import android.content.Context;

import dispatch.ComponentBuilder;
import dispatch.Dependency;

public abstract class LibraryVersionHelper {

  public static ComponentBuilder libraryVersion(String libraryName, String version) {
    // Registers one fixed LibraryVersion as an element of the LibraryVersion set.
    return ComponentBuilder.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
  }

  public static ComponentBuilder libraryVersionWithContext(
      String libraryName, VersionNameExtractor versionNameExtractor) {
    // The name is fixed at registration, and the version is computed when the container runs the
    // factory, by passing the required Context to the extractor.
    return ComponentBuilder.setBuilder(LibraryVersion.class).dependsOn(Dependency.required(Context.class)).factory(container -> LibraryVersion.create(libraryName, versionNameExtractor.extract((Context) container.get(Context.class)))).build();
  }

  public interface VersionNameExtractor {
    String extract(final Object object);
  }
}
