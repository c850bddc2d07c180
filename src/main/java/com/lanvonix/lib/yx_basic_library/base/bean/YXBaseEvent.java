package com.lanvonix.lib.yx_basic_library.base.bean;

import java.io.Serializable;

/**
 * 所有通过DefaltEventBus发布的事件，都继承此基类
 */
public class YXBaseEvent implements Serializable {
}
