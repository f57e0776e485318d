// Stand-in for JavaPOS (UnifiedPOS) constants, jpos.JposConst (not served here): the power state the services report.
package jpos;

public interface JposConst {
    int JPOS_PS_OFF_OFFLINE = 2004;
}
