/*
 * Pairs a color, blue by default, with a list of LightIndex entries that stays null until
 * assigned.
 */
package com.evronex.robot.sdk.model;

import java.util.Vector;

public final class LightBelt {
	public LightColor color = LightColor.Blue;
	public Vector<LightIndex> indexs;
}
