/*
 * Holds one database row for a messenger package: its package name, a time in milliseconds and a
 * count, as MessengerAppDatabase reads and writes them.
 */
package com.torletor.imessenger;

public class MessengerAppRecord {
    private String packageName;
    private long time;
    private int count;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
