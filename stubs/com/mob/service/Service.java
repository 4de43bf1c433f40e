/* Stand-in for MobSDK (com.mob), which no registry serves: the base type of a Mob service that
   the project's ServiceDiscovery finds and instantiates by reflection. A service is known by its
   name, by default its class name. */
package com.mob.service;

public class Service {

    public String getName() {
        return getClass().getName();
    }
}
