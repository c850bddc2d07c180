/*
 * Empty Serializable base, so subclasses can be put into Bundles and Intents.
 */
package com.lanvonix.app.jiaoyanapp_android.base.bean;

import java.io.Serializable;

public class BaseBean implements Serializable{
}
