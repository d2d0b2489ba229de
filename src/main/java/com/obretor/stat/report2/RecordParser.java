package com.obretor.stat.report2;

import com.obretor.stat.report.StatReporter;
import com.obretor.stat.report2.record.StatRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the statistics records, in the order of their times, into report entries: the record's name
 * as package name (pn), its attributes number as data origin (do), its traffic (fl).
 */
public class RecordParser {

    public List<StatReporter> parse(List<Long> times, Map<Long, StatRecord> records) {
        List<StatReporter> entries = new ArrayList<StatReporter>();
        for (Long time : times) {
            StatRecord record = records.get(time);
            if (record == null) {
                continue;
            }
            StatReporter entry = new StatReporter();
            entry.packageName = record.name;
            try {
                entry.dataOrigin = Integer.valueOf(record.attributes);
            } catch (NumberFormatException e) {
                entry.dataOrigin = null;
            }
            entry.flowBytes = record.flow;
            entries.add(entry);
        }
        return entries;
    }
}
