/*
 * Empty class with no fields or methods; its type alone is what it carries.
 */
package com.lanvonix.app.jiaoyanapp_android.business.webview.message;

public class ReloadMessage
{
}
