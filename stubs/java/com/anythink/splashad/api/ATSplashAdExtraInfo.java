/*
 * Stand-in for the AnyThink ad SDK (com.anythink), which Maven Central does not serve: how a splash ad
 * ended.
 */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
