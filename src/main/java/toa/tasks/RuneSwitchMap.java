/*
 * Builds a lookup table, indexed by Element ordinal, that gives the case number for each of four
 * elements; the static block fills a small index array first and then copies its entries into the
 * table, and any other element keeps zero.
 */
package toa.tasks;

// ordinal lookup table for switches over Element
class RuneSwitchMap {
    private static int[] switchIndices;
    static final int[] elementSwitchMap;
    static{
        initSwitchIndices();
        elementSwitchMap = new int[Element.values().length];
        // Each entry sits in its own try so that an Element constant missing at run time leaves
        // just its slot at zero rather than stopping class loading.
        try{elementSwitchMap[Element.DEATH.ordinal()] = switchIndices[0];}catch(NoSuchFieldError e){}
        try{elementSwitchMap[Element.FIRE.ordinal()] = switchIndices[1];}catch(NoSuchFieldError e){}
        try{elementSwitchMap[Element.AIR.ordinal()] = switchIndices[2];}catch(NoSuchFieldError e){}
        try{elementSwitchMap[Element.LIGHTNING.ordinal()] = switchIndices[3];}catch(NoSuchFieldError e){}
    }
    /**
     * Must run before the table is filled, since the static block reads these entries by position.
     */
    private static void initSwitchIndices() {
        switchIndices = new int[4];
        switchIndices[0] = 1;
        switchIndices[1] = 2;
        switchIndices[2] = 3;
        switchIndices[3] = (175+152-225+93)^(109+173-178+95);
    }
}
