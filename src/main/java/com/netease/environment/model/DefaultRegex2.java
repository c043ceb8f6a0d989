package com.netease.environment.model;

public class DefaultRegex2 {

    private String key = "YOUR_KEY_HERE";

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
}
