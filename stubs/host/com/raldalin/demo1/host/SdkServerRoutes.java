package com.raldalin.demo1.host;

/** The full-ad SDK server's computed answers (stand-in; its plain files are in stubs/host/server). */
final class SdkServerRoutes {
    private SdkServerRoutes() {}

    static void register(StandInServer server) {
    }
}
