/*
 * Read and set the gong lead time, and ask whether the gong is enabled or active.
 */
package net.britetia.relaxsounds.modules;

public interface GongTimer {

    void setTime(int gongTime);

    boolean isEnabled();

    boolean isActive();

    int getTime();
}
