/*
 * An immutable set of download options built by DownloadSettings.Builder. Each setter stores one
 * value and returns the builder for chaining. build copies every current value into a new
 * DownloadSettings through the builder's package-private getters. Setter calls made after build do
 * not change settings already built, but the TargetOptions object is shared by reference, not
 * copied.
 */
package app.parcel;

import app.options.TargetOptions;

public final class DownloadSettings {

  private final int priority;

  private final int maxRetries;

  private final int timeout;

  private final TargetOptions target;

  private final boolean wifiOnly;

  private final boolean sequential;

  private final boolean background;

  private DownloadSettings(Builder b) {
    wifiOnly = b.getWifiOnly();
    maxRetries = b.getMaxRetries();
    timeout = b.getTimeout();
    sequential = b.getSequential();
    priority = b.getPriority();
    target = b.getTarget();
    background = b.getBackground();
  }

  public int getPriority() {
    return priority;
  }

  public int getMaxRetries() {
    return maxRetries;
  }

  public int getTimeout() {
    return timeout;
  }

  public TargetOptions getTarget() {
    return target;
  }

  public boolean getSequential() {
    return sequential;
  }

  public boolean getWifiOnly() {
    return wifiOnly;
  }

  public final boolean getBackground() {
    return background;
  }

  /**
   * Values that are never set keep these defaults: wifiOnly, sequential and background false,
   * maxRetries -1, timeout 0, priority 1 and a null target. No setter checks its range, so any int
   * is stored as given.
   */
  public static final class Builder {

    private boolean wifiOnly = false;

    private int maxRetries = -1;

    private int timeout = 0;

    private boolean sequential = false;

    private int priority = 1;

    private TargetOptions target;

    private boolean background = false;

    /**
     * May be called more than once; each call returns a separate snapshot of the builder's current
     * values.
     */
    public DownloadSettings build() {
      return new DownloadSettings(this);
    }

    public Builder setPriority(int priority) {
      this.priority = priority;
      return Builder.this;
    }

    public Builder setMaxRetries(int maxRetries) {
      this.maxRetries = maxRetries;
      return Builder.this;
    }

    /**
     * The value is stored unchanged; the parameter name gives its unit as seconds.
     */
    public Builder setTimeout(int seconds) {
      this.timeout = seconds;
      return Builder.this;
    }

    public Builder setBackground(boolean background) {
      this.background = background;
      return Builder.this;
    }

    public Builder setSequential(boolean sequential) {
      this.sequential = sequential;
      return Builder.this;
    }

    public Builder setWifiOnly(boolean wifiOnly) {
      this.wifiOnly = wifiOnly;
      return Builder.this;
    }

    public Builder setTarget(TargetOptions target) {
      this.target = target;
      return Builder.this;
    }

    final boolean getWifiOnly() {
      return wifiOnly;
    }

    final int getMaxRetries() {
      return maxRetries;
    }

    final int getTimeout() {
      return timeout;
    }

    final boolean getSequential() {
      return sequential;
    }

    final TargetOptions getTarget() {
      return target;
    }

    final int getPriority() {
      return priority;
    }

    final boolean getBackground() {
      return background;
    }

  }
}
