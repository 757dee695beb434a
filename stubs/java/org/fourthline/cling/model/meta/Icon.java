/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: a device's icon
 * (the app gives none).
 */
package org.fourthline.cling.model.meta;

public class Icon {
}
