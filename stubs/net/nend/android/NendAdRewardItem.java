/* Stand-in for the Nend SDK (net.nend.android, not served): only the members the project calls. No ad server: loads end as no fill. */
package net.nend.android;

public class NendAdRewardItem { }
