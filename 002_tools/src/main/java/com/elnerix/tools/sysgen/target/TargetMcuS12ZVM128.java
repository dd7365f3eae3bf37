/*
 * Adapts the S-family arithmetic to this target: the constructor replaces five bases and
 * getChOffset steps by one per channel. TIMOC channel 3 thus gives 115 - 3 = 112, while MDC and
 * PIT keep the inherited bases.
 */
package com.elnerix.tools.sysgen.target;

public final class TargetMcuS12ZVM128 extends TargetMcuS {
    private static final int OFFSET_RTI = 116;
    private static final int OFFSET_TIMOC = 115;
    private static final int OFFSET_TIMOI = 107;
    private static final int OFFSET_STIMOC = 43;
    private static final int OFFSET_STIMOI = 35;

    public TargetMcuS12ZVM128() {
        rtiOffset = OFFSET_RTI;
        timocOffset = OFFSET_TIMOC;
        timoiOffset = OFFSET_TIMOI;
        stimocOffset = OFFSET_STIMOC;
        stimtoiOffset = OFFSET_STIMOI;
    }

    @Override
    protected int getChOffset(int ch) {
        return ch;
    }
}
