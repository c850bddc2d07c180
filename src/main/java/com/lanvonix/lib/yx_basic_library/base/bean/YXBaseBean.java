package com.lanvonix.lib.yx_basic_library.base.bean;

import java.io.Serializable;

/**
 * 基类，所有和服务器交互的数据JavaBean，都继承此基类
 */
public class YXBaseBean implements Serializable {

}
