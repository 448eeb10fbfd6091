/* Stand-in for the host SDK's IController (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.controller;

import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;

/** Receives numbered actions from views; params are recycled by the caller right after. */
public interface IController {
    boolean handleMessage(int action, Params params);
}
