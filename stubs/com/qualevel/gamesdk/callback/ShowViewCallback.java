// Stand-in for the publisher SDK's view callback, as its callers use it.
package com.qualevel.gamesdk.callback;

public interface ShowViewCallback {
	void onViewShow();

	void onViewDismiss();
}
