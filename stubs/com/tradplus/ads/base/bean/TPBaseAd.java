// Stand-in for the TradPlus ad SDK's loaded ad.
package com.tradplus.ads.base.bean;

public class TPBaseAd {
}
