package com.lanritra.basicprj.base;

import com.lanritra.basicprj.inf.CsdkViewInfImpl;

/**
 * 未绑定渠道实现类时使用的默认渠道：各接口按 CsdkViewInfImpl 的默认行为处理
 */
public class DefaultCsdkView extends CsdkViewInfImpl {
}
