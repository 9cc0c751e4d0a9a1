package com.rensara.tool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the game's C++ side of MyAppWallManager: records each points total it receives. */
@Implements(MyAppWallManager.class)
public class ShadowMyAppWallManager {

	public static final List<Integer> totals = new ArrayList<Integer>();

	@Implementation
	protected static void nativeOnUpdatePoint(int nPoint) {
		totals.add(nPoint);
	}
}
