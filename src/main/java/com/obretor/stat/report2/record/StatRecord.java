package com.obretor.stat.report2.record;

/** One statistics record as read back: its name, attributes, traffic and extra text. */
public class StatRecord {

    public String name;
    public String attributes;
    public long flow;
    public String extra;
}
