/*
 * Empty abstract subclass that RewardedAdLoadTask passes along as the load callback.
 */
package app.ads;

public abstract class RewardedAdLoadCallback extends k3.e_2 {}
