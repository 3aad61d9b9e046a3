/*
 * Describes a listed app by title resource, package name, background and icon resources.
 */
package net.britetia.relaxsounds.model;

public interface AppInfo {

    int getTitleRes();

    String getPackageName();

    int getBackgroundRes();

    int getIconRes();
}
