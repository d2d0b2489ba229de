package com.obretor.sync;

import com.obretor.push.protocol.DailyStat;

import java.util.ArrayList;
import java.util.List;

/** Collects the statistics requests that one statistics run makes. */
public class StatCollector {

    public final List<DailyStat> stats = new ArrayList<DailyStat>();

    public void add(DailyStat stat) {
        stats.add(stat);
    }
}
