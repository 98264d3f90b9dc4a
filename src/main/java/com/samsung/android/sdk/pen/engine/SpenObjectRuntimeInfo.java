/*
 * Plain data holder for an object's class name, name, icon image URI, version number and
 * private-key flag.
 */
package com.samsung.android.sdk.pen.engine;

public class SpenObjectRuntimeInfo {
    public String className;
    public boolean hasPrivateKey;
    public String iconImageUri;
    public String name;
    public int version;
}
