package com.raldalin.demo1.host;

/** The payment SDK servers' computed answers (stand-in; its plain files are in stubs/host/server). */
final class PaymentServerRoutes {
    private PaymentServerRoutes() {}

    static void register(StandInServer server) {
    }
}
