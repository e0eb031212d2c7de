// Replacement server: the paths of the app's SmartHome area (see ReplacementServer).
package com.prirolix.server;

final class SmartHomeRoutes {

    static void register(ReplacementServer s) {
    }
}
