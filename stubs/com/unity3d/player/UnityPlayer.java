/*
 * Stand-in for the Unity engine's player (Unity is not rebuilt here). It is the view that
 * UnityPlayerActivity shows, and UnitySendMessage, which hands a message to the game's scripts,
 * prints it and keeps it for a caller to read.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    /** Every msg the game received, oldest first. */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage " + obj + "." + method + " " + msg);
        messages.add(msg);
    }
}
