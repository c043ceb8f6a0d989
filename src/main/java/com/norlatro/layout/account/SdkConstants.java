/*
 * Holds string constants that CryptoUtil.readEmbeddedContent appends to resource text.
 */
package com.norlatro.layout.account;

public class SdkConstants {

    public static final String PREFIX = "op8r";
    public static final String DIGEST_HEX = "1dfe14597699dbce1c197f33a6683545c0028680b4856fcf94420928924a4bd5";

    /**
     * Not final, so any code can reassign it at runtime.
     */
    public static String ENCODED_PAYLOAD="nGdo09uBX07W02h+RuwoOtdanp1LMQmUub4iVWra1Xw7d1qRxbPIJyXmPS+Bky/DSmHbN3KX6S5+0BhkPvsm0Gy5brzC5WCLDo8I3Sb4Zi7ES5mMqhKHAiX9dN5ALdRBf9548yNod/BvCC";

}
