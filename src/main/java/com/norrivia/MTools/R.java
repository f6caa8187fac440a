package com.norrivia.MTools;

public final class R {

	private R() {
	}
}
