// Stand-in for the TradPlus ad SDK's ad info.
package com.tradplus.ads.base.bean;

public class TPAdInfo {
}
