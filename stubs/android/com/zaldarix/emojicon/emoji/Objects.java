// Stand-in for the customer-service SDK's copy of the Emojicon library's Objects helper (no registry serves that library); the callers only name the type.
package com.zaldarix.emojicon.emoji;

public final class Objects {
	private Objects() {
	}
}
