package toa.tasks;

// ordinal lookup table for switches over Element
class RuneSwitchMap {
    private static int[] i;
    static final int[] $SwitchMap$toa$tasks$Element;
    static{
        initIntTable();
        $SwitchMap$toa$tasks$Element = new int[Element.values().length];
        try{$SwitchMap$toa$tasks$Element[Element.DEATH.ordinal()] = i[0];}catch(NoSuchFieldError e){}
        try{$SwitchMap$toa$tasks$Element[Element.FIRE.ordinal()] = i[1];}catch(NoSuchFieldError e){}
        try{$SwitchMap$toa$tasks$Element[Element.AIR.ordinal()] = i[2];}catch(NoSuchFieldError e){}
        try{$SwitchMap$toa$tasks$Element[Element.LIGHTNING.ordinal()] = i[3];}catch(NoSuchFieldError e){}
    }
    private static void initIntTable() {
        i = new int[4];
        i[0] = 1;
        i[1] = 2;
        i[2] = 3;
        i[3] = (175+152-225+93)^(109+173-178+95);
    }
}
