/*
 * Stand-in for the iPayNow payment plugin (not served by any registry): the loading view it shows
 * while paying.
 */
package com.ipaynow.plugin.view;

public interface IpaynowLoading {
}
