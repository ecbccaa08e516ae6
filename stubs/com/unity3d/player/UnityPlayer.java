// Stand-in for the Unity engine's player view: an empty FrameLayout that logs the messages it
// would hand to the game.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public void UnitySendMessage(String gameObject, String method, String argument) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + argument + ")");
    }
}
