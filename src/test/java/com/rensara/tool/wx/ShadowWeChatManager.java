package com.rensara.tool.wx;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the game's C++ side of WeChatManager: records each result code it receives. */
@Implements(WeChatManager.class)
public class ShadowWeChatManager {

	public static final List<Integer> codes = new ArrayList<Integer>();

	@Implementation
	protected static void nativeOnRewardWX(int errCode) {
		codes.add(errCode);
	}
}
