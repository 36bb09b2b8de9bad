package app.rx.operators;

import app.reactive.StreamBase;
import app.reactive.StreamSource;

/**
 * Base for operators that wrap exactly one upstream, kept in source.
 */
abstract class SourceBaseObservable extends StreamBase {

  protected final StreamSource source;

  SourceBaseObservable(StreamSource source) {
    this.source = source;
  }
}
