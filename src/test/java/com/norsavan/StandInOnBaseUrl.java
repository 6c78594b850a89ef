package com.norsavan;

import java.net.BindException;

import server.StandInServer;

/**
 * Starts the stand-in server where the app's base URL points (localhost:8080). Another run on this
 * machine may hold the port for a while, so a busy port is waited for.
 */
public class StandInOnBaseUrl {

    public static void start() throws Exception {
        long end = System.currentTimeMillis() + 180000;
        while (true) {
            try {
                StandInServer.start(StandInServer.DEFAULT_PORT);
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }
}
