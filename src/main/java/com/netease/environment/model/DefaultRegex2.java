/*
 * Declares a holder of 166 private final string slots, data0 through data165, and one private,
 * non-final key string. Its only constructor sets every slot to null in a single chained
 * assignment. Because the slots are final, each instance keeps all 166 slots null for its whole
 * life. The key starts as a placeholder text from its field initializer. No code shown here reads
 * or changes the key after that.
 */
package com.netease.environment.model;

/**
 * No static state is declared, so each instance carries its own key and its own 166 slots, and
 * creating several instances shares nothing between them.
 */
public class DefaultRegex2 {

    /**
     * The field initializer runs before the constructor body, so the key already holds this
     * placeholder when the constructor starts; unlike the slots it is not final, so a method added
     * inside this class could reassign it later.
     */
    private String key = "YOUR_KEY_HERE";

    /**
     * Every slot is final, so Java requires each to be definitely assigned exactly once in every
     * constructor; a new slot must also be added to the chain in the constructor, and a second
     * constructor would have to assign all of them as well, or the class stops compiling.
     */
    private final String data0;
    private final String data1;
    private final String data2;
    private final String data3;
    private final String data4;
    private final String data5;
    private final String data6;
    private final String data7;
    private final String data8;
    private final String data9;

    /**
     * Blank lines split the slots into groups of ten for layout only; the numbering continues
     * without gaps, so data10 follows data9 directly.
     */
    private final String data10;
    private final String data11;
    private final String data12;
    private final String data13;
    private final String data14;
    private final String data15;
    private final String data16;
    private final String data17;
    private final String data18;
    private final String data19;

    private final String data20;
    private final String data21;
    private final String data22;
    private final String data23;
    private final String data24;
    private final String data25;
    private final String data26;
    private final String data27;
    private final String data28;
    private final String data29;

    private final String data30;
    private final String data31;
    private final String data32;
    private final String data33;
    private final String data34;
    private final String data35;
    private final String data36;
    private final String data37;
    private final String data38;
    private final String data39;

    /**
     * Slot names are plain fields, not array elements, so no loop or index can reach them; each
     * one has to be named explicitly wherever it is used.
     */
    private final String data40;
    private final String data41;
    private final String data42;
    private final String data43;
    private final String data44;
    private final String data45;
    private final String data46;
    private final String data47;
    private final String data48;
    private final String data49;

    private final String data50;
    private final String data51;
    private final String data52;
    private final String data53;
    private final String data54;
    private final String data55;
    private final String data56;
    private final String data57;
    private final String data58;
    private final String data59;

    private final String data60;
    private final String data61;
    private final String data62;
    private final String data63;
    private final String data64;
    private final String data65;
    private final String data66;
    private final String data67;
    private final String data68;
    private final String data69;

    private final String data70;
    private final String data71;
    private final String data72;
    private final String data73;
    private final String data74;
    private final String data75;
    private final String data76;
    private final String data77;
    private final String data78;
    private final String data79;

    private final String data80;
    private final String data81;
    private final String data82;
    private final String data83;
    private final String data84;
    private final String data85;
    private final String data86;
    private final String data87;
    private final String data88;
    private final String data89;

    private final String data90;
    private final String data91;
    private final String data92;
    private final String data93;
    private final String data94;
    private final String data95;
    private final String data96;
    private final String data97;
    private final String data98;
    private final String data99;

    /**
     * Numbering passes 99 here without any change in type or meaning; data100 is declared exactly
     * like data0.
     */
    private final String data100;
    private final String data101;
    private final String data102;
    private final String data103;
    private final String data104;
    private final String data105;
    private final String data106;
    private final String data107;
    private final String data108;
    private final String data109;

    private final String data110;
    private final String data111;
    private final String data112;
    private final String data113;
    private final String data114;
    private final String data115;
    private final String data116;
    private final String data117;
    private final String data118;
    private final String data119;

    private final String data120;
    private final String data121;
    private final String data122;
    private final String data123;
    private final String data124;
    private final String data125;
    private final String data126;
    private final String data127;
    private final String data128;
    private final String data129;

    private final String data130;
    private final String data131;
    private final String data132;
    private final String data133;
    private final String data134;
    private final String data135;
    private final String data136;
    private final String data137;
    private final String data138;
    private final String data139;

    private final String data140;
    private final String data141;
    private final String data142;
    private final String data143;
    private final String data144;
    private final String data145;
    private final String data146;
    private final String data147;
    private final String data148;
    private final String data149;

    /**
     * The last group runs from data150 to data165, sixteen slots rather than ten, bringing the
     * total to 166 declared slots.
     */
    private final String data150;
    private final String data151;
    private final String data152;
    private final String data153;
    private final String data154;
    private final String data155;
    private final String data156;
    private final String data157;
    private final String data158;
    private final String data159;
    private final String data160;
    private final String data161;
    private final String data162;
    private final String data163;
    private final String data164;
    private final String data165;

    // 首个提交未带这些数据串，它们保持为空（null）
    public DefaultRegex2() {
        // Java assignment is right-associative, so null is stored into data165 first and the value
        // of each assignment, still null, is passed leftward until data0 receives it. This one
        // statement counts as the single required assignment for all 166 final fields at once. Any
        // slot left out of the chain would cause a compile error rather than silently staying at
        // its default. Giving a slot a real value means taking it out of this chain and assigning
        // it separately, since a final field cannot be assigned twice.
        data0 = data1 = data2 = data3 = data4 = data5 = data6 = data7 = data8 = data9 = data10 = data11 =
                data12 = data13 = data14 = data15 = data16 = data17 = data18 = data19 = data20 = data21 =
                data22 = data23 = data24 = data25 = data26 = data27 = data28 = data29 = data30 = data31 =
                data32 = data33 = data34 = data35 = data36 = data37 = data38 = data39 = data40 = data41 =
                data42 = data43 = data44 = data45 = data46 = data47 = data48 = data49 = data50 = data51 =
                data52 = data53 = data54 = data55 = data56 = data57 = data58 = data59 = data60 = data61 =
                data62 = data63 = data64 = data65 = data66 = data67 = data68 = data69 = data70 = data71 =
                data72 = data73 = data74 = data75 = data76 = data77 = data78 = data79 = data80 = data81 =
                data82 = data83 = data84 = data85 = data86 = data87 = data88 = data89 = data90 = data91 =
                data92 = data93 = data94 = data95 = data96 = data97 = data98 = data99 = data100 = data101 =
                data102 = data103 = data104 = data105 = data106 = data107 = data108 = data109 = data110 =
                data111 = data112 = data113 = data114 = data115 = data116 = data117 = data118 = data119 =
                data120 = data121 = data122 = data123 = data124 = data125 = data126 = data127 = data128 =
                data129 = data130 = data131 = data132 = data133 = data134 = data135 = data136 = data137 =
                data138 = data139 = data140 = data141 = data142 = data143 = data144 = data145 = data146 =
                data147 = data148 = data149 = data150 = data151 = data152 = data153 = data154 = data155 =
                data156 = data157 = data158 = data159 = data160 = data161 = data162 = data163 = data164 =
                data165 = null;
    }
}
