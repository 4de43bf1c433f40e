/* Stand-in for MobSDK (com.mob), which no registry serves: the names of the Mob services that
   the project's ServiceDiscovery looks for. This app bundles no Mob service implementation
   (nothing in it extends com.mob.service.Service), so the list is empty. */
package com.mob.service;

public class ServiceNames {
    public static final String[] NAMES = new String[0];
}
