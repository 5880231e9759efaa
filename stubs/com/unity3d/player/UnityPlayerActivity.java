// Stand-in for the Unity engine's player activity, which a game supplies; it only lets the plug-in compile and run here.
package com.unity3d.player;

/**
 * Empty here; Unity's activity creates its player view.
 */
public class UnityPlayerActivity extends android.app.Activity {
}
