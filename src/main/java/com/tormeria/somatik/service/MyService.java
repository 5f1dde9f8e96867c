/*
 * Subclasses JPush's JCommonService without adding any behaviour of its own.
 */
package com.tormeria.somatik.service;

import cn.jpush.android.service.JCommonService;

public class MyService extends JCommonService {
}
