// Replacement server: the paths of the app's Core area (see ReplacementServer).
package com.prirolix.server;

final class CoreRoutes {

    static void register(ReplacementServer s) {
    }
}
