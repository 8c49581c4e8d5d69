/*
 * Subclass of the push SDK's JCommonService that adds no behaviour of its own.
 */
package com.os.soft.lztapp.core.jiguang;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
