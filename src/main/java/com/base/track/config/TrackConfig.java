/*
 * Immutable pair of the log level and the list of reporting strategies, both set once; the list is
 * kept as passed.
 */
package com.base.track.config;

import com.base.baseconnnect.StrategyInfo;

import java.util.List;

/**
 * The remote track config as tracking runs with it: the log level and when to report per network.
 */
public class TrackConfig {
    public final String logLevel;
    public final List<StrategyInfo> strategies;

    public TrackConfig(String logLevel, List<StrategyInfo> strategies) {
        this.logLevel = logLevel;
        this.strategies = strategies;
    }
}
