/*
 * Holds two constant tables of integer identifiers: attrIdsA with sixteen entries and attrIdsB
 * with four. Final fixes only the array references, so any caller can still overwrite single
 * elements.
 */
package app.listeners;

public abstract class AttrIds {

    public static final int[] attrIdsA = {
        2130969083, 2130969084,
        2130969085, 2130969086, 
        2130969369, 2130969412, 
        2130969413, 2130969414, 
        2130969415, 2130969416, 
        2130969417, 2130969418, 
        2130969419, 2130969420, 
        2130969421, 2130969818
    };
    
    public static final int[] attrIdsB = {
         2130968668,  2130969149, 
         2130969811,  2130969812
    };
}
