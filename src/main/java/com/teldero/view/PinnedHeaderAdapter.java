package com.teldero.view;

import android.view.View;

/**
 * The adapter side of HeadListView's pinned header: which state the header has at a list position
 * (0 hidden, 1 pinned at the top, 2 pushed up by the next section), and filling it in for that
 * position at the given alpha.
 */
public interface PinnedHeaderAdapter {
	int getHeaderState(int position);

	void configureHeader(View header, int position, int alpha);
}
